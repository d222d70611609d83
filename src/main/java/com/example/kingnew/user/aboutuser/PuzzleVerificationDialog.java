/*
 * Shows a slide-to-fit puzzle made of a background image, a hole marker and a 50x50 piece cut from
 * the image where the hole is. onCreate binds the views and calls setupPuzzle. setupPuzzle waits
 * until the container has been laid out before it places the hole and cuts the piece, since sizes
 * read earlier can be zero. PuzzleTouchListener then moves the piece and, on a match, calls
 * listener.onSuccess and dismisses the dialog. The hint view, hole position, tolerance and
 * listener are package-visible so that listener can read them.
 */
package com.example.kingnew.user.aboutuser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kingnew.R;

public class PuzzleVerificationDialog extends Dialog {
    private ImageView puzzlePieceView; // 拼图块
    private ImageView puzzleHoleView;  // 挖洞位置
    private ImageView puzzleBgView;    // 完整背景图
    TextView hintView;
    private RelativeLayout containerLayout; // 容器布局（父布局）

    /**
     * Set in the posted layout callback, in container pixels; both stay 0 until that callback
     * runs.
     */
    int holeX, holeY; // 洞口位置
    /**
     * Pixel distance on each axis within which a drop counts as a match.
     */
    int tolerance = 20; // 位置容差

    OnVerifySuccessListener listener;

    public PuzzleVerificationDialog(Context context, OnVerifySuccessListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_puzzle_verification);

        puzzlePieceView = findViewById(R.id.puzzlePiece);
        puzzleHoleView = findViewById(R.id.puzzleHole);
        puzzleBgView = findViewById(R.id.puzzleBg);
        hintView = findViewById(R.id.hintText);
        containerLayout = findViewById(R.id.puzzleContainer); // 获取父布局

        setupPuzzle();
    }

    private void setupPuzzle() {
        // 加载完整背景图
        Bitmap fullBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.popup_signed_share_bg);
        puzzleBgView.setImageBitmap(fullBitmap);

        // One-element arrays let the posted lambda store the measured sizes. The touch listener
        // reads the width through the same array.
        final int[] containerWidth = { containerLayout.getWidth() };
        final int[] containerHeight = { containerLayout.getHeight() };

        // 等待容器布局完成，获取真实尺寸
        containerLayout.post(() -> {
            containerWidth[0] = containerLayout.getWidth();
            containerHeight[0] = containerLayout.getHeight();
            Log.i("asmith",containerWidth[0]+":"+containerHeight[0]);

            // 生成洞口位置（Y随机）
            holeX = (int) (0.7f * containerWidth[0]);
            // holeY is 50 plus a random value below containerHeight−100, so a 300px container
            // gives 50–249.
            holeY = (int) (Math.random() * (containerHeight[0] - 100)) + 50;

            Log.i("asmith",holeX+":"+holeY);
            puzzleHoleView.setX(holeX);
            puzzleHoleView.setY(holeY);

            // Container coordinates are scaled to bitmap pixels, e.g. bitmap 1200 wide and
            // container 600 map holeX 420 to 840. The 50x50 region must fit inside the bitmap or
            // createBitmap throws, so a bitmap shorter than the container cuts at its bottom.
            Bitmap pieceBitmap = Bitmap.createBitmap(fullBitmap,
                    (int) (holeX * (fullBitmap.getWidth() / (float) containerWidth[0])), // X按比例缩放
                    Math.min((int) (holeY * (fullBitmap.getHeight() / (float) containerHeight[0])),
                            fullBitmap.getHeight() - 50), // Y按比例缩放
                    50, 50 // 截取区域50x50像素
            );

            BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), pieceBitmap);
            drawable.setAntiAlias(true);
            drawable.setFilterBitmap(true);
            puzzlePieceView.setBackground(drawable);

            // The piece starts at x 50, the spot the touch listener returns it to after a miss. It
            // sits at the hole's height, so only horizontal dragging is needed.
            puzzlePieceView.setX(50);
            puzzlePieceView.setY(holeY); // 拼图块Y与洞口对齐
            // The listener is attached only after the hole has been placed, so no drop is judged
            // against an unset hole.
            puzzlePieceView.setOnTouchListener(new PuzzleTouchListener(this,containerWidth));
        });
    }


    public interface OnVerifySuccessListener {
        void onSuccess();
    }
}
