/*
 * Lets the user edit their name and submit it through a presenter. onCreate binds the views, wires
 * the save button, fills the field from UserSession, creates the presenter and then hides the
 * keyboard. Saving shows a loading dialog and calls updateUserName. The presenter answers through
 * onSuccess or onError, which close the dialog; success also sets RESULT_OK and leaves the screen.
 * Leaving goes through onBackPressed, which hides the keyboard before finishing.
 */
package com.example.kingnew.user.aboutuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.LoadingDialog;
import com.example.kingnew.present.PresenterSetUserName;
import com.example.kingnew.views.SetUserNameView;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;

public class SetUserNameActivity extends BaseActivity implements SetUserNameView{
    private Context activityContext;
    private ClearableEditText nameInput;
    private Button saveButton;
    private TextView titleView;
    /**
     * Static, so every instance shares it. It is created on the first submit, reused by later
     * submits and cleared in onDestroy.
     */
    static volatile LoadingDialog loadingDialog;
    private PresenterSetUserName presenter;

    private String userName;

    private String savedName;

    /**
     * 提交姓名
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitName();
        }
    };

    //提交姓名
    private void submitName() {
        // Only a completely empty field is rejected; a name made only of spaces passes and is sent
        // as typed.
        if (nameInput.getText().toString().equals("")){
            ToastUtils.show(SetUserNameActivity.this,"姓名不能为空");
            return;
        }

        userName= nameInput.getText().toString();
        // Created once and reused, so repeated submits do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "正在提交数据...");
        }
        loadingDialog.show();
        presenter.updateUserName(userName);
    }

    /**
     * 初始化
     */
    private void initViews() {
        titleView.setText("姓名设置");
        nameInput.setHint("请输入您的姓名");
        // Prefills the stored name with the cursor after its last character. With no stored name
        // the field stays empty and shows the hint.
        if (!TextUtils.isEmpty(UserSession.userName)) {
            nameInput.setText(UserSession.userName);
            nameInput.setSelection(UserSession.userName.length());
        }
        // initViews must run after findViews, because it writes to the bound views and creates the
        // presenter that submitName calls.
        presenter = presenterFactory.createSetUserNamePresenter();
        presenter.setView(this);
    }
    private void findViews() {
        nameInput = findViewById(R.id.dianpuname);
        saveButton = findViewById(R.id.savenongziname);
        titleView = findViewById(R.id.actionbar_title);

    }

    private void bindListeners() {
        saveButton.setOnClickListener(saveClickListener);
    }

    private void hideKeyboard() {
        InputMethodManager manager = ((InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE));
        // Hides the keyboard from the name field. It runs once, at the end of onCreate.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        }
    }

    /**
     * Routes through onBackPressed so the keyboard is hidden the same way as on a back press.
     */
    public void btnback(View view)
    {
        this.onBackPressed();
    }

    @Override
    public void onError(String msg) {
        // The dialog is dismissed but kept, so a retry shows the same instance again.
        ToastUtils.show(activityContext, msg);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onInfo(String msg) {

    }

    /**
     * Returns the activity stored in onCreate.
     */
    @Override
    public Context getContext() {
        return activityContext;
    }

    @Override
    public void onBackPressed() {
        // Posting to the field's queue runs the keyboard hide and finish after pending UI work.
        // The superclass onBackPressed is not called, so finish is what closes the screen.
        nameInput.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynongziname);
        activityContext = this;
        findViews();
        bindListeners();
        initViews();
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Cancels the dialog and clears the static field, so the next instance creates a dialog
        // bound to its own activity.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        ToastUtils.show(activityContext, "更新成功");
        // Sets RESULT_OK with an empty Intent before leaving, so the caller learns of success but
        // gets no data back.
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }
}
