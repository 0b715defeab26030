/*
 * Drives the review list against the test server. It is opened from a goods detail page, loads ten
 * reviews first and grows to fifteen after a scroll to the end. A pull to refresh brings it back
 * to ten, and launching it directly for a goods with no reviews shows the empty message.
 */
package com.privania.user.cate.view;

import android.support.v7.widget.RecyclerView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.cate.ServerTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class CommentActivityTest extends ServerTest {

    @Test
    public void reviewsPageAsTheyScrollRefreshAndSayWhenThereAreNone() throws Exception {
        GoodDetailActivity detail = openGoods("哈密瓜", "新疆哈密瓜");
        AppRun.click(detail.findViewById(R.id.linear_comment));
        CommentActivity reviews = run.next(CommentActivity.class);
        RecyclerView list = reviews.findViewById(R.id.mRecyclerView);
        // Fifteen rows after the next scroll means the second page brought the last five reviews.
        assertTrue(AppRun.await(() -> count(list) == 10));
        assertTrue(AppRun.shows(reviews, "商品评价"));
        assertTrue(AppRun.shows(reviews, "很新鲜，包装也很好，下次还会再买。"));
        scrollToEnd(list);
        assertTrue(AppRun.await(() -> count(list) == 15));
        assertTrue(AppRun.find(row(list, "还会回购。"), "沈**") != null);

        pullToRefresh(list);
        assertTrue(AppRun.await(() -> count(list) == 10));

        // goIntent takes the goods id and an int, and goods 105 is expected to have no reviews at
        // all.
        CommentActivity none = run.launch(CommentActivity.class, CommentActivity.goIntent(AppRun.app(), "105", 1));
        assertTrue(AppRun.await(() -> AppRun.shows(none, "没有评价记录")));
    }
}
