/*
 * Lets the user rename a store. onCreate binds the edit box and save button, then fillStoreName
 * fills in the store id and current name, taken from the launching intent or from UserSession.
 * Pressing save checks the text, then a LoadingAsyncTask posts the id and new name to the
 * "organization"/"update-store-name" API off the UI thread. onPostExecute reports the outcome,
 * updates UserSession when the renamed store is the current one, and returns the new name to the
 * caller. The errorMessage field carries any failure from the background step to onPostExecute.
 */
package com.example.kingnew.user.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.utils.LoadingAsyncTask;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.StoreUtil;
import com.example.kingnew.utils.UserSession;

import org.json.JSONObject;

/**
 * 设置农资名称
 */
public class MyStoreNameActivity extends BaseActivity {

    private String storeName;   // 需要保存的店铺名称
    private String storeId;     // 店铺ID
    /**
     * Set by doInBackground and read and cleared by onPostExecute; empty or null there means the
     * update succeeded.
     */
    private String errorMessage;// 异常信息
    private Context context;
    private ClearableEditText storeNameEdit;  // 门店名称
    private Button saveButton;  // 保存名称

    public MyStoreNameActivity() {
        // Starts empty; fillStoreName replaces it during onCreate, before the save button can be
        // pressed.
        storeId = "";
    }

    /**
     * 保存店铺名称
     */
    private void saveStoreName() {
        // Only exactly empty text is rejected; a name of spaces passes this check.
        if (storeNameEdit.getText().toString().equals("")) {
            ToastUtils.showToast(context, "店铺名不能为空");
            return;
        }
        if (StoreUtil.isStoreExist(storeNameEdit.getText().toString())) {
            ToastUtils.showToast(context, "店铺已存在");
            return;
        }
        // The name is copied into a field so that doInBackground and onPostExecute use the same
        // value even if the text box changes during the request.
        storeName = storeNameEdit.getText().toString();

        showLoading();
        new LoadingAsyncTask(context) {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("storeId", storeId);
                    postData.put("name", storeName);
                    UserSession.apiClient.callApi("organization", "update-store-name", postData);
                } catch (Exception e) {
                    Log.i("wyy", "onClick: e = " + e.toString());
                    // doInBackground returns null whether or not the call failed, so the only
                    // failure signal is this message.
                    errorMessage = ToastUtils.getErrorMessage(e.getMessage(), context);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                dismissLoading();
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(context, errorMessage);
                    // Cleared so that a later save attempt does not show a stale error.
                    errorMessage = null;
                } else {
                    ToastUtils.showToast(context, "更新成功");

                    // 如果更新的是当前人所在的门店，则需要更新session
                    if (storeId.equals(UserSession.currentStoreId)) {
                        // Both the session name and the session store object are updated so they
                        // agree.
                        UserSession.currentStoreName = storeName;
                        UserSession.currentStore.setName(storeName);
                    }

                    // 将更新好的门店名返回给上一个界面
                    Intent intent = new Intent();
                    intent.putExtra("storeName", storeName);
                    // The caller receives the new name under the "storeName" extra together with
                    // RESULT_OK, so it can show the name without reloading.
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        }.execute();
    }

    /**
     * 填充原有名称
     */
    private void fillStoreName() {
        Intent intent = getIntent();
        String storeName;
        // The "storeId" extra decides the source. With it, both id and name come from the intent;
        // without it, the current session store is renamed.
        if (intent.hasExtra("storeId")) {
            storeId = intent.getStringExtra("storeId");
            storeName = intent.getStringExtra("storeName");
        } else {
            storeId = UserSession.currentStoreId;
            storeName = UserSession.currentStoreName;
        }
        // The cursor is then placed after the last character, using the length of this prefilled
        // name.
        storeNameEdit.setText(storeName);
        //光标到文字后面
        storeNameEdit.setSelection(storeName.length());
    }

    // 查找视图
    private void bindViews() {
        storeNameEdit = findViewById(R.id.dianpuname);
        saveButton = findViewById(R.id.savenongziname);
    }

    // 绑定监听器
    private void bindListeners() {
        saveButton.setOnClickListener(saveClickListener);
    }

    // 保存名称点击事件
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveStoreName();
        }
    };

    /**
     * Has the public (View) signature that Android requires for a click handler named in a layout.
     */
    public void btnback(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mynongziname);
        context = this;
        bindViews();
        bindListeners();
        fillStoreName();
    }

    @Override
    protected void onDestroy() {
        // Hides the loading indicator so it does not outlive the activity if it is destroyed
        // mid-request.
        dismissLoading();
        super.onDestroy();
    }
}
