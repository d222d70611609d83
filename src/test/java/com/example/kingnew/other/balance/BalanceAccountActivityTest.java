/*
 * Drives the bookkeeping entry screen BalanceAccountActivity against the stub's per-group book:
 * choosing income or expense, picking a category, typing amounts on the built-in calculator and
 * saving. setUp registers a user, fills UserSession with token, group, account and a non-VIP
 * status, and keeps the book so tests can read saved entries directly. open waits until income
 * categories have loaded, and tap, keys and text act on the real views. Tests cover adding and
 * editing entries, the trial-account, VIP and amount gates, the date and note sub-screens,
 * category settings and a failed category load.
 */
package com.example.kingnew.other.balance;

import static com.example.kingnew.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kingnew.R;
import com.example.kingnew.TestSupport;
import com.example.kingnew.enums.VipHelper;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myadapter.BalanceAccountTypeAdapter;
import com.example.kingnew.util.timearea.DataTimeSelect;
import com.example.kingnew.utils.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import backend.BookkeepingApi;

@RunWith(RobolectricTestRunner.class)
public class BalanceAccountActivityTest {

    /**
     * The stub's bookkeeping record for this user's group. Saves made through the screen appear in
     * its entries, and its categories supply the ids the tests compare.
     */
    private BookkeepingApi.Book book;

    @Before
    public void setUp() throws Exception {
        BackendStub stub = TestSupport.start();
        BackendStub.User user = stub.addUser("136" + System.nanoTime() % 100000000, "123456", "店");
        UserSession.token = stub.issueToken(user);
        UserSession.groupId = user.groupId;
        UserSession.account = user.phone;
        // vipStatus stays 0 until a test sets VipHelper.OPEN, so the gate that stops non-VIP
        // saving fires first.
        UserSession.vipStatus = 0;
        book = BookkeepingApi.book(user.groupId);
    }

    private BalanceAccountActivity open(Intent intent) throws Exception {
        BalanceAccountActivity activity = Robolectric.buildActivity(BalanceAccountActivity.class, intent).setup().get();
        // More than one income item means the server's categories have arrived.
        // aFailedCategoryLoadShowsItsMessage shows that the count stays at 1 when loading fails.
        TestSupport.waitFor(() -> activity.incomeAdapter.getItemCount() > 1);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void keys(Activity activity, String... keys) {
        for (String key : keys) {
            // Each calculator key is found by its view tag, so the strings passed are key labels
            // such as "1", "+" or "确定".
            activity.findViewById(R.id.custom_caculator).findViewWithTag(key).performClick();
        }
    }

    /** Taps the item at position on the type page shown by adapter. */
    private static void tap(Activity activity, BalanceAccountTypeAdapter adapter, int position) {
        ViewGroup pager = activity.findViewById(R.id.rv_viewpager);
        // The pager holds one RecyclerView per type, so the page is chosen by comparing adapters
        // and not by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pager.getChildAt(i);
            if (page.getAdapter() == adapter) {
                // The page is measured and laid out at 1080×1200 by hand so that RecyclerView
                // creates view holders; without a layout pass findViewHolderForAdapterPosition has
                // no holder to return.
                page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
                page.layout(0, 0, 1080, 1200);
                page.findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
    }

    /**
     * Finds a category in the stub's book by its exact name and returns null when none matches.
     */
    private BookkeepingApi.Category category(String name) {
        for (BookkeepingApi.Category category : book.categories) {
            if (category.categoryName.equals(name)) {
                return category;
            }
        }
        return null;
    }

    @Test
    public void addsAnEntryOfTheChosenTypeAndCategory() throws Exception {
        BalanceAccountActivity activity = open(new Intent());
        // With no extras the screen opens on expense, and its first category, 进货, is shown.
        assertEquals("进货", text(activity, R.id.account_type_name_tv));
        assertEquals(5, activity.expenseAdapter.getItemCount());
        // The left radio switches to income, whose first category is 销售. Setting the pager to item
        // 1 switches back to expense, so isIn becomes 0.
        click(activity, R.id.title_left_radio);
        assertEquals("销售", text(activity, R.id.account_type_name_tv));
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.rv_viewpager)).setCurrentItem(1);
        assertEquals("进货", text(activity, R.id.account_type_name_tv));
        assertEquals(0, activity.isIn);
        click(activity, R.id.title_left_radio);
        // Position 1 on the income page is 利息, as the label change confirms.
        tap(activity, activity.incomeAdapter, 1);
        assertEquals("利息", text(activity, R.id.account_type_name_tv));

        // VIP must be open before 确定, otherwise the member-function dialog stops the save, as
        // trialVipAndAmountGatesStopTheSave shows.
        UserSession.vipStatus = VipHelper.OPEN;
        keys(activity, "1", "2", ".", "5", "6", "7", "+", "3");
        // Typing 1,2,.,5,6,7 shows only 12.56, so a third decimal digit is dropped. The display
        // keeps the expression, and 确定 evaluates it: 12.56 + 3 = 15.56, the amount saved below.
        assertEquals("12.56+3", text(activity, R.id.account_caculate_result));
        keys(activity, "确定");
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The newly saved entry is read from index 0 of the book's entries.
        BookkeepingApi.Entry entry = book.entries.get(0);
        assertEquals(15.56, entry.amount, 0.001);
        assertEquals(category("利息").accountingCategoryId, entry.categoryId);
    }

    @Test
    public void editsAnEntryStartingFromItsCategoryAndAmount() throws Exception {
        BookkeepingApi.Entry entry = new BookkeepingApi.Entry();
        // The entry is put in the book first, with an id from 900000 up, so the edit has an
        // existing record to update.
        entry.accountingId = 900000 + System.nanoTime() % 1000;
        book.entries.add(entry);
        BalanceAccountActivity activity = open(new Intent().putExtra("accountingId", entry.accountingId)
                .putExtra("isIn", 1).putExtra("amount", 20.0).putExtra("note", "旧")
                .putExtra("accountingDate", 1700000000000L).putExtra("categoryId", category("利息").accountingCategoryId));
        assertEquals("利息", text(activity, R.id.account_type_name_tv));
        assertEquals("编辑收入信息", text(activity, R.id.actionbar_title));
        // The amount extra 20.0 is displayed as "20", and isIn 1 gives the income edit title.
        assertEquals("20", text(activity, R.id.account_caculate_result));
        assertEquals("旧", text(activity, R.id.btn_add_comment));

        UserSession.vipStatus = VipHelper.OPEN;
        // Keys extend the loaded amount: 20 - 5 = 15 is saved on 确定.
        keys(activity, "-", "5", "确定");
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(15.0, entry.amount, 0.001);
        assertEquals("旧", entry.note);
        assertEquals(1700000000000L, entry.accountingDate);
        // The count staying at 1 shows that the edit updated the entry in place instead of adding
        // one. Note and date are kept from the extras.
        assertEquals(1, book.entries.size());
    }

    @Test
    public void trialVipAndAmountGatesStopTheSave() throws Exception {
        BalanceAccountActivity activity = open(new Intent());
        // Constants.ExperienceZH is the trial account, which gets the 体验账号 dialog before any VIP
        // check.
        UserSession.account = Constants.ExperienceZH;
        keys(activity, "5", "确定");
        assertEquals("体验账号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        UserSession.account = "13600000000";
        // Any other account, still with vipStatus 0, gets the 会员功能 dialog instead.
        keys(activity, "确定");
        assertEquals("会员功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        UserSession.vipStatus = VipHelper.OPEN;
        // With VIP open the amount checks run: a zero amount and a negative result are each
        // refused with a toast, and nothing is saved.
        keys(activity, "0", "确定");
        assertEquals("金额不能为0", ShadowToast.getTextOfLatestToast());
        keys(activity, "2", "-", "3", "确定");
        assertEquals("金额不能为负数", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(book.entries.isEmpty());
    }

    @Test
    public void dateAndNoteComeBackOnTheirButtons() throws Exception {
        BalanceAccountActivity activity = open(new Intent());
        click(activity, R.id.btn_date_select);
        // The date button starts DataTimeSelect with beforeTodayLimit set. The test builds that
        // picker from the same intent and feeds its result intent back.
        Intent dateRequest = shadowOf(activity).getNextStartedActivity();
        assertTrue(dateRequest.getBooleanExtra("beforeTodayLimit", false));
        Activity picker = Robolectric.buildActivity(DataTimeSelect.class, dateRequest).setup().get();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2023, 0, 15);
        click(picker, R.id.btn_confirm);
        shadowOf(activity).receiveResult(dateRequest, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // DatePicker months count from 0, so month 0 is January and the button shows 2023-01-15.
        assertEquals("2023-01-15", text(activity, R.id.btn_date_select));

        click(activity, R.id.btn_add_comment);
        Intent noteRequest = shadowOf(activity).getNextStartedActivity();
        assertEquals(BalanceAccountCommentActivity.class.getName(), noteRequest.getComponent().getClassName());
        // receiveResult delivers the note to the screen as if BalanceAccountCommentActivity had
        // returned it.
        shadowOf(activity).receiveResult(noteRequest, Activity.RESULT_OK, new Intent().putExtra("note", "午饭"));
        assertEquals("午饭", text(activity, R.id.btn_add_comment));
        shadowOf(activity).receiveResult(noteRequest, Activity.RESULT_OK, new Intent().putExtra("note", ""));
        // An empty note puts the button back to its 添加备注 placeholder.
        assertEquals("添加备注", text(activity, R.id.btn_add_comment));
    }

    @Test
    public void categorySettingsChangeTheTypeWhichThenReloads() throws Exception {
        BalanceAccountActivity activity = open(new Intent());
        // Position 4 on the expense page is not a category. It starts SettingCategoryActivity with
        // isIn 0 for expense.
        tap(activity, activity.expenseAdapter, 4);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, request.getIntExtra("isIn", -1));
        Activity settings = Robolectric.buildActivity(SettingCategoryActivity.class, request).setup().get();
        ViewGroup list = settings.findViewById(R.id.category_list_ll);
        // The settings list starts with four rows, the expense categories shown beside the
        // settings item.
        TestSupport.waitFor(() -> list.getChildCount() == 4);
        click(settings, R.id.btn_add_category);
        // Adding with an empty name is refused with a toast, and the list stays at four.
        TestSupport.waitFor(() -> "类别名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) settings.findViewById(R.id.category_name_et)).setText("运费");
        click(settings, R.id.btn_add_category);
        TestSupport.waitFor(() -> list.getChildCount() == 5);
        // Deleting the first category leaves four rows again, and the settings screen sets
        // RESULT_OK.
        list.getChildAt(0).findViewById(R.id.btn_delete_category).performClick();
        TestSupport.waitFor(() -> list.getChildCount() == 4);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // A RESULT_OK return makes the screen reload its categories. The label moves to 房租, and
        // the newly added 运费 sits at position 3.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> "房租".equals(text(activity, R.id.account_type_name_tv)));
        assertEquals("运费", activity.expenseAdapter.getItem(3).getCategoryName());
    }

    @Test
    public void aFailedCategoryLoadShowsItsMessage() throws Exception {
        // An expired token makes the category request fail with 请先登录. The label stays empty and
        // the expense adapter keeps a single item.
        UserSession.token = "expired";
        BalanceAccountActivity activity = Robolectric.buildActivity(BalanceAccountActivity.class).setup().get();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(activity, R.id.account_type_name_tv));
        assertEquals(1, activity.expenseAdapter.getItemCount());
    }
}
