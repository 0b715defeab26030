package com.privania.user.cate.view;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cate.adapter.BranchAdapter;
import com.privania.user.widget.SideBar;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SelectBranchActivityTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    // a small screen, where the list of branches scrolls
    @Test
    @Config(qualifiers = "w360dp-h280dp")
    public void aBranchFromTheAToZListReloadsTheHomePage() throws Exception {
        final MainActivity main = run.mainScreen();
        // nothing in the app opens this screen
        final SelectBranchActivity branches = run.launch(SelectBranchActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(branches, "优选汇北京分公司")));
        final RecyclerView list = branches.findViewById(R.id.recyclerView);
        // The floating header is the second child of the list's parent and shows the letter of the
        // group at the top.
        TextView head = (TextView) ((ViewGroup) list.getParent()).getChildAt(1); // the letter over the list
        assertEquals("B", head.getText().toString());
        // the branches come in S B G H order and are grouped under their sorted letters
        assertEquals(Arrays.asList("B", "G", "H", "S"), ((BranchAdapter) list.getAdapter()).getHeads());
        // the side bar: B G H S, one company each; touching H shows it big, letting go moves its group to the top
        SideBar bar = branches.findViewById(R.id.sideBar);
        TextView letter = branches.findViewById(R.id.tv_letter);
        long t = SystemClock.uptimeMillis();
        // The touch assumes 18 dp per side-bar letter. 2.5 slots down is the middle of the third
        // letter, H of B G H S.
        float y = 18 * branches.getResources().getDisplayMetrics().density * 2.5f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        assertTrue(letter.isShown());
        assertEquals("H", letter.getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        // Gives the list time to scroll and the big letter time to hide.
        AppRun.settle(1500);
        assertFalse(letter.isShown());
        // The H group is now at the top, so the first child is its letter row.
        assertEquals("H", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("H", head.getText().toString());

        AppRun.click(SelectAddressActivityTest.row(branches, "优选汇上海分公司"));
        assertTrue(AppRun.await(branches::isFinishing));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        SelectAddressActivityTest.homeOfShanghai(main, "优选汇上海分公司");
    }
}
