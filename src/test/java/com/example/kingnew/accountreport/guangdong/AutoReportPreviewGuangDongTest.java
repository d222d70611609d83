/*
 * Tests the auto-report preview screen. One class serves several regions and chooses its texts and
 * follow-on screens from the type extra. Each test logs in a fresh user, toggles auto-report
 * against BackendStub, and checks both the stub's company record and what the view shows. The home
 * screen's entries are also checked to open this screen once per region, in a fixed order.
 */
package com.example.kingnew.accountreport.guangdong;

import static com.example.kingnew.TestSupport.click;
import static com.example.kingnew.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.TestSupport;
import com.example.kingnew.accountreport.jiangsu.ReportInfoOfJiangsuActivity;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.utils.ToastUtils;
import com.example.kingnew.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import backend.ReportApi;

@RunWith(RobolectricTestRunner.class)
public class AutoReportPreviewGuangDongTest {

    private BackendStub.User user;

    @Before
    public void setUp() throws Exception {
        BackendStub stub = TestSupport.start();
        // The 139 prefix keeps these numbers apart from the 138 users of the report-list tests.
        user = stub.addUser("139" + System.nanoTime() % 100000000, "123456", "农资店");
        // A real login through the screen, unlike tests that write UserSession by hand.
        TestSupport.login(user, "123456");
    }

    private Activity open(String type) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(AutoReportPreviewGuangDong.class,
                new Intent().putExtra("type", type)).setup().get();
        // The screen shows a dialog while its first request runs. Once the latest dialog is
        // hidden, the server's state has been applied to the view.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent started(Activity activity, int id, Class<?> screen) {
        click(activity, id);
        // getNextStartedActivity consumes the intent, so successive calls on one activity each see
        // their own click's start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void togglesAutoReportOnTheServerAndTheViewFollows() throws Exception {
        Activity activity = open("jiangsu");
        assertEquals(activity.getString(R.string.jiangsu_auto_report_hint2), text(activity, R.id.text));
        ReportApi.Company company = ReportApi.of(user).companies.get(0);
        assertEquals(4, company.source);
        click(activity, R.id.change_report_state_btn);
        waitFor(() -> "已开启自动上报".equals(text(activity, R.id.report_discribe_tv)));
        // The toggle is recorded on the stub's company as reportType 1. While auto-report is on,
        // the manual report button is hidden.
        assertEquals(1, company.reportType);
        assertEquals(View.GONE, activity.findViewById(R.id.report_btn).getVisibility());
        // opened again, it shows what the server keeps
        Activity again = open("jiangsu");
        assertEquals("已开启自动上报", text(again, R.id.report_discribe_tv));
        assertEquals("关闭自动上报", text(again, R.id.change_report_state_btn));

        // Every follow-on screen receives the same region type; only the failure-reason page is
        // identified by its title instead.
        Intent setting = started(again, R.id.setting_btn, ReportInfoOfJiangsuActivity.class);
        assertEquals("jiangsu", setting.getStringExtra("type"));
        assertEquals("jiangsu", started(again, R.id.report_btn, GDReportPreviewActivity.class).getStringExtra("type"));
        assertEquals("jiangsu", started(again, R.id.goto_history_btn, ReportHistoryGuangDongActivity.class).getStringExtra("type"));
        assertEquals("上报失败原因", started(again, R.id.goto_reason_btn, WebViewActivity.class).getStringExtra("title"));
    }

    @Test
    public void theHomeHasOneEntryPerRegion() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup entries = main.findViewById(R.id.entry_ll);
        List<String> regions = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // Entries that open other screens are skipped. Only this screen's entries add their
            // type, so the list mirrors the home's region order.
            if (intent.getComponent().getClassName().equals(AutoReportPreviewGuangDong.class.getName())) {
                regions.add(intent.getStringExtra("type"));
            }
        }
        assertEquals(List.of("guangdong", "guangxi", "jiangsu", "hebei"), regions);
    }

    @Test
    public void aRefusedToggleLeavesTheStateAlone() throws Exception {
        Activity activity = open("guangdong");
        assertEquals(1, ReportApi.of(user).companies.get(0).source);
        // The guangdong setting screen is the 410 activity, not the jiangsu one.
        started(activity, R.id.setting_btn, ReportInfoOfGuangDongActivity410.class);
        // An empty token makes the stub refuse the toggle. The default error toast appears, and
        // neither the stub's reportType nor the view changes.
        UserSession.token = "";
        click(activity, R.id.change_report_state_btn);
        waitFor(() -> ToastUtils.DEFAULT_ERROR_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ReportApi.of(user).companies.get(0).reportType);
        assertEquals("未开启自动上报，需手动上报", text(activity, R.id.report_discribe_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.report_btn).getVisibility());
    }
}
