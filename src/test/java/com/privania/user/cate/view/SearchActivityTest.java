/*
 * Tests the search screen, where hot keyword tags, typed words and saved history each open
 * GoodListActivity with matching goods while the search screen finishes. History lives in the
 * config SharedPreferences as numbered search keys plus a count. The second test seeds these
 * directly before checking order, duplicates and the cap of ten. The type helper submits a word
 * through the IME search action, and history reads the history rows after the hot tags load.
 */
package com.privania.user.cate.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cate.ServerTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends ServerTest {

    @Test
    public void tagsTypedWordsAndHistoryOpenTheirResults() throws Exception {
        MainActivity main = run.mainScreen();
        AppRun.click(main.findViewById(R.id.nti_cate));
        AppRun.click(main.findViewById(R.id.search_tv));
        SearchActivity search = run.next(SearchActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(search, "花生油")));
        // No search has been made yet, so the history title is hidden.
        assertFalse(AppRun.shows(search, "历史搜索"));
        tap(search.getWindow().getDecorView(), "牛奶");
        GoodListActivity milk = run.next(GoodListActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(milk, "三元鲜牛奶")));
        assertTrue(AppRun.shows(milk, "特仑苏纯牛奶"));
        assertTrue(search.isFinishing());

        type(run.launch(SearchActivity.class), "大米");
        GoodListActivity rice = run.next(GoodListActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(rice, "五常稻花香大米")));

        SearchActivity second = run.launch(SearchActivity.class);
        // The newest search comes first.
        assertEquals(Arrays.asList("大米", "牛奶"), history(second));
        tap(second.findViewById(R.id.history_lay), "牛奶");
        GoodListActivity again = run.next(GoodListActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(again, "三元鲜牛奶")));

        SearchActivity third = run.launch(SearchActivity.class);
        // Picking 牛奶 from the history neither duplicates it nor moves it ahead of 大米.
        assertEquals(Arrays.asList("大米", "牛奶"), history(third));
        // a tap on the clear icon at the right end of the history title
        View clear = third.findViewById(R.id.history_tv);
        long t = SystemClock.uptimeMillis();
        // The touch lands two pixels inside the right edge, where the clear icon sits, as a down
        // followed by an up 50 ms later.
        clear.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, clear.getWidth() - 2, clear.getHeight() / 2f, 0));
        clear.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, clear.getWidth() - 2, clear.getHeight() / 2f, 0));
        assertFalse(clear.isShown());
        assertEquals(0, history(third).size());
        // A new screen also reads an empty history, so clearing reaches the stored preferences and
        // not only the shown rows.
        assertEquals(0, history(run.launch(SearchActivity.class)).size());

        // from a store's page: only that store's goods
        type(run.launch(SearchActivity.class, SearchActivity.goIntent(AppRun.app(), "12")), "花生油");
        GoodListActivity store = run.next(GoodListActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(store, "鲁花花生油")));
        assertFalse(AppRun.shows(store, "金龙鱼花生油"));
    }

    @Test
    public void historyKeepsTenNewestFirstWithoutDuplicates() throws Exception {
        // Seeds nine words as search1 to search9 with a count of 9. saved holds the same words
        // newest first, the order the screen is expected to show them in.
        SharedPreferences config = AppRun.app().getSharedPreferences("config", Context.MODE_PRIVATE);
        List<String> saved = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            config.edit().putString("search" + i, "词" + i).putInt("count", i).apply();
            saved.add(0, "词" + i);
        }
        // Searching an existing word again and submitting an empty box must both leave the history
        // exactly as seeded.
        type(run.launch(SearchActivity.class), "词3");
        type(run.launch(SearchActivity.class), "");
        assertEquals(saved, history(run.launch(SearchActivity.class)));

        // Two new words would make eleven, but the count stops at 10 and 词1, the oldest, drops
        // out. The test expects 词10 at the head and 词11 somewhere in the list.
        type(run.launch(SearchActivity.class), "词10");
        type(run.launch(SearchActivity.class), "词11");
        assertEquals(10, config.getInt("count", 0));
        List<String> shown = history(run.launch(SearchActivity.class));
        assertEquals(10, shown.size());
        assertEquals("词10", shown.get(0));
        assertTrue(shown.contains("词11"));
        assertFalse(shown.contains("词1"));
    }

    private static SearchActivity type(SearchActivity search, String word) {
        EditText box = search.findViewById(R.id.search_et);
        box.setText(word);
        // IME_ACTION_SEARCH sets off the screen's search as the keyboard key would, and idle runs
        // the work that action posts.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle();
        return search;
    }

    /** The history rows, shown once the hot keywords have come. */
    private static List<String> history(SearchActivity search) throws Exception {
        assertTrue(AppRun.await(() -> AppRun.shows(search, "花生油")));
        LinearLayout rows = search.findViewById(R.id.history_lay);
        List<String> out = new ArrayList<>();
        // Each history child is a TextView holding one word, read in display order.
        for (int i = 0; i < rows.getChildCount(); i++) out.add(((TextView) rows.getChildAt(i)).getText().toString());
        return out;
    }
}
