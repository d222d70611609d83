/*
 * Tests ReportTowFragment inside ReportPreview1Activity against BackendStub. A date range picked
 * in two date dialogs loads type-2 report rows into a RecyclerView, with one tick box per row
 * counted in selected_count_tv. A refused or failed load leaves the load state Normal so the next
 * scroll retries, and tapping a row opens ReportDataDetailsDialog. Each test gets a fresh user
 * whose token and group are written directly into UserSession rather than set by logging in.
 */
package com.example.kingnew.accountreport.base;

import static com.example.kingnew.TestSupport.click;
import static com.example.kingnew.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kingnew.R;
import com.example.kingnew.TestSupport;
import com.example.kingnew.http.NetConfig;
import com.example.kingnew.myadapter.ReportDataAdapter;
import com.example.kingnew.util.dialog.ReportDataDetailsDialog;
import com.example.kingnew.util.refresh.LoadMoreHelper;
import com.example.kingnew.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import backend.BackendStub;
import backend.ReportApi;

@RunWith(RobolectricTestRunner.class)
public class ReportTowFragmentTest {

    private BackendStub.User user;
    private ReportPreview1Activity activity;
    private ReportTowFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        BackendStub stub = TestSupport.start();
        // 138 followed by nanoTime modulo 10^8, so users added to the shared stub in one run
        // rarely collide. A remainder such as 1234567 gives a shorter number, 1381234567.
        user = stub.addUser("138" + System.nanoTime() % 100000000, "123456", "农资店");
        // Requests now carry this user's identity without going through the login screen.
        UserSession.token = stub.issueToken(user);
        UserSession.groupId = user.groupId;
        activity = Robolectric.buildActivity(ReportPreview1Activity.class).setup().get();
        // Kept so tests can read the fragment's selectedIds map directly.
        fragment = (ReportTowFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        list = activity.findViewById(R.id.list_rv);
    }

    /** Picks today minus daysAgo in the start or end date picker. */
    private void pick(int buttonId, int daysAgo) {
        click(activity, buttonId);
        // The latest dialog is the date picker the button just opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls month and year as needed, e.g. 7 days before 3 March is 24 February.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Calendar.MONTH is 0-based, the same base updateDate expects, so it is passed unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date callback, and any request it starts, run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loadWeek() throws InterruptedException {
        pick(R.id.start_date_btn, 7);
        pick(R.id.end_date_btn, 0);
        // Waits for both the adapter count and laid-out children, since callers read child views
        // right away.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
    }

    private String selectedCount() {
        return ((TextView) activity.findViewById(R.id.selected_count_tv)).getText().toString();
    }

    @Test
    public void loadsTheRangesType2RowsAllTickedAndUntickingCounts() throws Exception {
        loadWeek();
        // two of the seeded pieces are type 2 and inside the week, plus the load-state row
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_iv).getVisibility());
        assertEquals(LoadMoreHelper.LoadState.TheEnd, ((ReportDataAdapter) list.getAdapter()).getLoadState(activity));
        // Every loaded row starts ticked, so the count equals the two data rows. Unticking one
        // drops it to 1.
        assertEquals("已选 2 条", selectedCount());
        CheckBox first = list.getChildAt(0).findViewById(R.id.select_cb);
        assertTrue(first.isChecked());
        first.performClick();
        assertEquals("已选 1 条", selectedCount());
        // selectedIds keeps an entry per row even when unticked: the map still holds two keys, one
        // of them now false.
        assertEquals(2, fragment.selectedIds.size());
        assertTrue(fragment.selectedIds.containsValue(false));
    }

    @Test
    public void asksForAMissingDateAndShowsTheServersRefusal() throws Exception {
        // With only a start date picked, the screen asks for the end date and the empty-state
        // image stays shown.
        pick(R.id.start_date_btn, 7);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_iv).getVisibility());
        // A group the user does not belong to makes the stub refuse. Its message appears as a
        // toast, the list stays empty and the load state stays Normal.
        UserSession.groupId = "another group";
        pick(R.id.end_date_btn, 0);
        waitFor(() -> "无权查看该数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(LoadMoreHelper.LoadState.Normal, ((ReportDataAdapter) list.getAdapter()).getLoadState(activity));
    }

    @Test
    public void aFailedRequestLetsTheNextScrollRetry() throws Exception {
        loadWeek();
        UserSession.groupId = "another group";
        pick(R.id.end_date_btn, 0);
        ReportDataAdapter adapter = (ReportDataAdapter) list.getAdapter();
        // The refused reload must leave the state Normal, since that is what lets a later scroll
        // to the bottom ask again.
        waitFor(() -> adapter.getLoadState(activity) == LoadMoreHelper.LoadState.Normal);
        UserSession.groupId = user.groupId;
        // Port 1 on the local host refuses connections, so the scroll's request fails. The wait
        // then checks that the state returns to Normal rather than staying in loading.
        NetConfig.setBaseUrl("http://127.0.0.1:1");
        // a scroll to the bottom asks again; the server can't be reached
        list.smoothScrollBy(0, 10);
        // Advances the looper clock so the smooth scroll runs to its end and its bottom-reached
        // check fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> adapter.getLoadState(activity) == LoadMoreHelper.LoadState.Normal);
        // Points NetConfig back at the stub. The second scroll then gets an answer with no more
        // rows, and the state becomes TheEnd.
        TestSupport.start();
        list.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> adapter.getLoadState(activity) == LoadMoreHelper.LoadState.TheEnd);
    }

    @Test
    public void aRowOpensItsDetailForStockInOrOut() throws Exception {
        loadWeek();
        // newest first: the seeded stock-out, then the stock-in
        ReportApi.Data out = ReportApi.of(user).data.get(1), in = ReportApi.of(user).data.get(0);
        // Per row: name, signed quantity with unit (minus for stock-out, plus for stock-in), and
        // the party number under a buyer or supplier label.
        String[][] expected = {{out.itemName, "-" + out.quantity + " " + out.primaryUnit, "采购方证件号：" + out.partyNumber},
                {in.itemName, "+" + in.quantity + " " + in.primaryUnit, "供应商联系方式：" + in.partyNumber}};
        for (int row = 0; row < 2; row++) {
            list.getChildAt(row).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ReportDataDetailsDialog.class.getName(), intent.getComponent().getClassName());
            // Type 2 is passed on for both rows, matching the report type the fragment lists.
            assertEquals(2, intent.getIntExtra("type", 0));
            // Robolectric records started intents without launching them, so the detail activity
            // is built here from the captured intent.
            ReportDataDetailsDialog detail = Robolectric.buildActivity(ReportDataDetailsDialog.class, intent).setup().get();
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_tv);
            String[] lines = expected[row];
            // Waits on the first line because the detail fills its text only after its own request
            // answers.
            waitFor(() -> content.getText().toString().startsWith(lines[0]));
            assertTrue(content.getText().toString().contains(lines[1]));
            assertTrue(content.getText().toString().contains(lines[2]));
            ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
            // The detail must be finishing before the next row is tried.
            waitFor(detail::isFinishing);
        }
        // Clearing the stub's data after the list loaded makes the row's detail request find
        // nothing, which shows the not-found toast.
        ReportApi.of(user).data.clear();
        list.getChildAt(0).performClick();
        Robolectric.buildActivity(ReportDataDetailsDialog.class, shadowOf(activity).getNextStartedActivity()).setup();
        waitFor(() -> "数据不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
