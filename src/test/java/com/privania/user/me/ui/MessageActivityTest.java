/*
 * Tests the system message list, reached from the me tab's prompt icon. The checks cover the first
 * page of 10, paging to 12 at the end of the list, a row's body and time text, and the unread dot,
 * which a tap clears. dot() reads the left compound drawable of a row's title view, where null
 * means no dot.
 */
package com.privania.user.me.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MessageActivityTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    /** The stand-in has 12 system messages: 10 on the first page, the last 2 when the list is scrolled to its end. */
    @Test
    public void showsTheSystemMessagesInPages() throws Exception {
        run.login("13800138000", "123456");
        MainActivity main = run.mainScreen();
        AppRun.click(main.findViewById(R.id.nti_me));
        AppRun.click(main.findViewById(R.id.iv_prompt));
        MessageActivity screen = run.next(MessageActivity.class);
        final RecyclerView list = screen.mRecyclerView;
        // The first row's text is waited for before row() looks it up, so the lookup does not run
        // against an empty list.
        assertTrue(AppRun.await(() -> AppRun.withText(list, "订单发货通知") != null));
        View first = AppRun.row(list, "订单发货通知");
        assertEquals("您的订单已由顺丰速运发出，请注意查收。", ((TextView) first.findViewById(R.id.tv_flag)).getText().toString());
        assertEquals("2024-05-12 10:30", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        // Before any scroll the adapter holds exactly the first page.
        assertEquals(10, screen.adapter.getData().size());
        assertTrue(AppRun.scrollToEnd(list, () -> AppRun.withText(list, "欢迎加入") != null && AppRun.withText(list, "没有更多数据") != null));
        assertEquals(12, screen.adapter.getData().size());
    }

    /** Unread messages carry a red dot; a tap marks that one read, on this screen only. */
    @Test
    public void tappingAnUnreadMessageClearsItsDot() throws Exception {
        // This test launches the screen directly, with no login step.
        final MessageActivity screen = run.launch(MessageActivity.class);
        assertTrue(AppRun.await(() -> AppRun.withText(screen.mRecyclerView, "账户安全提醒") != null));
        // A read message has no left drawable, and an unread one has one.
        assertNull(dot(screen, "账户安全提醒"));
        assertNotNull(dot(screen, "订单发货通知"));
        AppRun.tap(screen.mRecyclerView, "订单发货通知");
        // The tap clears the dot only on the tapped row. Another unread row keeps its dot.
        assertNull(dot(screen, "订单发货通知"));
        assertNotNull(dot(screen, "五一优惠活动"));
    }

    /**
     * Index 0 of getCompoundDrawables is the left drawable of the title view found by its text.
     */
    private static Object dot(MessageActivity screen, String title) {
        return AppRun.withText(screen.mRecyclerView, title).getCompoundDrawables()[0];
    }
}
