/*
 * Loads a network image into an ImageView. The placeholder is set at once on the calling thread.
 * The bytes are fetched asynchronously with the app's shared HTTP client and decoded, and the
 * bitmap is posted back to the main thread through one static Handler.
 */
package media.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.kingnew.http.ApiClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络图片加载：先显示占位图，取到图片后在主线程换上
 */
public class ImageLoader {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void load(Context context, String url, int placeholder, final ImageView imageView) {
        // Set before the empty-URL check, so an empty or null URL still leaves the placeholder
        // showing.
        imageView.setImageResource(placeholder);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiClient.getHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        return;
                    }
                    byte[] bytes = body.bytes();
                    // decodeByteArray returns null for bytes that are not a decodable image. In
                    // that case, as on network failure, the placeholder simply stays.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        mainHandler.post(() -> imageView.setImageBitmap(bitmap));
                    }
                }
            }
        });
    }
}
