/*
 * Reviews a received order from the to-review tab. Each submit checks the products in turn and
 * names the first one still missing text. Once both products have text, with a star set and the
 * anonymous box ticked, the review is accepted, the screen closes and the tab empties. The review
 * list of one product then shows the new text under an anonymous name.
 */
package com.privania.user.me.ui.order;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.cate.view.CommentActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderCommentActivityTest extends OrderScreens {

    @Test
    public void reviewGivesStarsAndTextForEachProduct() throws Exception {
        run.login("13800138000", "123456");
        // Index 4 opens the list on the tab that holds orders waiting for review.
        OrderActivity orders = run.launch(OrderActivity.class, OrderActivity.getIntent(AppRun.app(), 4));
        assertTrue(AppRun.await(() -> tabShows(orders, "去评价")));
        tap(tab(orders).getView(), "去评价");
        OrderCommentActivity comment = run.next(OrderCommentActivity.class);
        RecyclerView rows = comment.findViewById(R.id.mRecyclerView);
        assertTrue(AppRun.await(() -> AppRun.shows(comment, "李锦记生抽")));
        assertTrue(AppRun.shows(comment, "新西兰佳沛金果"));

        // Row 2 holds the submit button, after the two product rows, and row scrolls it into view
        // before the tap.
        tap(row(rows, 2), "提交");
        // With no text for the first product, validation stops there and names the product by its
        // 1-based position.
        assertEquals("请说说第1个商品的优缺点", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) row(rows, 0).findViewById(R.id.et_comment)).setText("果子很甜，个头也大");
        tap(row(rows, 2), "提交");
        assertEquals("请说说第2个商品的优缺点", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        View second = row(rows, 1);
        ((EditText) second.findViewById(R.id.et_comment)).setText("味道一般，瓶子有点漏");
        View stars = second.findViewById(R.id.mStarBar);
        long t = SystemClock.uptimeMillis();
        // the third of five stars
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() / 2f, 1, 0));
        // The ticked box is what makes the review appear later under an anonymous name.
        AppRun.click(second.findViewById(R.id.mCheckBox));
        tap(row(rows, 2), "提交");
        assertTrue(AppRun.toasted("评价成功"));
        assertTrue(comment.isFinishing());
        assertTrue(AppRun.await(() -> tabShows(orders, "抱歉，没有订单记录")));

        // Product 203 is opened on its review list, where the text just submitted must now appear.
        CommentActivity reviews = run.launch(CommentActivity.class, CommentActivity.goIntent(AppRun.app(), "203", 1));
        assertTrue(AppRun.await(() -> AppRun.shows(reviews, "味道一般，瓶子有点漏")));
        assertTrue(AppRun.shows(reviews, "匿名用户"));
    }
}
