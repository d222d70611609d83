/*
 * Drives the store-renaming screen under Robolectric against the in-memory BackendStub. setUp
 * starts the stub, registers and logs in a user whose first store is 老店, gives the server a second
 * store named 二店, and only then builds the activity so that it opens on the logged-in session.
 * Each test types a name through save and checks the outcome in three places: the server's
 * User.stores, the UserSession fields, and the activity's toast, result and finishing state.
 */
package com.example.kingnew.user.store;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.example.kingnew.TestSupport;
import com.example.kingnew.R;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class MyStoreNameActivityTest {

    private BackendStub.User user;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackendStub stub = TestSupport.start();
        // The phone is 137 followed by the low eight decimal digits of nanoTime (for a time ending
        // in ...12345678 it is 13712345678), so each run registers a new number. addUser puts
        // users into the map by phone and would replace an earlier user that had the same number.
        user = stub.addUser("137" + System.nanoTime() % 100000000, "123456", "老店");
        TestSupport.login(user, "123456");
        // 二店 is added after the login, so the server knows it: updateStoreName refuses a name that
        // another of the user's stores already has. refusesAnEmptyNameOrOneTheSessionKnows puts 二店
        // into UserSession.stores itself.
        BackendStub.Store second = new BackendStub.Store();
        second.storeId = stub.newId();
        second.name = "二店";
        user.stores.add(second);
        activity = Robolectric.buildActivity(MyStoreNameActivity.class).setup().get();
    }

    private void save(String name) {
        ((EditText) activity.findViewById(R.id.dianpuname)).setText(name);
        click(activity, R.id.savenongziname);
    }

    @Test
    public void savesTheNameOnTheServerAndInTheSession() throws Exception {
        assertEquals("老店", ((EditText) activity.findViewById(R.id.dianpuname)).getText().toString());
        save("新店");
        // Finishing is the signal that the save came back. The checks below then read the server's
        // first store, the session fields and the result intent, which hands the name back under
        // storeName.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("新店", user.stores.get(0).name);
        assertEquals("新店", UserSession.currentStoreName);
        assertEquals("新店", UserSession.currentStore.getName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("新店", shadowOf(activity).getResultIntent().getStringExtra("storeName"));
    }

    @Test
    public void refusesAnEmptyNameOrOneTheSessionKnows() throws Exception {
        // No waitFor follows these saves, so each toast is expected right after the click. The
        // unchanged server name at the end shows that neither attempt renamed the store.
        save("");
        assertEquals("店铺名不能为空", ShadowToast.getTextOfLatestToast());
        UserLoginBean.StoresBean known = new UserLoginBean.StoresBean();
        known.setName("二店");
        UserSession.stores.add(known);
        save("二店");
        assertEquals("店铺已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("老店", user.stores.get(0).name);
    }

    @Test
    public void showsTheServersRefusalAndStaysOpen() throws Exception {
        // UserSession.stores holds no 二店 here, so this save reaches the server. Its loop over the
        // user's stores meets 二店 under another storeId and answers 店铺已存在. The screen stays open,
        // and a second, unique name then succeeds.
        save("二店");
        TestSupport.waitFor(() -> "店铺已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        save("三店");
        TestSupport.waitFor(activity::isFinishing);
        assertTrue("更新成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
