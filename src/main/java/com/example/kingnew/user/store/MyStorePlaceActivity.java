/*
 * Creates a new store or edits an existing one, covering its name, contact info and a
 * province/city/county/town/street address. initStoreData picks the mode from the "isEdit" extra
 * and, when editing, fills the fields from the passed StoresBean. Region picking uses two child
 * screens: CitySelect for province, city and county, and City_ZhenSelect for the town. The town
 * list is read from the wheelcity table of the local "kingnewTest" SQLite database, and
 * onActivityResult copies each pick into the shared region fields. On confirm, saveStore validates
 * the input, buildAddressJson packs those fields into addressesArray, and createStore or
 * updateStore sends them; a successful edit of the current store also refreshes UserSession.
 */
package com.example.kingnew.user.store;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.timearea.CitySelect;
import com.example.kingnew.util.timearea.City_ZhenSelect;
import com.example.kingnew.util.timearea.RegionData;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.StoreUtil;
import com.example.kingnew.utils.UserSession;
import com.example.kingnew.utils.text.TextViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的农资地点
 */


public class MyStorePlaceActivity extends BaseActivity implements View.OnClickListener {

    /*
    名称
     */
    @Bind(R.id.store_name_tv)
    EditText storeNameTv;
    @Bind(R.id.contact_info_tv)
    EditText contactInfoTv;

    /*
    地点
     */
    @Bind(R.id.city_name_tv)
    TextView cityNameTv;
    @Bind(R.id.district_name_tv)
    EditText districtNameTv;
    @Bind(R.id.street1_name_tv)
    EditText street1NameTv;
    @Bind(R.id.select_place_ll)
    LinearLayout selectPlaceLl;
    @Bind(R.id.select_district_ll)
    LinearLayout selectDistrictLl;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.confirm_btn)
    Button confirmBtn;
    @Bind(R.id.back_btn)
    Button backBtn;

    private UserLoginBean.StoresBean storeBean;
    /*
    地点
    */
    private final int cityRequestCode = 1;
    private final int townRequestCode = 2;

    /**
     * Town names for the chosen county, or city when there is no county. It holds {""} when the
     * lookup found none and null before any lookup. saveStore reads element 0 to decide whether a
     * town is required.
     */
    protected String[] townNames;
    protected String provinceName = "";// 省
    /**
     * A code of 0 means no region has been picked; openCitySelect only sends the current picks
     * when provinceCode is non-zero.
     */
    protected int provinceCode = 0;
    protected String cityName = "";// 市区
    protected int cityCode = 0;
    protected String countyName = "";// 县
    protected int countyCode = 0;
    protected String townName = "";// 公社名
    protected int townCode = 0;
    /**
     * Kept at "0" for a store without a loaded address; buildAddressJson sends it whenever it is
     * not null.
     */
    private String addressId = "0";         // 地址ID

    /**
     * Maps a position in townNames to the numeric id from column 0 of the matching wheelcity row,
     * so a list index picked in City_ZhenSelect can be turned into townCode.
     */
    protected Map<Integer, Integer> zhenCodeMap = new HashMap<>(); //乡镇代码

    private JSONArray addressesArray = new JSONArray();
    private JSONObject addressJson = new JSONObject();
    private ArrayList<String> zhenNameList = new ArrayList<>(); //乡镇名字集合

    private boolean isEditMode; // 是否为编辑模式（true为编辑，false为新增）
    private String storeId = ""; // 要新增/编辑的门店id

    /**
     * 弹出省市区选择框
     */
    private void openCitySelect() {
        Intent intent = new Intent(context, CitySelect.class);
        // With a province already chosen, the picker is seeded with every current name and code so
        // it can open on the existing selection.
        if (provinceCode != 0) {
            intent.putExtra("CurrentProviceName", provinceName);
            intent.putExtra("CurrentProviceNameId", provinceCode);
            intent.putExtra("CurrentCityName", cityName);
            intent.putExtra("CurrentCityNameId", cityCode);
            intent.putExtra("CurrentDistrictName", countyName);
            intent.putExtra("CurrentDistrictId", countyCode);
            intent.putExtra("CurrentZhenName", townName);
            intent.putExtra("CurrentZhenNameId", townCode);
        }
        startActivityForResult(intent, cityRequestCode);
    }

    /**
     * 新增门店
     */
    private void createStore() {
        // Sends UserSession.currentStoreId rather than the storeId field, and sends the
        // addressesArray that buildAddressJson must already have filled.
        Map<String, Object> postMap = new HashMap<>();

        postMap.put("companyId", UserSession.companyId);
        postMap.put("userId", UserSession.userId);
        postMap.put("storeId", UserSession.currentStoreId);
        postMap.put("addresses", addressesArray);
        postMap.put("storeName", storeNameTv.getText().toString());
        postMap.put("contactInfo", contactInfoTv.getText().toString());

        showLoading();
        ApiClient.postWithListener("user", "create-store", postMap, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                Log.i("wyy", "onSuccess:  response = " + response);
                try {
                    dismissLoading();
                    // A failure that reaches the ApiResponseException branch shows its message
                    // unchanged; any other exception falls back to the "创建失败" text.
                    ApiResponseException.checkResponse(response, context);
                    showMessage("创建成功");
                    setResult(RESULT_OK, new Intent());
                    finish();
                } catch (ApiResponseException e) {
                    dismissLoading();
                    showMessage(e.getMessage());
                } catch (Exception e) {
                    dismissLoading();
                    showMessage(ToastUtils.getErrorMessage(e.getMessage(), context, "创建失败"));
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                showMessage(ToastUtils.getErrorMessage(error, context, "创建失败"));
            }
        }, true);
    }

    /**
     * 打开乡镇选择
     */
    private void openZhenSelect() {
        // An empty region text means no region has been chosen yet, so there is no parent code to
        // look towns up under.
        if (TextUtils.isEmpty(cityNameTv.getText().toString())) {
            ToastUtils.showToast(context, "请先选择地区");
            return;
        }
        zhenNameList = new ArrayList<>();
        SQLiteDatabase db = context.openOrCreateDatabase(
                "kingnewTest", context.MODE_PRIVATE, null);
        // Towns are children of the county, or of the city when countyCode is 0. Each '_' in the
        // LIKE pattern matches exactly one character, so parent 12345 gives '12345___', which
        // matches 12345001 but not 12345 or 123450001.
        if (countyCode == 0) {
            Cursor townCursor = db.rawQuery(
                    "select * from wheelcity where regionid like '" + cityCode
                            + "___'", null);
            int k = 0;
            while (townCursor.moveToNext()) {
                // Column 2 supplies the name and column 0 the id. The counter k keys both, so list
                // position i and zhenCodeMap key i describe the same row.
                zhenNameList.add(townCursor.getString(2));
                zhenCodeMap.put(k, townCursor.getInt(0));
                k = k + 1;
            }
            townCursor.close();
        } else {
            Cursor townCursor = db.rawQuery(
                    "select * from wheelcity where regionid like '" + countyCode
                            + "___'", null);
            int k = 0;
            while (townCursor.moveToNext()) {
                zhenNameList.add(townCursor.getString(2));
                zhenCodeMap.put(k, townCursor.getInt(0));
                k = k + 1;
            }
            townCursor.close();
        }
        db.close();
        townNames = new String[zhenNameList.size()];
        for (int i = 0; i < zhenNameList.size(); i++) {
            townNames[i] = zhenNameList.get(i);
        }
        // With no towns, the field shows "无" and townNames becomes {""}, which makes saveStore
        // skip its town requirement; no picker is opened.
        if (zhenNameList.size() == 0) {
            districtNameTv.setText("无");
            townNames = new String[]{""};
            townName = "无";
        } else {
            // The picker receives the names and the current town; its choice comes back to
            // onActivityResult under townRequestCode.
            Intent intent = new Intent(context, City_ZhenSelect.class);
            intent.putExtra("zhenDatas", townNames);
            intent.putExtra("CurrentZhenName", townName);
            startActivityForResult(intent, townRequestCode);
        }
    }

    /**
     * 保存修改
     */
    private void updateStore() {
        // Unlike createStore, this sends the storeId field, which is the id of the bean being
        // edited.
        Map<String, Object> postMap = new HashMap<>();

        postMap.put("storeId", storeId);
        postMap.put("addresses", addressesArray);
        postMap.put("storeName", storeNameTv.getText().toString());
        postMap.put("contactInfo", contactInfoTv.getText().toString());

        showLoading();
        ApiClient.putWithListener("user", "update-store", postMap, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    dismissLoading();
                    ApiResponseException.checkResponse(response, context);
                    // The response is parsed again to read "addressId"; if that key is missing,
                    // getString throws and the general branch shows "保存失败".
                    JSONObject responseJson = new JSONObject(response);
                    // The session is touched only when the edited store is the current one;
                    // editing any other store just saves on the server and closes.
                    if (storeId.equals(UserSession.currentStoreId)){
                        addressId = responseJson.getString("addressId");
                        storeBean.setAddressId(addressId);
                        storeBean.setProvinceCode(provinceCode);
                        storeBean.setProvince(provinceName);
                        storeBean.setCityCode(cityCode);
                        storeBean.setCity(cityName);
                        storeBean.setCountyCode(countyCode);
                        storeBean.setCounty(countyName);
                        storeBean.setTownCode(townCode);
                        storeBean.setTown(townName);
                        storeBean.setStreet1(street1NameTv.getText().toString());
                        storeBean.setContactInfo(contactInfoTv.getText().toString());
                        // The parts are joined with no separator, e.g. province + city + county +
                        // town + street.
                        String address = "";
                        address = address + provinceName;
                        address = address + cityName;
                        address = address + countyName;
                        address = address + townName;
                        address = address + street1NameTv.getText().toString();
                        // The edited bean, now carrying the new address and contact fields,
                        // replaces the session's current store.
                        UserSession.currentStore = storeBean;
                        UserSession.currentAddress = address;
                        // Encoded after all the setters above, so the stored JSON reflects the new
                        // values.
                        UserSession.currentAddressJson = StoreUtil.encodeAddress(storeBean);
                        UserSession.currentStoreName = storeNameTv.getText().toString();
                        storeBean.setName(UserSession.currentStoreName);
                        StoreUtil.clearStoreCache(context);
                    }

                    showMessage("保存成功");
                    setResult(RESULT_OK, new Intent());
                    finish();
                } catch (ApiResponseException e) {
                    dismissLoading();
                    showMessage(e.getMessage());
                } catch (Exception e) {
                    dismissLoading();
                    showMessage(ToastUtils.getErrorMessage(e.getMessage(), context, "保存失败"));
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                showMessage(ToastUtils.getErrorMessage(error, context, "保存失败"));
            }
        });

    }


    /**
     * Builds a fresh array holding one address object on every save, so an earlier attempt leaves
     * no extra entries.
     */
    private void buildAddressJson() {
        try {
            addressesArray = new JSONArray();
            addressJson = new JSONObject();
            if (addressId != null) {
                addressJson.put("addressId", addressId);
            }
            addressJson.put("provinceCode", provinceCode);
            addressJson.put("province", provinceName);
            addressJson.put("cityCode", cityCode);
            addressJson.put("city", cityName);
            addressJson.put("countyCode", countyCode);
            addressJson.put("county", countyName);
            addressJson.put("townCode", townCode);
            // A chosen region with no town sends "无", the same placeholder the town lookup uses
            // when it finds none.
            if (!TextUtils.isEmpty(provinceName) && townName.equals("")) {
                townName = "无";
            }
            addressJson.put("town", townName);
            if (TextUtils.isEmpty(street1NameTv.getText().toString())) {
                // With org.json, putting a null value removes the key, so an empty street leaves
                // "street1" out of the object.
                addressJson.put("street1", null);
            } else {
                addressJson.put("street1", street1NameTv.getText().toString());
            }
            addressesArray.put(addressJson);
        } catch (JSONException e) {
            showMessage("城市转JSON串失败");
        }
    }

    /**
     * 初始化页面数据
     */
    private void initStoreData() {
        // A missing "isEdit" extra means add mode.
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        if (isEditMode) {                           // 编辑
            // Edit mode expects the bean in the "selectBean" extra; its id becomes storeId for
            // updateStore.
            storeBean = (UserLoginBean.StoresBean) getIntent().getSerializableExtra("selectBean");
            storeId = storeBean.getStoreId();
            actionbarTitle.setText("编辑店铺");
            // The name is shown only when the bean has one and the session's current store name is
            // not the "未填写" placeholder.
            if (!TextUtils.isEmpty(storeBean.getName()) && !"未填写".equals(UserSession.currentStoreName)) {
                storeNameTv.setText(storeBean.getName());
            }
            if (!TextUtils.isEmpty(storeBean.getContactInfo())) {
                TextViewUtil.setTextAndSelection(contactInfoTv, storeBean.getContactInfo());
            }
            // Without an address the region fields keep their defaults: empty names, zero codes
            // and addressId "0".
            if (StoreUtil.hasAddress(storeBean)) {
                addressId = storeBean.getAddressId();
                provinceName = storeBean.getProvince();
                provinceCode = storeBean.getProvinceCode();
                cityName = storeBean.getCity();
                cityCode = storeBean.getCityCode();
                countyName = storeBean.getCounty();
                countyCode = storeBean.getCountyCode();

                townName = storeBean.getTown();
                townCode = storeBean.getTownCode();
                if (!TextUtils.isEmpty(provinceName)) {
                    // Province, city and county are joined with no separator, the same way
                    // updateStore builds the session address.
                    cityNameTv.setText(provinceName + cityName + countyName);
                }
                if (!TextUtils.isEmpty(townName)) {
                    districtNameTv.setText(townName);
                }
                if (!TextUtils.isEmpty(storeBean.getStreet1())) {
                    TextViewUtil.setTextAndSelection(street1NameTv, storeBean.getStreet1());
                }
            }
        } else {                                    // 新增
            // Add mode starts from the session's current store, whose bean and id are used if
            // nothing else sets them.
            storeBean = UserSession.currentStore;
            storeId = UserSession.currentStoreId;
            actionbarTitle.setText("新增店铺");
        }
    }

    /**
     * 保存门店
     */
    private void saveStore() {
        // The name is always required, but region checks apply only when a street is entered. For
        // example, with street "XX路", a region chosen, an empty town field and townNames
        // {"A","B"}, the user is told to pick a town. With townNames {""} or null, the town may
        // stay empty.
        try {
            if (TextUtils.isEmpty(storeNameTv.getText().toString())) {
                showMessage("请输入店铺名");
                return;
            } else if (!TextUtils.isEmpty(street1NameTv.getText().toString())) {
                if (TextUtils.isEmpty(cityNameTv.getText().toString())) {
                    showMessage("请先选择地区");
                    return;
                } else {
                    if (TextUtils.isEmpty(districtNameTv.getText().toString()) && townNames != null && !townNames[0].equals("")) {
                        showMessage("请选择乡镇");
                        return;
                    }
                }
            }
            // 组装JSON数据
            buildAddressJson();

            // Covers a case where the edited bean carried no id, by falling back to the current
            // store.
            if (TextUtils.isEmpty(storeId)) {
                storeId = UserSession.currentStoreId;
            }
            if (isEditMode) { // 编辑
                updateStore();
            } else {    //新增
                createStore();
            }
        } catch (Exception e) {
            // Any unexpected exception during validation or dispatch reports a generic creation
            // failure.
            showMessage("创建失败");
        }
    }

    /**
     * 监听
     */
    private void bindListeners() {
        // Each picker is reachable from both its text field and its row. The focus listeners turn
        // focus arriving on a field into a click, so that keyboard navigation also opens the
        // picker.
        backBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cityNameTv.setOnFocusChangeListener(cityFocusListener);
        districtNameTv.setOnFocusChangeListener(districtFocusListener);
        cityNameTv.setOnClickListener(this);
        selectPlaceLl.setOnClickListener(this);
        districtNameTv.setOnClickListener(this);
        selectDistrictLl.setOnClickListener(this);
    }

    /**
     * A null result (for example, a picker closed without choosing) leaves every field unchanged;
     * resultCode itself is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == cityRequestCode) {
                cityNameTv.setText(data.getExtras().getString("result"));

                // Computed before the fields are overwritten: true only when province, city and
                // county ids all match the previous picks.
                boolean sameRegion = data.getExtras().getInt("CurrentProviceNameId") == provinceCode
                        && data.getExtras().getInt("CurrentCityNameId") == cityCode
                        && data.getExtras().getInt("CurrentDistrictId") == countyCode;

                provinceName = data.getExtras().getString("CurrentProviceName");
                provinceCode = data.getExtras().getInt("CurrentProviceNameId");
                cityName = data.getExtras().getString("CurrentCityName");
                cityCode = data.getExtras().getInt("CurrentCityNameId");
                countyName = data.getExtras().getString("CurrentDistrictName");
                countyCode = data.getExtras().getInt("CurrentDistrictId");

                // The town list is reloaded right away so that townNames and zhenCodeMap match the
                // new region before the town picker is opened.
                zhenNameList = new ArrayList<String>();
                SQLiteDatabase db = context.openOrCreateDatabase("kingnewTest", context.MODE_PRIVATE, null);
                if (countyCode == 0) {
                    Cursor townCursor = db.rawQuery("select * from wheelcity where regionid like '" + cityCode + "___'", null);
                    int k = 0;
                    while (townCursor.moveToNext()) {
                        zhenNameList.add(townCursor.getString(2));
                        zhenCodeMap.put(k, townCursor.getInt(0));
                        k = k + 1;
                    }
                    townCursor.close();
                } else {
                    Cursor townCursor = db.rawQuery("select * from wheelcity where regionid like '" + countyCode + "___'", null);
                    int k = 0;
                    while (townCursor.moveToNext()) {
                        zhenNameList.add(townCursor.getString(2));
                        zhenCodeMap.put(k, townCursor.getInt(0));
                        k = k + 1;
                    }
                    townCursor.close();
                }
                db.close();
                townNames = new String[zhenNameList.size()];
                for (int i = 0; i < zhenNameList.size(); i++) {
                    townNames[i] = zhenNameList.get(i);
                }
                if (zhenNameList.size() == 0) {
                    districtNameTv.setText("无");
                    townNames = new String[]{""};
                    townName = "无";
                } else {
                    // A returned town is kept only when the region did not change; otherwise it
                    // would belong to a different county.
                    if (data.hasExtra("CurrentZhenName") && sameRegion) {
                        townName = data.getExtras().getString("CurrentZhenName");
                        districtNameTv.setText(data.getExtras().getString("CurrentZhenName"));
                        townCode = data.getExtras().getInt("CurrentZhenNameId");
                    } else {
                        // For a new region, the first town and its code from zhenCodeMap key 0 are
                        // preselected.
                        townName = townNames[0];
                        districtNameTv.setText(townNames[0]);
                        townCode = zhenCodeMap.get(0);
                    }
                }
            } else if (requestCode == townRequestCode) {
                townName = data.getExtras().getString("result");
                districtNameTv.setText(townName);
                // The picker returns a list index, which maps to a code only because zhenCodeMap
                // was filled by the same query that produced the names shown.
                townCode = zhenCodeMap.get(data.getExtras().getInt("CurrentZhenNamenum"));
            }
        }

    }

    // 乡镇选择框获得焦点，触发点击事件
    private View.OnFocusChangeListener districtFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Triggers onClick, which opens the town picker through openZhenSelect.
                districtNameTv.performClick();
            }
        }
    };

    // 省市区框获得焦点，触发点击事件
    private View.OnFocusChangeListener cityFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                cityNameTv.performClick();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller gets RESULT_CANCELED and nothing is
        // saved.
        finish();
    }

    @Override
    public void onClick(View v) {
        // A row and its text view share one case, so tapping either opens the same picker.
        switch (v.getId()) {
            case R.id.select_place_ll:
            case R.id.city_name_tv:
                openCitySelect();
                break;
            case R.id.select_district_ll:
            case R.id.district_name_tv:
                openZhenSelect();
                break;
            case R.id.confirm_btn://保存
                saveStore();
                break;
            case R.id.back_btn://返回
                onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegionData.load(this);
        setContentView(R.layout.activity_mynongziplace);
        // Must run before bindListeners and initStoreData, because both use the @Bind fields that
        // this call fills.
        ButterKnife.bind(this);
        bindListeners();
        initStoreData();
    }
}
