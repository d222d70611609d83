/*
 * Lists, adds and deletes accounting categories of one kind. Every action goes through request,
 * which posts to the accountingcategory service with the group id added. A list query redraws the
 * rows. An add or delete marks the result RESULT_OK, clears the name box and queries again, so the
 * rows shown always come from the latest server reply.
 */
package com.example.kingnew.other.balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.javabean.CategoryBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.utils.JsonUtils;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 类别设置：增删 isIn 类型（1 收入，0 支出）的记账类别；有增删时以 RESULT_OK 返回
 */
public class SettingCategoryActivity extends BaseActivity {

    private int isIn;
    private LinearLayout categoryListLl;
    private EditText categoryNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_category);
        // A missing extra gives 0, so the screen defaults to expense categories.
        isIn = getIntent().getIntExtra("isIn", 0);
        ((TextView) findViewById(R.id.actionbar_title)).setText(isIn == 1 ? "收入类别设置" : "支出类别设置");
        categoryListLl = findViewById(R.id.category_list_ll);
        categoryNameEt = findViewById(R.id.category_name_et);
        // This is the initial query; the rows appear when the response arrives.
        loadCategories();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_category) {
            Map<String, Object> params = new ArrayMap<>();
            params.put("isIn", isIn);
            params.put("categoryName", categoryNameEt.getText().toString().trim());
            // 新类别依次用下一个图标
            params.put("imageId", categoryListLl.getChildCount() + 1);
            // Passing true means a successful add reloads the list instead of drawing it from this
            // response.
            request("add-accounting-category", params, true);
        } else {
            super.onClick(v);
        }
    }

    private void loadCategories() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("isIn", isIn);
        request("search-accounting-categorys", params, false);
    }

    private void deleteCategory(CategoryBean category) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("accountingCategoryId", category.getAccountingCategoryId());
        request("delete-accounting-category", params, true);
    }

    /**
     * 查询时显示类别；增删成功后记下 RESULT_OK 并重新查询
     */
    private void request(String method, Map<String, Object> params, final boolean isChange) {
        showLoading();
        // The group id is written into the caller's map, so every request carries the session's
        // group id.
        params.put("groupId", UserSession.groupId);
        ApiClient.post("accountingcategory", method, params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                try {
                    // An error response throws here and lands in onError below, which shows it as
                    // a toast.
                    ApiResponseException.check(response, mContext);
                    if (isChange) {
                        // RESULT_OK is set on every successful add or delete, so the caller still
                        // sees it even if a later reload fails.
                        setResult(RESULT_OK);
                        categoryNameEt.setText("");
                        loadCategories();
                    } else {
                        // The whole response text is parsed as the category list.
                        showCategories(JsonUtils.fromJson(response, new TypeToken<List<CategoryBean>>() {
                        }.getType()));
                    }
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtils.showToast(mContext, ToastUtils.getErrorMessage(error, mContext));
            }
        });
    }

    private void showCategories(List<CategoryBean> categories) {
        // Clearing first keeps a reload from appending duplicate rows.
        categoryListLl.removeAllViews();
        for (final CategoryBean category : categories) {
            // The row is inflated against the list to get its layout params, but it is attached
            // only by addView below.
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_setting_category, categoryListLl, false);
            ((TextView) row.findViewById(R.id.category_name_tv)).setText(category.getCategoryName());
            // Each listener captures its own row's category, so a tap deletes that entry.
            row.findViewById(R.id.btn_delete_category).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCategory(category);
                }
            });
            categoryListLl.addView(row);
        }
    }
}
