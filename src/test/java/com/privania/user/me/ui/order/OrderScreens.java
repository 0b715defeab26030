package com.privania.user.me.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.adapter.TabAdapter;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tests of orders and after-sales: each runs the app against its own backend stand-in, with the taps they share. */
public abstract class OrderScreens extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    /** The tab of the order list that is shown. */
    static MallOrderFragment tab(OrderActivity orders) {
        // The pager's adapter tracks the shown fragment; the cast holds only while every tab is a
        // MallOrderFragment.
        return (MallOrderFragment) ((TabAdapter) ((ViewPager) orders.findViewById(R.id.mViewPager)).getAdapter()).getCurrentFragment();
    }

    static boolean tabShows(OrderActivity orders, String text) {
        // Only the shown tab is searched, so text from other tabs kept in the pager does not
        // count.
        return AppRun.find(tab(orders).getView(), text) != null;
    }

    /** Taps the shown view with this text under root. */
    protected static void tap(View root, String text) {
        View view = AppRun.find(root, text);
        // The text is the failure message, so a miss names what was not found.
        assertNotNull(text, view);
        AppRun.click(view);
    }

    /** Answers the confirmation dialog that says this with its button. */
    protected static void answer(String question, String button) {
        // Only the latest dialog is checked, so the confirmation must be the last one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(question, AppRun.find(dialog.getWindow().getDecorView(), question));
        tap(dialog.getWindow().getDecorView(), button);
    }

    /** The row at this place of the list, scrolled into view. */
    protected static View row(RecyclerView rows, int at) throws Exception {
        // A row off screen has no view holder, so the list is scrolled to it first.
        rows.scrollToPosition(at);
        assertTrue(AppRun.await(() -> rows.findViewHolderForAdapterPosition(at) != null));
        return rows.findViewHolderForAdapterPosition(at).itemView;
    }

    protected static Intent started() {
        // Takes the next started intent and removes it, so successive calls see starts in order.
        return shadowOf(AppRun.app()).getNextStartedActivity();
    }
}
