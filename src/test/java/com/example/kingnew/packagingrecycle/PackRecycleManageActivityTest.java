/*
 * Tests PackRecycleManageActivity, the packaging-recycling hub: its banner fetched from the
 * server, the token renewal it performs on opening, and its four entry buttons. setUp registers a
 * user with a known password in UserSession, clears RecycleOrderHelper.needRefresh and removes
 * dianPackRecycle banners, because RecycleApi keeps them in a static store shared across tests.
 * open waits until OkHttp has no running calls, then drains the main looper so callbacks posted to
 * the UI have run.
 */
package com.example.kingnew.packagingrecycle;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.TestSupport;
import com.example.kingnew.http.ApiClient;
import com.example.kingnew.packagingrecycle.recyle.RecycleOrderHelper;
import com.example.kingnew.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;
import backend.RecycleApi;

@RunWith(RobolectricTestRunner.class)
public class PackRecycleManageActivityTest {

    private BackendStub.User user;

    @Before
    public void setUp() throws Exception {
        BackendStub stub = TestSupport.start();
        user = stub.addUser("138" + System.nanoTime() % 100000000, "pw123456", "回收店");
        UserSession.token = stub.issueToken(user);
        // The hub renews the token with this password. refreshesTheSessionTokenAndTheOrderLists
        // changes it to provoke a refusal.
        UserSession.password = "pw123456";
        RecycleOrderHelper.needRefresh = false;
        // Without this removal, banners added by an earlier test would replace the placeholder
        // checked in keepsThePlaceholderWithoutABanner.
        RecycleApi.banners.remove("dianPackRecycle");
    }

    /** Opens the hub and waits until its requests (and any image fetch) are answered. */
    private Activity open() throws Exception {
        Activity hub = Robolectric.buildActivity(PackRecycleManageActivity.class).setup().get();
        // Requests go through ApiClient's OkHttp client, so zero running calls means every
        // request, including the image fetch, has finished. Idling the looper then runs the UI
        // updates posted afterwards.
        TestSupport.waitFor(() -> ApiClient.getHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    /**
     * The bitmap width shows which image is displayed: 64 for the first server banner, 360 for the
     * placeholder.
     */
    private static int bannerWidth(Activity hub) {
        return ((BitmapDrawable) ((ImageView) hub.findViewById(R.id.banner_iv)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsTheFirstBannerFetchedFromTheServer() throws Exception {
        RecycleApi.addBanner("dianPackRecycle", 64, 32, 0x1E88E5);
        RecycleApi.addBanner("dianPackRecycle", 48, 24, 0xFB8C00);
        Activity hub = open();
        // Two banners are registered, and a width of 64 rather than 48 shows the first is the one
        // displayed. The width is polled because the image can arrive after open returns.
        TestSupport.waitFor(() -> bannerWidth(hub) == 64);
    }

    @Test
    public void keepsThePlaceholderWithoutABanner() throws Exception {
        Activity hub = open();
        assertEquals(360, bannerWidth(hub));
    }

    @Test
    public void refreshesTheSessionTokenAndTheOrderLists() throws Exception {
        String old = UserSession.token;
        open();
        // A successful renewal replaces UserSession.token and sets needRefresh so the order lists
        // reload.
        assertTrue(RecycleOrderHelper.needRefresh);
        assertNotEquals(old, UserSession.token);
        Map<String, Object> params = new HashMap<>(Map.of("password", "pw123456"));
        // A direct synchronous get-new-token call with the same password also returns a token
        // field.
        assertTrue(ApiClient.requestSync("user", "get-new-token", params, false).contains("\"token\""));

        // a refused renewal keeps the session's token and refreshes nothing
        RecycleOrderHelper.needRefresh = false;
        String current = UserSession.token;
        UserSession.password = "wrongpw";
        open();
        assertEquals(current, UserSession.token);
        assertFalse(RecycleOrderHelper.needRefresh);
    }

    @Test
    public void buttonsOpenTheFourScreensAndBackCloses() throws Exception {
        Activity hub = open();
        int[] ids = {R.id.recycle_order_iv, R.id.recycle_order_list_iv, R.id.disposal_order_iv, R.id.disposal_order_list_iv};
        String[] screens = {"recyle.CustomerSelectRecycleActivity", "recyle.PackRecycleOrderListActivity",
                "handle.HandleOrgSelectActivity", "handle.PackHandleOrderListActivity"};
        String[] titles = {"我要回收", "回收订单", "我要处置", "处置订单"};
        // Each button must start its screen by exact class name. That screen is then built from
        // the same intent and its title checked, so a wrong target shows up here.
        for (int i = 0; i < ids.length; i++) {
            click(hub, ids[i]);
            Intent intent = shadowOf(hub).getNextStartedActivity();
            assertEquals("com.example.kingnew.packagingrecycle." + screens[i], intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
        }
        assertFalse(hub.isFinishing());
        // None of the four launches finished the hub; only back_btn does.
        click(hub, R.id.back_btn);
        assertTrue(hub.isFinishing());
    }
}
