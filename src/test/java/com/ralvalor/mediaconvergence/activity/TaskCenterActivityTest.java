/*
 * Tests the task center and its coin ledger, CoinBudgetActivity, against a stub API server, with
 * the seeded account signed in before each test. openTaskCenter builds the task screen and waits
 * until its three tasks have loaded. settle first advances the main looper one second, so
 * refresh-layout animations end, then waits for its condition. row reads a field from a bound row
 * of a list. Tests check coin counts on screen, on the signed-in user and on the server, as well
 * as the reward popup, guest handling and ledger paging.
 */
package com.ralvalor.mediaconvergence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.StubServer;
import com.ralvalor.mediaconvergence.bean.MonthCoinBudget;
import com.ralvalor.mediaconvergence.bean.UserInfo;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {

    @Rule
    public final StubServer server = new StubServer();

    /** Signs in as the seeded account (uid 1001, 120 coins) whose ledger tasks.json seeds. */
    @Before
    public void signIn() {
        // The user is parsed from the server's own account row, so its token is one the stub
        // recognises.
        UserManager.getInstance().user = new Gson().fromJson(server.api.find("accounts", "uid", 1001), UserInfo.class);
    }

    private static TaskCenterActivity openTaskCenter() {
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        // Three loaded tasks mean the task list has arrived, so its rows can be clicked.
        StubServer.waitFor(() -> activity.taskItems.size() == 3);
        return activity;
    }

    /** Lets the refresh layout's animations run, then waits for the condition. */
    static void settle(java.util.function.BooleanSupplier condition) {
        // Idling the looper for a second runs the delayed animation work, which waiting alone
        // would not advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StubServer.waitFor(condition);
    }

    private static TextView row(RecyclerView list, int position, int id) {
        // Works only for positions currently laid out; for other positions
        // findViewHolderForAdapterPosition returns null and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void signInEarnsCoinsWithRewardPopupAndLedgerShowsIt() {
        TaskCenterActivity activity = openTaskCenter();
        TextView coins = activity.findViewById(R.id.tv_coin_count);
        assertEquals("120", coins.getText().toString());

        // Row 0 is the sign-in task: one click moves the coin text from 120 to 130, relabels the
        // button and disables it.
        row(activity.taskList, 0, R.id.tv_task_action).performClick();
        StubServer.waitFor(() -> "130".equals(coins.getText().toString()));
        assertEquals("已签到", row(activity.taskList, 0, R.id.tv_task_action).getText().toString());
        assertFalse(row(activity.taskList, 0, R.id.tv_task_action).isEnabled());
        // The reward also reaches UserManager's user, not just the label on screen.
        assertEquals(130, UserManager.getInstance().user.getCoinCount());
        DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("coinReward");
        assertEquals("恭喜您获得10金币", ((TextView) popup.getView().findViewById(R.id.coin_count_des)).getText().toString());
        // Three seconds of looper time dismiss the popup by themselves, with no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("coinReward"));

        activity.findViewById(R.id.tv_coin_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        CoinBudgetActivity ledger = Robolectric.buildActivity(CoinBudgetActivity.class, next).setup().get();
        RecyclerView rows = ledger.findViewById(R.id.rv_list);
        settle(() -> rows.getAdapter().getItemCount() > 0);
        // Row 1 is the new entry, dated today with +10; row 0 is the month header.
        assertTrue(row(rows, 1, R.id.budget_time).getText().toString().startsWith("今天 "));
        assertEquals("+10", row(rows, 1, R.id.coin_count).getText().toString());
    }

    @Test
    public void signingTwiceOnOneDayEarnsOnceAndOtherTasksLeaveForHome() {
        // A guest user with no token makes the screen finish itself. The token is then set on that
        // same user, which is enough for later screens to load the account.
        UserManager.getInstance().user = new UserInfo();
        TaskCenterActivity guest = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        StubServer.waitFor(guest::isFinishing);
        UserManager.getInstance().user.setToken("sid-1001");

        TaskCenterActivity first = openTaskCenter();
        // Both screens load before any sign-in, so the second one still offers the task after the
        // first has claimed it.
        TaskCenterActivity stale = openTaskCenter();
        row(first.taskList, 0, R.id.tv_task_action).performClick();
        StubServer.waitFor(() -> first.coinCount == 130);

        // The stale screen's claim is refused with a toast, and its own count stays at 120.
        row(stale.taskList, 0, R.id.tv_task_action).performClick();
        StubServer.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(120, stale.coinCount);
        // A fresh screen reads the state from the server: 130 coins and the task at 1/1.
        TaskCenterActivity reopened = openTaskCenter();
        assertEquals("130", ((TextView) reopened.findViewById(R.id.tv_coin_count)).getText().toString());
        assertEquals("1/1次", row(reopened.taskList, 0, R.id.tv_task_progress).getText().toString());

        // Any task other than sign-in closes the task screen.
        row(reopened.taskList, 1, R.id.tv_task_action).performClick();
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void ledgerPagesKeepOneHeaderPerMonthAcrossPages() {
        CoinBudgetActivity activity = Robolectric.buildActivity(CoinBudgetActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_list);
        List<?> items = ((MultiTypeAdapter) rows.getAdapter()).getItems();
        // The first ledger page yields twelve items; row 0 is a month header with spent 30 and
        // earned 45, and item 8 is a second header.
        settle(() -> items.size() == 12);
        assertEquals("2026年11月", row(rows, 0, R.id.tv_month).getText().toString());
        assertEquals("使用30", row(rows, 0, R.id.tv_cost).getText().toString());
        assertEquals("获取45", row(rows, 0, R.id.tv_earn).getText().toString());
        assertTrue(items.get(8) instanceof MonthCoinBudget);

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // A refresh that fails keeps the rows shown, and load-more goes on after them.
        server.failNext("1.0/coin/budget");
        refresh.autoRefresh();
        settle(() -> server.api.requests.size() == 2 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        settle(() -> items.size() == 14);
        // The third request continues with last_id "3", so the failed refresh did not reset the
        // paging.
        assertEquals("3", server.api.requests.get(2).params.get("last_id"));
        // Two headers across 14 items show that the new page adds no second header for a month
        // already shown.
        int headers = 0;
        for (Object item : items) {
            headers += item instanceof MonthCoinBudget ? 1 : 0;
        }
        assertEquals(2, headers);
    }

    @Test
    public void aLedgerWithoutEntriesShowsTheEmptyState() {
        // The token is switched to sid-2002, and a bare account with that uid and sid is added, so
        // the ledger loads for an account without entries.
        UserManager.getInstance().user.setToken("sid-2002");
        com.google.gson.JsonObject account = new com.google.gson.JsonObject();
        account.addProperty("uid", 2002);
        account.addProperty("sid", "sid-2002");
        server.api.list("accounts").add(account);
        CoinBudgetActivity activity = Robolectric.buildActivity(CoinBudgetActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.status_layout);
        settle(() -> status.getVisibility() == android.view.View.VISIBLE);
        assertEquals("暂无数据", status.getText().toString());
    }
}
