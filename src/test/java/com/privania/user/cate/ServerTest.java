package com.privania.user.cate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.view.GoodListActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The tests of the category, search and goods screens: each runs the app against its own backend stand-in. */
public abstract class ServerTest extends AppTest {

    @Before
    public void setUp() {
        // Granted before each test, so no screen stops at a permission prompt.
        AppRun.grantPermissions();
    }

    /** Searches a word and opens the goods of that name from the results, as a user does. */
    protected GoodDetailActivity openGoods(String word, String name) throws Exception {
        GoodListActivity list = run.launch(GoodListActivity.class, GoodListActivity.goIntent(AppRun.app(), word, null, null, 0));
        AppRun.click(row(list.findViewById(R.id.mRecyclerView), name));
        GoodDetailActivity detail = run.next(GoodDetailActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(detail, name)));
        return detail;
    }

    /** The row of the list that shows this text, scrolled into view as a finger would. */
    protected static View row(RecyclerView list, String text) throws Exception {
        View[] found = new View[1];
        // Waits up to 5 s for the row to show while the list loads. Scrolling comes only after
        // that.
        AppRun.await(() -> (found[0] = rowOf(list, text)) != null, 5000);
        // A RecyclerView binds only the rows near the screen, so an off-screen row has no view
        // until the list is scrolled to it.
        for (int i = 0; found[0] == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.settle(50);
            found[0] = rowOf(list, text);
        }
        assertNotNull("no row " + text, found[0]);
        return found[0];
    }

    private static View rowOf(RecyclerView list, String text) {
        View v = AppRun.find(list, text);
        while (v != null && v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Taps the clickable view that shows this text (a tile, a card, a row). */
    protected static void tap(View root, String text) throws Exception {
        View[] found = new View[1];
        AppRun.await(() -> (found[0] = AppRun.find(root, text)) != null, 10000);
        assertNotNull("nothing shows " + text, found[0]);
        View v = found[0];
        while (!v.isClickable()) v = (View) v.getParent();
        AppRun.click(v);
    }

    /** The number of goods (or reviews) loaded into the list. */
    protected static int count(RecyclerView list) {
        // Counts the adapter's data, so goods that are loaded but off screen are counted too.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The name of the first goods of the list, or "" before it shows. */
    protected static String first(RecyclerView goods) {
        RecyclerView.ViewHolder holder = goods.findViewHolderForAdapterPosition(0);
        TextView name = holder == null ? null : holder.itemView.findViewById(R.id.tv_good_name);
        return name == null ? "" : name.getText().toString();
    }

    /** Scrolls the list back to its top and pulls it down to refresh. */
    protected static void pullToRefresh(RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        AppRun.settle(300);
        // The pull is made on the list's parent, which takes the refresh gesture.
        AppRun.pullDown((View) list.getParent());
    }

    protected static boolean toast(String text) throws Exception {
        // Only the latest toast is checked, so a later toast hides an earlier one.
        return AppRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
