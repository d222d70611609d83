/*
 * Records or edits one income or expense entry: the user picks a category on a paged grid, a date,
 * a note and an amount, then submits it to the accounting API. onCreate binds the views, wires the
 * listeners and calls initViews, which builds both category grids and starts loadAllCategories.
 * That method fetches both category lists on two threads that meet at a CyclicBarrier, and
 * CategoryLoadFinisher then fills the adapters. The date and note screens return through
 * onActivityResult, and the calculator's OK button leads to updateAccounting. The state shared
 * between these steps is isIn, selectedCategory and the two category lists.
 */
package com.example.kingnew.other.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.enums.ExperienceHelper;
import com.example.kingnew.enums.VipHelper;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.javabean.CategoryBean;
import com.example.kingnew.myadapter.BalanceAccountTypeAdapter;
import com.example.kingnew.myview.CustomCaculator;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.refresh.ListCallbacks;
import com.example.kingnew.util.timearea.DataTimeSelect;
import com.example.kingnew.util.timearea.DateFormats;
import com.example.kingnew.utils.ExperienceUtil;
import com.example.kingnew.utils.JsonUtils;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONException;

/**
 * Registers itself as the click, calculator and title radio listener, so each callback below
 * switches on view id or request code.
 */
public class BalanceAccountActivity extends BaseActivity implements View.OnClickListener, CustomCaculator.OkCallBack, CustomCaculator.OutputCallBack, RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.result_area_ll)
    LinearLayout resultAreaLl;
    @Bind(R.id.account_type_ic)
    ImageView accountTypeIc;
    @Bind(R.id.account_type_name_tv)
    TextView accountTypeNameTv;
    @Bind(R.id.account_caculate_result)
    TextView accountCaculateResult;
    @Bind(R.id.rv_viewpager)
    ViewPager rvViewpager;
    @Bind(R.id.custom_caculator)
    CustomCaculator customCaculator;
    @Bind(R.id.title_bar)
    RelativeLayout titleBar;
    @Bind(R.id.btn_back)
    Button btnBack;

    @Bind(R.id.title_left_radio)
    RadioButton titleLeftRadio;

    @Bind(R.id.title_right_radio)
    RadioButton titleRightRadio;

    @Bind(R.id.title_radio_group)
    RadioGroup titleRadioGroup;

    @Bind(R.id.btn_date_select)
    TextView btnDateSelect;
    @Bind(R.id.btn_add_comment)
    TextView btnAddComment;
    @Bind(R.id.actionbar_title)
    TextView titleTv;

    /**
     * The income adapter backs page 0 of the pager and the expense adapter backs page 1; both get
     * the same footer layout and the same selection listener.
     */
    BalanceAccountTypeAdapter incomeAdapter;
    BalanceAccountTypeAdapter expenseAdapter;
    /**
     * These request codes pair each startActivityForResult call with its branch in
     * onActivityResult.
     */
    private static final int REQUEST_DATE_SELECT = 1;
    private static final int REQUEST_COMMENT = 2;
    private static final int REQUEST_SETTING_CATEGORY = 3;
    /**
     * Epoch milliseconds; it is formatted into btnDateSelect and sent to the server unchanged.
     */
    private long accountingDate;
    private String note;
    /**
     * Set from the intent in edit mode and replaced by each calculator OK; updateAccounting sends
     * it as a double.
     */
    private BigDecimal amount;
    /**
     * Used only by findDefaultCategory in edit mode, where it picks the entry's existing category;
     * 0 means nothing to match.
     */
    private long categoryId;
    private long accountingId;//记账id，当其值为0时说明执行的时候添加，否则为更新

    /**
     * 1为收入，0为支出
     */
    int isIn;
    private static final int TYPE_INCOME = 1;
    private static final int TYPE_EXPENSE = 0;
    /**
     * Written by the loader threads and by loadCategoriesByType, and read by findDefaultCategory;
     * initViews sets them to empty lists so they are not null before the first load finishes.
     */
    List<CategoryBean> incomeCategories;
    List<CategoryBean> expenseCategories;
    /**
     * Must be non-null before updateAccounting can submit; it is reset after every page change and
     * every category reload.
     */
    CategoryBean selectedCategory;

    private RecyclerView incomeRecycler;
    private RecyclerView expenseRecycler;
    /**
     * The footer cells are built by hand because they open category settings instead of selecting
     * a category.
     */
    private View incomeSettingView;
    private ImageView incomeSettingIcon;
    private TextView incomeSettingText;
    private View expenseSettingView;
    private ImageView expenseSettingIcon;
    private TextView expenseSettingText;

    /**
     * Shared by both adapters and also called directly after loads and page changes, so the header
     * icon and name always follow selectedCategory.
     */
    ListCallbacks.ItemSelectListener<CategoryBean> categorySelectListener;


    /**
     * Fetches the expense list (isIn 0) and the income list (isIn 1) on two plain threads at once.
     * The barrier action runs only after both threads have called await, so the adapters are
     * filled once, with both results present.
     */
    private void loadAllCategories() {
        showLoading();
        // Slot 0 holds the expense request failure and slot 1 the income request failure; slots 2
        // and 3 hold barrier failures at index type + 2, e.g. the expense thread (type 0) uses
        // slot 2.
        final Exception[] errors = new Exception[4];
        // Two parties, one per thread; the action is built with this activity and the shared
        // errors array.
        final CyclicBarrier barrier = new CyclicBarrier(2, new CategoryBarrierAction(this, errors));

        for (int i = TYPE_EXPENSE; i <= TYPE_INCOME; i++) {
            final int type = i;

            Runnable task = new Runnable() {
                public void run() {
                    Map<String, Object> params = new ArrayMap<>();
                    params.put("groupId", Long.parseLong(UserSession.groupId));
                    params.put("isIn", type);
                    // A blocking call, which is why it runs off the main thread.
                    String apiresult = ApiClient.requestSync("accountingcategory", "search-accounting-categorys", params, false);
                    List<CategoryBean> remoteCategoryList = null;
                    try {
                        // Throws when the response reports an error, which sends control to the
                        // catch block and leaves that list unchanged.
                        ApiResponseException.check(apiresult, mContext);
                        remoteCategoryList = JsonUtils.fromJson(apiresult, new TypeToken<List<CategoryBean>>() {
                        }.getType());

                        // An empty list stands in for a null parse, so the adapter always receives
                        // a list.
                        if (remoteCategoryList == null) {
                            remoteCategoryList = new ArrayList<>();
                        }

                        if (type == TYPE_INCOME) {
                            incomeCategories = remoteCategoryList;
                        } else if (type == TYPE_EXPENSE) {
                            expenseCategories = remoteCategoryList;
                        }

                    } catch (Exception e) {
                        if (type == TYPE_INCOME) {
                            errors[1] = e;
                        } else if (type == TYPE_EXPENSE) {
                            errors[0] = e;
                        }
                    }

                    // await sits outside the request try so each thread reaches the barrier even
                    // after a failed request; if one thread skipped it, the other would block and
                    // the finishing action would never run.
                    try {
                        barrier.await();
                    } catch (InterruptedException | BrokenBarrierException e) {
                        errors[type + 2] = e;
                    }
                }
            };
            // create a new thread and start it
            new Thread(task).start();
        }
    }

    /**
     * Reads the edit data from the intent, then builds the two grids, the pager and the listeners,
     * and finally starts the category load.
     */
    private void initViews() {
        Intent starter = getIntent();
        accountingId = starter.getLongExtra("accountingId", 0);

        // An accountingId of 0 means a new entry: both pages and the income/expense radios are
        // shown, and the defaults are expense, now, an empty note and a zero amount.
        if (accountingId == 0) {
            titleRadioGroup.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.INVISIBLE);
            isIn = TYPE_EXPENSE;
            accountingDate = System.currentTimeMillis();
            note = "";
            amount = new BigDecimal(0);
            categoryId = 0;
        } else {
            // In edit mode the type is fixed, so the radios are hidden, a fixed title is shown and
            // the values come from the intent extras.
            titleRadioGroup.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            isIn = starter.getIntExtra("isIn", TYPE_EXPENSE);
            accountingDate = starter.getLongExtra("accountingDate", System.currentTimeMillis());
            note = starter.getStringExtra("note");
            // The amount arrives as a double; BigDecimal(double) keeps that binary value, so 0.1
            // becomes a long decimal expansion.
            amount = new BigDecimal(starter.getDoubleExtra("amount", 0));
            categoryId = starter.getLongExtra("categoryId", 0);
        }
        btnDateSelect.setText(DateFormats.DATE_FORMAT.format(accountingDate));
        // An empty or null note leaves the layout's own button text in place.
        if (!TextUtils.isEmpty(note)) {
            btnAddComment.setText(note);
        }


        incomeRecycler = new RecyclerView(mContext);
        expenseRecycler = new RecyclerView(mContext);
        // Converts 16 dp to pixels for the current screen, e.g. 32 px at a density of 2.0, used as
        // left and right padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        incomeRecycler.setPadding(padding, 0, padding, 0);
        expenseRecycler.setPadding(padding, 0, padding, 0);
        // Six category cells per row, scrolling vertically.
        GridLayoutManager incomeLayoutManager = new GridLayoutManager(mContext, 6, LinearLayoutManager.VERTICAL, false);
        GridLayoutManager expenseLayoutManager = new GridLayoutManager(mContext, 6, LinearLayoutManager.VERTICAL, false);
        incomeRecycler.setLayoutManager(incomeLayoutManager);
        expenseRecycler.setLayoutManager(expenseLayoutManager);
        incomeRecycler.setItemAnimator(new DefaultItemAnimator());
        expenseRecycler.setItemAnimator(new DefaultItemAnimator());
        incomeAdapter = new BalanceAccountTypeAdapter(mContext);
        expenseAdapter = new BalanceAccountTypeAdapter(mContext);
        incomeCategories = new ArrayList<>();
        expenseCategories = new ArrayList<>();
        incomeRecycler.setAdapter(incomeAdapter);
        expenseRecycler.setAdapter(expenseAdapter);

        //item设置类别
        incomeSettingView = LayoutInflater.from(mContext).inflate(R.layout.item_balance_account_type, incomeRecycler, false);
        incomeSettingIcon = incomeSettingView.findViewById(R.id.balance_account_type_iv);
        incomeSettingText = incomeSettingView.findViewById(R.id.balance_account_type_tv);
        incomeSettingIcon.setImageResource(R.drawable.ic_account_setting);
        incomeSettingText.setText("类别设置");
        // incomeRecycler is passed only for layout params; attachToRoot is false, so the view is
        // not added to it.
        expenseSettingView = LayoutInflater.from(mContext).inflate(R.layout.item_balance_account_type, incomeRecycler, false);
        expenseSettingIcon = expenseSettingView.findViewById(R.id.balance_account_type_iv);
        expenseSettingText = expenseSettingView.findViewById(R.id.balance_account_type_tv);
        expenseSettingIcon.setImageResource(R.drawable.ic_account_setting);
        expenseSettingText.setText("类别设置");

        // Reads isIn when clicked, so the settings screen opens for whichever type is current at
        // that moment.
        View.OnClickListener onClickSettingCategory = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent starter = new Intent(mContext, SettingCategoryActivity.class);
                starter.putExtra("isIn", isIn);
                startActivityForResult(starter, REQUEST_SETTING_CATEGORY);
            }
        };
        incomeSettingView.setOnClickListener(onClickSettingCategory);
        expenseSettingView.setOnClickListener(onClickSettingCategory);

        // The footer makes the settings cell appear after the categories in each grid.
        incomeAdapter.addFooterView(incomeSettingView);
        expenseAdapter.addFooterView(expenseSettingView);


        categorySelectListener = new ListCallbacks.ItemSelectListener<CategoryBean>() {
            @Override
            public void onItemSelected(int position, CategoryBean bean) {
                selectedCategory = bean;

                // A null selection clears the name and shows the default icon, which happens when
                // a list is empty.
                if (selectedCategory != null) {
                    accountTypeNameTv.setText(selectedCategory.getCategoryName());

                    int iconId = BalanceAccountTypeAdapter.getIconRes(selectedCategory.getImageId());
                    accountTypeIc.setImageResource(iconId);
                } else {
                    accountTypeNameTv.setText("");
                    accountTypeIc.setImageResource(R.drawable.ic_account_1);
                }
            }
        };

        incomeAdapter.setOnItemSelectListener(categorySelectListener);
        expenseAdapter.setOnItemSelectListener(categorySelectListener);
        // Add mode has two pages, income first and expense second; edit mode has only the page for
        // the entry's type.
        final List<RecyclerView> pages = new ArrayList<>();
        if (accountingId == 0) {
            pages.add(incomeRecycler);
            pages.add(expenseRecycler);
        } else {
            if (isIn == TYPE_INCOME) {
                pages.add(incomeRecycler);
                titleTv.setText("编辑收入信息");
            } else if (isIn == TYPE_EXPENSE) {
                pages.add(expenseRecycler);
                titleTv.setText("编辑支出信息");
            }
        }

        // Each page is one prebuilt RecyclerView, and the view itself is returned as the page key,
        // so isViewFromObject is an identity check.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        rvViewpager.setAdapter(pagerAdapter);
        // There are at most two pages, so a limit of 3 keeps every page attached after the first
        // layout.
        rvViewpager.setOffscreenPageLimit(3);
        rvViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is income and page 1 is expense. Checking the matching radio fires
                // onCheckedChanged, which updates isIn when the user swipes; checking a radio that
                // is already checked fires nothing.
                if (position == 0) {
                    titleLeftRadio.setChecked(true);
                    selectedCategory = incomeAdapter.getItemCount() > 0 ? incomeAdapter.getItem(0) : null;
                } else if (position == 1) {
                    titleRightRadio.setChecked(true);
                    selectedCategory = expenseAdapter.getItemCount() > 0 ? expenseAdapter.getItem(0) : null;
                }
                // The first item of the new page becomes the selection, or null when that list is
                // empty.
                categorySelectListener.onItemSelected(0, selectedCategory);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the expense page, matching the isIn default of TYPE_EXPENSE set above.
        if (accountingId == 0) {
            rvViewpager.setCurrentItem(1);
        }
        // Starts only after the adapters and lists exist, because the finishing step writes into
        // them.
        loadAllCategories();
        // Only a nonzero edit amount is shown in the calculator; a new entry starts from the
        // calculator's own state.
        if (accountingId != 0 && amount.doubleValue() != 0) {
            customCaculator.setNumber(amount.doubleValue(), true, false);
        }
    }

    private void bindListeners() {
        btnBack.setOnClickListener(this);
        titleRadioGroup.setOnCheckedChangeListener(this);
        btnDateSelect.setOnClickListener(this);
        btnAddComment.setOnClickListener(this);
        customCaculator.setOutputCallBack(this);
        customCaculator.setOKCallBack(this);
    }

    /**
     * Sends the entry to the update endpoint. An accountingId of 0 is sent for a new entry,
     * following the field's add-or-update rule. On success the screen closes with RESULT_OK; an
     * error response stays on screen as a toast.
     */
    private void updateAccounting() {
        // Without a category the request is never sent, and only a toast is shown.
        if (selectedCategory == null) {
            ToastUtils.showToast(mContext, "请选择记账类型");
            return;
        }
        showLoading();

        Map<String, Object> param = new ArrayMap<>();
        param.put("accountingId", accountingId);
        param.put("groupId", UserSession.groupId);
        param.put("categoryId", selectedCategory.getAccountingCategoryId());
        param.put("amount", amount.doubleValue());
        param.put("note", note);
        param.put("accountingDate", accountingDate);

        ApiClient.requestAsync("accounting", "update-accounting", param, new CommonOkhttpReqListener() {
            @Override
            public void onError(String message) {
                hideLoading();
                ToastUtils.showToast(mContext, ToastUtils.getErrorMessage(message, mContext, "请求失败"));
            }

            @Override
            public void onSuccess(String s) {
                hideLoading();
                try {
                    ApiResponseException.check(s, mContext);
                    setResult(RESULT_OK);
                    finish();
                } catch (ApiResponseException e) {
                    ToastUtils.showToast(mContext, e.getMessage());
                } catch (JSONException e) {
                    // A response that cannot be parsed as JSON is routed to onError, so it shows
                    // the same failure toast as a network error.
                    onError(e.getMessage());
                }
            }
        }, false);
    }

    @Override
    public void onOkClick(String result) {
        accountCaculateResult.setText(result);
        // The calculator's string is parsed before any check, so amount holds the last OK value
        // even when a check blocks the submit.
        amount = new BigDecimal(result);
        if (ExperienceUtil.isExperienceMode()) {
            new ExperienceHelper(mContext).showDialogExperience();
        } else if (UserSession.vipStatus != VipHelper.OPEN) {
            new VipHelper(mContext).showVipStatusDialog();
        } else if (amount.doubleValue() < 0) {
            ToastUtils.showToast(mContext, "金额不能为负数");
        } else if (amount.doubleValue() == 0) {
            ToastUtils.showToast(mContext, "金额不能为0");
        } else {
            updateAccounting();
        }
    }

    @Override
    public void onOutputChanged(String result) {
        accountCaculateResult.setText(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DATE_SELECT:
                    long selectedTime = accountingDate;
                    if (data != null) {
                        // Keeps the previous date when the extra is missing.
                        selectedTime = data.getLongExtra("timelong", selectedTime);
                    }

                    accountingDate = selectedTime;
                    btnDateSelect.setText(DateFormats.DATE_FORMAT.format(selectedTime));
                    break;

                case REQUEST_COMMENT:
                    String selectedNote = note;
                    if (data != null) {
                        // A null note from the child shows the placeholder text, because
                        // TextUtils.isEmpty treats null as empty.
                        selectedNote = data.getStringExtra("note");
                    }
                    note = selectedNote;

                    if (TextUtils.isEmpty(note)) {
                        btnAddComment.setText("添加备注");
                    } else {
                        btnAddComment.setText(note);
                    }
                    break;

                case REQUEST_SETTING_CATEGORY:
                    //类别增删，需要重新加载数据
                    loadCategoriesByType(isIn);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (accountingId == 0) {
            switch (checkedId) {
                case R.id.title_left_radio:
                    isIn = TYPE_INCOME;
                    // Sets isIn before moving the pager so that onPageSelected and the settings
                    // footer see the new type.
                    rvViewpager.setCurrentItem(0, true);
                    break;

                case R.id.title_right_radio:
                    isIn = TYPE_EXPENSE;
                    rvViewpager.setCurrentItem(1, true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.btn_date_select:
                Intent starter = new Intent(mContext, DataTimeSelect.class);
                starter.putExtra("dateTime", accountingDate);
                // Asks the date picker to limit dates to today and earlier and to keep the current
                // time of day.
                starter.putExtra("beforeTodayLimit", true);
                starter.putExtra("keepCurrentTime", true);
                startActivityForResult(starter, REQUEST_DATE_SELECT);
                break;

            case R.id.btn_add_comment:
                starter = new Intent(mContext, BalanceAccountCommentActivity.class);
                starter.putExtra("note", note);
                startActivityForResult(starter, REQUEST_COMMENT);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_account);
        ButterKnife.bind(this);
        bindListeners();
        initViews();
    }

    /**
     * Reloads the category list for one type through the async client and swaps it into that
     * type's adapter. The selection is then reset to findDefaultCategory and pushed to the header.
     */
    private void loadCategoriesByType(final int type) {
        showLoading();
        Map<String, Object> params = new ArrayMap<>();
        params.put("groupId", Long.parseLong(UserSession.groupId));
        params.put("isIn", type);
        ApiClient.requestAsync("accountingcategory", "search-accounting-categorys", params, new CommonOkhttpReqListener() {
            @Override
            public void onError(String message) {
                hideLoading();
                // The fallback message names the type that failed.
                String defaultError = type == TYPE_INCOME ? "获取收入分类失败" : "获取支出分类失败";
                ToastUtils.showToast(mContext, ToastUtils.getErrorMessage(message, mContext, defaultError));
            }

            @Override
            public void onSuccess(String s) {
                hideLoading();
                try {
                    ApiResponseException.check(s, mContext);
                    List<CategoryBean> remoteCategoryList = JsonUtils.fromJson(s, new TypeToken<List<CategoryBean>>() {
                    }.getType());

                    if (remoteCategoryList == null) {
                        remoteCategoryList = new ArrayList<>();
                    }

                    // Declared as ListCallbacks so the same setData call serves either adapter.
                    ListCallbacks adapter;

                    if (type == TYPE_INCOME) {
                        adapter = incomeAdapter;
                        incomeCategories = remoteCategoryList;
                    } else {
                        adapter = expenseAdapter;
                        expenseCategories = remoteCategoryList;
                    }
                    adapter.setData(remoteCategoryList);

                    selectedCategory = findDefaultCategory(type);
                    categorySelectListener.onItemSelected(0, selectedCategory);
                } catch (ApiResponseException e) {
                    ToastUtils.showToast(mContext, e.getMessage());
                } catch (JSONException e) {
                    onError(e.getMessage());
                }
            }
        }, false);
    }

    /**
     * Add mode takes the adapter's first item. Edit mode searches the stored list for categoryId
     * and falls back to its first entry; e.g. with ids [5, 9, 12], categoryId 9 picks 9, while 7
     * or 0 keeps 5. An empty list returns null.
     */
    final CategoryBean findDefaultCategory(int type) {
        CategoryBean selectedCategory = null;

        //首次记账，默认选择第一个
        if (accountingId == 0) {
            if (type == TYPE_INCOME) {
                selectedCategory = incomeAdapter.getItemCount() > 0 ? incomeAdapter.getItem(0) : null;
            } else {
                selectedCategory = expenseAdapter.getItemCount() > 0 ? expenseAdapter.getItem(0) : null;
            }
        } else {
            List<CategoryBean> categories;
            if (type == TYPE_INCOME) {
                categories = incomeCategories;
            } else {
                categories = expenseCategories;
            }

            if (categories.size() > 0) {
                //默认选第一个
                selectedCategory = categories.get(0);

                //编辑模式，显示已选类别
                if (categoryId != 0) {
                    for (CategoryBean category : categories) {
                        if (selectedCategory != null && category.getAccountingCategoryId() == categoryId) {
                            selectedCategory = category;
                            break;
                        }
                    }
                }
            }
        }
        return selectedCategory;
    }
}
