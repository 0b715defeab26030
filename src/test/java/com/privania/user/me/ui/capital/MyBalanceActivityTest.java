/*
 * Tests the balance and bonus screens and the statements screen they open, including choosing a
 * month. A month is chosen through two wheel pickers driven by synthetic touch drags. pickMonth
 * works out the drag distance from today's date, so the same target month is reached whatever the
 * current date is. Every test logs in with the same account, whose balance is 1280.00 and whose
 * bonus is 356.00.
 */
package com.privania.user.me.ui.capital;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;

import java.util.Calendar;

import me.winds.widget.usage.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyBalanceActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        run.login("13600136000", "123456");
    }

    @Test
    public void balanceAndBonusWithTheirStatementsOfAPickedMonth() throws Exception {
        final MyBalanceActivity balance = run.launch(MyBalanceActivity.class);
        // The statements are only opened once the loaded balance is shown.
        assertTrue(AppRun.await(() -> AppRun.shows(balance, "1280.00")));
        AppRun.click(balance.findViewById(R.id.layout_details));
        final SpendDetailsActivity details = run.next(SpendDetailsActivity.class);
        // Before a month is picked, the statements list shows the +1000.00 entry.
        assertTrue(AppRun.await(() -> AppRun.shows(details, "+1000.00")));
        assertTrue(AppRun.shows(details, "消费明细"));
        pickMonth(details, 2024, 3);
        assertTrue(AppRun.await(() -> AppRun.shows(details, "2024年3月")));
        // March 2024 holds three entries. The +1000.00 and -56.80 entries belong to other months
        // and must be gone.
        assertTrue(AppRun.shows(details, "-35.50") && AppRun.shows(details, "+120.00") && AppRun.shows(details, "+200.00"));
        assertFalse(AppRun.shows(details, "+1000.00") || AppRun.shows(details, "-56.80"));
        String sums = ((TextView) details.findViewById(R.id.tv_details)).getText().toString();
        // The summary shows expense 35.50 and income 120.00 + 200.00 = 320.00. \W* allows any
        // non-word characters between the labels and amounts, and the Chinese labels also count as
        // non-word here. The text itself is the failure message.
        assertTrue(sums, sums.matches("支出\\W*35\\.50\\W*收入\\W*320\\.00"));

        final BonusActivity bonus = run.launch(BonusActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(bonus, "356.00")));
        AppRun.click(bonus.findViewById(R.id.layout_details));
        final SpendDetailsActivity bonusDetails = run.next(SpendDetailsActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(bonusDetails, "+256.00")));
        // The same statements activity, opened from the bonus screen, shows the bonus title and a
        // promotion-bonus entry.
        assertTrue(AppRun.shows(bonusDetails, "奖金明细") && AppRun.shows(bonusDetails, "推广奖金"));
    }

    @Test
    public void aMonthWithoutStatementsEmptiesTheListAndSaysSo() throws Exception {
        final SpendDetailsActivity details = run.launch(SpendDetailsActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(details, "+1000.00")));
        pickMonth(details, 2024, 1);
        // An empty month shows a "no records" line naming the month, and the totals fall to 0.00.
        assertTrue(AppRun.await(() -> AppRun.shows(details, "2024年1月没有明细记录")));
        assertFalse(AppRun.shows(details, "+1000.00"));
        assertTrue(AppRun.shows(details, "0.00"));
        // December is a month of its own, not one more match of "2024-1"
        pickMonth(details, 2024, 12);
        assertTrue(AppRun.await(() -> AppRun.shows(details, "-56.80")));
        assertFalse(AppRun.shows(details, "没有明细记录") || AppRun.shows(details, "+200.00"));
    }

    /** Opens the month picker, drags each wheel by as many rows as a user would, and confirms. */
    private static void pickMonth(SpendDetailsActivity details, int year, int month) {
        AppRun.click(details.findViewById(R.id.iv_date_choic));
        Calendar now = Calendar.getInstance();
        // Rows to drag equal years back from now. For example, in 2025, picking 2024 drags 1 row
        // down.
        drag(details.findViewById(R.id.wv_year), now.get(Calendar.YEAR) - year);
        // Calendar.MONTH is zero-based, hence +1. In June (MONTH 5), picking March drags 5+1-3 = 3
        // rows down, and picking December drags 6-12 = -6, that is 6 rows up.
        drag(details.findViewById(R.id.wv_month), now.get(Calendar.MONTH) + 1 - month);
        // Only the year wheel's landing item is checked. The month is checked by what the
        // statements show afterwards.
        assertEquals(String.valueOf(year), ((WheelView) details.findViewById(R.id.wv_year)).getSeletedItem());
        AppRun.click(details.findViewById(R.id.tv_confirm));
    }

    /** A finger moving down the wheel by rows (up for a negative number), bringing earlier items to the middle. */
    private static void drag(WheelView wheel, int rows) {
        // A row is taken as 40dp in pixels; at density 2, 3 rows move 240px. The gesture starts at
        // the wheel's vertical centre.
        float row = 40 * wheel.getResources().getDisplayMetrics().density, y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share downTime t and are 50 ms apart, at a fixed x of 10 with
        // metaState 0. The up event is at the moved position, so the wheel settles there.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + rows * row, 0));
    }
}
