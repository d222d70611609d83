/*
 * Edits a single note in a plain text field and returns it to the caller. BalanceAccountActivity
 * passes the current note in and reads the "note" extra back in onActivityResult.
 */
package com.example.kingnew.other.balance;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.utils.StatusBarHelper;

public class BalanceAccountCommentActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.ic_cancel)
    ImageView icCancel;
    @Bind(R.id.ic_confirm)
    ImageView icConfirm;
    @Bind(R.id.et_comment)
    EditText etComment;
    private String note;

    /**
     * Prefills the field with the passed note and puts the cursor after its last character.
     */
    private void loadNote() {
        note = getIntent().getStringExtra("note");
        etComment.setText(note);
        etComment.setSelection(note.length());
    }

    private void bindListeners() {
        icCancel.setOnClickListener(this);
        icConfirm.setOnClickListener(this);
    }

    /**
     * Makes the status bar translucent on KitKat and later, then tints it transparent so the
     * layout shows behind it.
     */
    @Override
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);
        }

        //设置状态栏
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTintEnabled(true);
        statusBarHelper.setTintResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes without setting a result, so the caller keeps its previous note.
            case R.id.ic_cancel:
                finish();
                // Passing 0 for both animations closes the screen without a transition.
                overridePendingTransition(0, 0);
                break;
            case R.id.ic_confirm:
                // The field text is returned even when empty, and the caller then shows its
                // placeholder.
                note = etComment.getText().toString();
                Intent data = new Intent();
                data.putExtra("note", note);
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_account_comment);
        ButterKnife.bind(this);
        bindListeners();
        loadNote();
    }
}
