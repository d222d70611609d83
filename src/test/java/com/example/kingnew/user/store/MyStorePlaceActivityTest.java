/*
 * Exercises the add/edit-store screen under Robolectric against BackendStub, together with its two
 * pickers: CitySelect for province, city and county, and City_ZhenSelect for the town. The
 * framework does not launch the pickers here. Instead, pickRegion and pickTown take the intent the
 * screen started for a result, build the picker from it, click through its lists and feed its
 * result intent back with receiveResult. setUp gives the session only a token and the current
 * store's id and name, so tests that need a full login call TestSupport.login themselves. A plain
 * new Intent opens the screen for a new store, while openEditCurrent opens it the way the home
 * screen does for editing.
 */
package com.example.kingnew.user.store;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.TestSupport;
import com.example.kingnew.util.timearea.CitySelect;
import com.example.kingnew.util.timearea.City_ZhenSelect;
import com.example.kingnew.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class MyStorePlaceActivityTest {

    private BackendStub.User user;
    private BackendStub.Store current;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendStub stub = TestSupport.start();
        // The phone is 139 plus the low eight digits of nanoTime, which gives a new key in the
        // stub's users map on each run.
        user = stub.addUser("139" + System.nanoTime() % 100000000, "123456", "老店");
        current = user.stores.get(0);
        // A token from issueToken makes the screen's requests act as this user in the stub.
        // currentStore is null and stores is empty, as if no login answer had been read.
        UserSession.token = stub.issueToken(user);
        UserSession.currentStoreId = current.storeId;
        UserSession.currentStoreName = "老店";
        UserSession.currentStore = null;
        UserSession.stores = new ArrayList<>();
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(MyStorePlaceActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks every row whose item equals the name. A name that is not in the list clicks nothing
     * and leaves the picker as it was, so a misspelled name shows up only in later assertions.
     */
    private static void pick(Activity picker, int listId, String name) {
        ListView list = picker.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                // Passes i as both the position and the id, with no row view.
                list.performItemClick(null, i, i);
            }
        }
    }

    /** Taps the region row, picks the names given (province, city, county) in CitySelect, confirms and hands its answer back. */
    private Intent pickRegion(String... names) {
        click(activity, R.id.select_place_ll);
        // The screen starts the picker for a result. The captured request's intent is used twice:
        // it builds the picker, carrying whatever the screen preset, and it later routes the
        // answer back.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(CitySelect.class, request.intent).setup().get();
        int[] lists = {R.id.province_lv, R.id.city_lv, R.id.district_lv};
        // Names go to the province, city and county lists in that order. Fewer names stop earlier,
        // and with none the picker is confirmed just as it opened.
        for (int i = 0; i < names.length; i++) {
            pick(picker, lists[i], names[i]);
        }
        click(picker, R.id.region_confirm_btn);
        Intent result = shadowOf(picker).getResultIntent();
        // receiveResult is given the same intent the screen started, so the picker's result
        // reaches the screen as if the picker had returned on its own.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        return result;
    }

    private Intent pickTown(String town) {
        click(activity, R.id.select_district_ll);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(City_ZhenSelect.class, request.intent).setup().get();
        pick(picker, R.id.zhen_lv, town);
        // There is no confirm click here, because picking a row is expected to set the picker's
        // result. The request intent is returned, not the result, so tests can read what the
        // screen handed the picker.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return request.intent;
    }

    @Test
    public void picksTheRegionAndItsFirstTown() {
        open(new Intent());
        Intent result = pickRegion("广西壮族自治区", "南宁市", "兴宁区");
        assertEquals("广西壮族自治区南宁市兴宁区", result.getStringExtra("result"));
        // The result carries the joined names under result and the county's id under
        // CurrentDistrictId. The town row then shows the county's first town, 民生街道.
        assertEquals(450102, result.getIntExtra("CurrentDistrictId", 0));
        assertEquals("广西壮族自治区南宁市兴宁区", text(R.id.city_name_tv));
        assertEquals("民生街道", text(R.id.district_name_tv));
        // a city without counties: its own towns; a county without towns: "无"
        pickRegion("广东省", "东莞市");
        // 东莞市 is confirmed without a county, yet the town row is filled with one of the city's
        // towns.
        assertEquals("广东省东莞市", text(R.id.city_name_tv));
        assertEquals("莞城街道", text(R.id.district_name_tv));
        pickRegion("广西壮族自治区", "南宁市", "宾阳县");
        assertEquals("无", text(R.id.district_name_tv));
    }

    @Test
    public void picksTheTownPreselectingTheCurrentOne() {
        open(new Intent());
        pickRegion("广西壮族自治区", "南宁市", "兴宁区");
        Intent request = pickTown("三塘镇");
        // The picker receives the county's towns in order, plus the current town, which is the
        // first one, preset by the region pick.
        assertArrayEquals(new String[]{"民生街道", "朝阳街道", "三塘镇"}, request.getStringArrayExtra("zhenDatas"));
        assertEquals("民生街道", request.getStringExtra("CurrentZhenName"));
        assertEquals("三塘镇", text(R.id.district_name_tv));
        // pickTown returns the request made while 三塘镇 was current. A picker rebuilt from that
        // request therefore checks 三塘镇, index 2 in {民生街道, 朝阳街道, 三塘镇}, not the 朝阳街道 just picked.
        Activity picker = Robolectric.buildActivity(City_ZhenSelect.class, pickTown("朝阳街道")).setup().get();
        assertEquals(2, ((ListView) picker.findViewById(R.id.zhen_lv)).getCheckedItemPosition());
    }

    @Test
    public void keepsTheTownForTheSameRegionOnly() {
        open(new Intent());
        pickRegion("广西壮族自治区", "南宁市", "兴宁区");
        pickTown("三塘镇");
        // Confirming the region picker untouched hands back the same county, so the chosen 三塘镇
        // survives. Picking a different county below resets the town to that county's first town,
        // 新竹街道.
        pickRegion();
        assertEquals("广西壮族自治区南宁市兴宁区", text(R.id.city_name_tv));
        assertEquals("三塘镇", text(R.id.district_name_tv));
        pickRegion("广西壮族自治区", "南宁市", "青秀区");
        assertEquals("新竹街道", text(R.id.district_name_tv));
    }

    /** Fills in the name, a contact, a region in 兴宁区 with the given town and a street, and saves. */
    private void saveStore(String name, String town) throws Exception {
        type(R.id.store_name_tv, name);
        type(R.id.contact_info_tv, "13800000000");
        pickRegion("广西壮族自治区", "南宁市", "兴宁区");
        pickTown(town);
        type(R.id.street1_name_tv, "民主路1号");
        click(activity, R.id.confirm_btn);
        // Finishing is what a successful save is expected to do, so callers read the server and
        // session only after it.
        TestSupport.waitFor(activity::isFinishing);
    }

    @Test
    public void createsANewStoreWithItsAddress() throws Exception {
        open(new Intent());
        saveStore("二店", "三塘镇");
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new store is at index 1 because addUser gave the account its sign-up store at index
        // 0. Its address holds the picked town's code and the typed street.
        BackendStub.Store store = user.stores.get(1);
        assertEquals("二店", store.name);
        assertEquals("13800000000", store.contactInfo);
        assertEquals(450102003, store.address.get("townCode").getAsInt());
        assertEquals("民主路1号", store.address.get("street1").getAsString());
        // the server's refusal is shown and the screen stays
        open(new Intent());
        type(R.id.store_name_tv, "老店");
        click(activity, R.id.confirm_btn);
        TestSupport.waitFor(() -> "店铺已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /** 编辑当前店铺 as the home opens it, with the session's current store. */
    private void openEditCurrent() {
        // Opens the edit screen with the very intent that MainActivity.openEditStore starts, so
        // the screen gets whatever extras the home screen passes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openEditStore(null);
        open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updatesTheCurrentStoreAndALoginAnewShowsItsAddress() throws Exception {
        // Logs in so that the session holds what the edit screen and the session checks below
        // read.
        TestSupport.login(user, "123456");
        openEditCurrent();
        assertEquals("编辑店铺", text(R.id.actionbar_title));
        saveStore("新店", "朝阳街道");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新店", current.name);
        // The server's addressId is kept, to check that the session's address JSON and a later
        // unchanged save carry the same one.
        String addressId = current.address.get("addressId").getAsString();
        assertEquals("新店", UserSession.currentStore.getName());
        assertEquals("13800000000", UserSession.currentStore.getContactInfo());
        assertEquals(450102002, UserSession.currentStore.getTownCode());
        assertEquals("广西壮族自治区南宁市兴宁区朝阳街道民主路1号", UserSession.currentAddress);
        assertTrue(UserSession.currentAddressJson.contains("\"addressId\":\"" + addressId + "\""));
        assertEquals("新店", UserSession.stores.get(0).getName());

        // A second login rebuilds the session from the login answer. In that answer,
        // AccountApi.flat puts each store's address fields beside its id and name, so the full
        // address text is expected to come back.
        TestSupport.login(user, "123456");
        assertEquals("广西壮族自治区南宁市兴宁区朝阳街道民主路1号", UserSession.currentAddress);
        // renamed in 店铺名称, the edit shows the new name and its save keeps it
        TestSupport.renameCurrentStore("东门店");
        openEditCurrent();
        assertEquals("东门店", text(R.id.store_name_tv));
        assertEquals("广西壮族自治区南宁市兴宁区", text(R.id.city_name_tv));
        assertEquals("朝阳街道", text(R.id.district_name_tv));
        assertEquals("民主路1号", text(R.id.street1_name_tv));
        // saved again unchanged, the server keeps the same address
        click(activity, R.id.confirm_btn);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("东门店", current.name);
        assertEquals("东门店", UserSession.currentStoreName);
        // The same addressId and townCode are expected: the unchanged save updates the stored
        // address rather than creating a new one.
        assertEquals(addressId, current.address.get("addressId").getAsString());
        assertEquals(450102002, current.address.get("townCode").getAsInt());
    }

    @Test
    public void refusesWhatTheCodeRefuses() {
        open(new Intent());
        // A plain intent opens the add mode, titled 新增店铺, as opposed to 编辑店铺 for editing.
        assertEquals("新增店铺", text(R.id.actionbar_title));
        type(R.id.street1_name_tv, "民主路1号");
        // The checks run in the order name, region, town. Each step fixes only the field that last
        // failed, and each toast is read right after the click, without waiting.
        click(activity, R.id.confirm_btn);
        assertEquals("请输入店铺名", ShadowToast.getTextOfLatestToast());
        type(R.id.store_name_tv, "二店");
        click(activity, R.id.confirm_btn);
        assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast());
        pickRegion("广西壮族自治区", "南宁市", "兴宁区");
        // Clearing the town row's text after the region pick is enough to trip the town check.
        type(R.id.district_name_tv, "");
        click(activity, R.id.confirm_btn);
        assertEquals("请选择乡镇", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // None of the refused clicks created a store: the user still has only the sign-up store.
        assertEquals(1, user.stores.size());
    }
}
