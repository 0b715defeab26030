/*
 * Tests the address book and the region picker through AppRun, with setUp logging every test in as
 * the same member. One flow adds, edits, sets the default and deletes addresses; another picks an
 * address as an order's delivery address and checks the home location list; the third walks the
 * region dialog's levels, including a failed lookup and an answer that arrives after its screen is
 * destroyed. The private helpers find list rows by their shown text, find the region dialog among
 * the shown dialogs, press back on a dialog, and read a row's default mark from its drawable.
 */
package com.privania.user.me.ui.settings.addr;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cate.view.SelectAddressActivity;
import com.privania.user.me.bean.vo.AddressListVo;
import com.valrabex.wrapper.network.ApiConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.privania.user.AppRun.click;
import static com.privania.user.AppRun.clickFor;
import static com.privania.user.AppRun.shows;
import static com.privania.user.AppRun.text;
import static com.privania.user.AppRun.toasted;
import static com.privania.user.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fixes the screen at 360×760 dp; getChildAt only reaches rows that are laid out, so the row
 * indexes used below depend on this size.
 */
@Config(qualifiers = "w360dp-h760dp")
public class AddressActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        AppRun.grantPermissions();
        // Logs in before each test, as every screen here needs a member.
        run.login("13800138000", "123456");
    }

    @Test
    public void addsEditsSetsTheDefaultAndDeletesAddresses() throws Exception {
        MainActivity main = run.meTab();
        click(main.findViewById(R.id.layout_delivery_address));
        AddressActivity book = run.next(AddressActivity.class);
        // The member starts with the Xuhui address "上海市徐汇区漕溪北路398号5栋1201室" at row 0, marked
        // default.
        assertTrue(AppRun.await(() -> shows(book, "上海市徐汇区漕溪北路398号5栋1201室")));

        click(book.findViewById(R.id.btn_add));
        AddressManageActivity add = run.next(AddressManageActivity.class);
        // A new address comes with the region "广州市天河区" already filled in, and it is awaited, so it
        // arrives some time after the screen opens.
        assertTrue(AppRun.await(() -> shows(add, "广州市天河区")));
        clickFor(add.findViewById(R.id.btn_save), "请输入收货人姓名");
        type(add, R.id.et_name, "李雷");
        // "1391234567" has 10 digits and is refused; the 11-digit number passes.
        type(add, R.id.et_mobile, "1391234567");
        clickFor(add.findViewById(R.id.btn_save), "请输入有效的手机号码");
        type(add, R.id.et_mobile, "13912345678");
        click(add.findViewById(R.id.tv_region));
        // In the region dialog, tapping 上海市 at the top level gives a single row, 上海市 again;
        // tapping it and then 浦东新区 ends the walk and writes the joined names into the region
        // field.
        RecyclerView regions = areaDialog().findViewById(R.id.mRecyclerView);
        pick(regions, "上海市");
        // rows joins the row texts with no separator, so a one-row list compares equal to that
        // row's name.
        assertTrue(AppRun.await(() -> rows(regions).equals("上海市")));
        pick(regions, "上海市");
        pick(regions, "浦东新区");
        assertTrue(AppRun.await(() -> "上海市浦东新区".equals(text(add.findViewById(R.id.tv_region)))));
        clickFor(add.findViewById(R.id.btn_save), "请输入详细地址");
        // Typing "世纪" fills the screen's own list with matching places; the one picked by its
        // tv_name text is followed by the detail "100号" in the saved address.
        type(add, R.id.et_area, "世纪");
        pick(add.findViewById(R.id.mRecyclerView), R.id.tv_name, "世纪购物中心");
        type(add, R.id.et_address, "100号");
        click(add.findViewById(R.id.layout_default));
        clickFor(add.findViewById(R.id.btn_save), "保存成功");
        assertTrue(add.isFinishing());
        RecyclerView list = book.findViewById(R.id.mRecyclerView);
        // The new address lands at row 2 and takes the default mark, and row 0 loses it, so only
        // one address is default at a time.
        assertTrue(AppRun.await(() -> shows(book, "上海市浦东新区世纪购物中心100号") && isDefault(list, 2) && !isDefault(list, 0)));

        click(list.getChildAt(2).findViewById(R.id.iv_edit));
        AddressManageActivity edit = run.next(AddressManageActivity.class);
        // The edit screen is titled "编辑收货地址" and is prefilled with the saved mobile.
        assertTrue(shows(edit, "编辑收货地址") && "13912345678".equals(text(edit.findViewById(R.id.et_mobile))));
        type(edit, R.id.et_name, "韩梅梅");
        click(edit.findViewById(R.id.btn_save));
        assertTrue(AppRun.await(() -> shows(book, "韩梅梅") && !shows(book, "李雷")));

        // Tapping row 0's default label moves the mark back from row 2.
        click(list.getChildAt(0).findViewById(R.id.tv_default));
        assertTrue(AppRun.await(() -> isDefault(list, 0) && !isDefault(list, 2)));

        click(list.getChildAt(2).findViewById(R.id.iv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除此收货地址？", text(confirm.findViewById(R.id.alert_tv_content)));
        // Cancel keeps the address; the second attempt confirms, removing it and leaving the
        // member's own 张小明 entry.
        click(confirm.findViewById(R.id.alert_tv_cancel));
        assertTrue(shows(book, "韩梅梅"));
        click(list.getChildAt(2).findViewById(R.id.iv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_confirm));
        assertTrue(AppRun.await(() -> !shows(book, "韩梅梅") && shows(book, "张小明")));
    }

    @Test
    public void picksAnAddressForTheOrderAndTheHomeLocationShowsTheSameList() throws Exception {
        // Saved without choosing a region, so the address keeps the prefilled 广州市天河区.
        AddressManageActivity add = run.launch(AddressManageActivity.class);
        type(add, R.id.et_name, "李雷");
        type(add, R.id.et_mobile, "13912345678");
        type(add, R.id.et_address, "天河路385号");
        assertTrue(AppRun.await(() -> shows(add, "广州市天河区")));
        clickFor(add.findViewById(R.id.btn_save), "保存成功");

        AddressActivity picker = run.open(AddressActivity.class, AddressActivity.getPickerIntent(AppRun.app(), 1));
        // In picker mode the book is titled "选择收货地址" and includes the address just added.
        assertTrue(AppRun.await(() -> shows(picker, "选择收货地址") && shows(picker, "天河路385号")));
        RecyclerView list = picker.findViewById(R.id.mRecyclerView);
        // Row 1 is refused as outside the delivery range and the picker stays open; row 0 closes
        // it with RESULT_OK and the chosen ListBean under the "addressVo" extra.
        clickFor(list.getChildAt(1), "该地址不在配送范围内");
        assertFalse(picker.isFinishing());
        click(list.getChildAt(0));
        assertTrue(AppRun.await(picker::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        AddressListVo.ListBean picked = (AddressListVo.ListBean) shadowOf(picker).getResultIntent().getSerializableExtra("addressVo");
        assertEquals("漕溪北路398号5栋1201室", picked.address);
        assertEquals(1, picked.id);

        SelectAddressActivity home = run.launch(SelectAddressActivity.class);
        // The home location screen lists the same addresses, each with its region in front.
        assertTrue(AppRun.await(() -> shows(home, "上海市徐汇区漕溪北路398号5栋1201室") && shows(home, "广州市天河区天河路385号")));
    }

    @Test
    public void regionPickerWalksLevelsAndAFailedLookupIsNoChoice() throws Exception {
        AddressManageActivity add = run.launch(AddressManageActivity.class);
        assertTrue(AppRun.await(() -> shows(add, "广州市天河区")));
        click(add.findViewById(R.id.tv_region));
        Dialog dialog = areaDialog();
        RecyclerView regions = dialog.findViewById(R.id.mRecyclerView);
        pick(regions, "广东省");
        assertTrue(AppRun.await(() -> rows(regions).equals("广州市深圳市")));
        // Back in the region dialog goes up one level, from the cities to the provinces, and at
        // the top level closes the dialog.
        back(dialog);
        assertTrue(AppRun.await(() -> rows(regions).equals("上海市北京市广东省浙江省")));
        back(dialog);
        assertFalse(dialog.isShowing());

        click(add.findViewById(R.id.tv_region));
        Dialog second = areaDialog();
        RecyclerView again = second.findViewById(R.id.mRecyclerView);
        pick(again, "浙江省");
        // Pointing ApiConfig.HOST at port 9 of the loopback address makes the next lookup fail: a
        // network toast, the dialog stays open, and the region field keeps its value.
        ApiConfig.HOST = "http://127.0.0.1:9/";
        pick(again, "杭州市");
        assertTrue(toasted("网络连接失败，请检查网络"));
        assertTrue(second.isShowing());
        assertEquals("广州市天河区", text(add.findViewById(R.id.tv_region)));
        // Restores the mock server's host, so the same tap now loads the districts.
        ApiConfig.HOST = server.host();
        pick(again, "杭州市");
        pick(again, "西湖区");
        assertTrue(AppRun.await(() -> "浙江省杭州市西湖区".equals(text(add.findViewById(R.id.tv_region)))));
        assertFalse(second.isShowing());
        // Reaching the last level closes the dialog without the "没有下级地区" toast.
        assertNotEquals("没有下级地区", ShadowToast.getTextOfLatestToast());

        // a last level tapped as the screen closes: its answer comes to no screen
        ActivityController<AddressManageActivity> closing = Robolectric.buildActivity(AddressManageActivity.class).setup();
        // A controller from buildActivity lets the test destroy this screen itself, right after
        // the tap on the last level.
        click(closing.get().findViewById(R.id.tv_region));
        RecyclerView last = areaDialog().findViewById(R.id.mRecyclerView);
        pick(last, "浙江省");
        pick(last, "杭州市");
        assertTrue(AppRun.await(() -> rows(last).contains("西湖区")));
        // Taps the 西湖区 row with performClick, then destroys the screen at once; settle gives the
        // pending answer time to arrive with no screen left to receive it.
        for (int i = 0; i < last.getChildCount(); i++) {
            if (text(last.getChildAt(i).findViewById(R.id.txt)).equals("西湖区")) last.getChildAt(i).performClick();
        }
        closing.pause().stop().destroy();
        AppRun.settle(1000);
    }

    /** Taps the row whose view of this id shows the text, once the list has it. */
    private static void pick(RecyclerView list, int id, String text) throws Exception {
        // A one-element array lets the lambda keep the row it finds; if two rows show the text,
        // the later one is tapped.
        View[] row = new View[1];
        assertTrue(text, AppRun.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i).findViewById(id)).equals(text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        }));
        click(row[0]);
    }

    private static void pick(RecyclerView regions, String name) throws Exception {
        // Region rows show their names in R.id.txt.
        pick(regions, R.id.txt, name);
    }

    /** The region dialog that was shown last (the loading dialog may show after it). */
    private static Dialog areaDialog() {
        // Searches from the newest dialog back and returns the first one holding a RecyclerView,
        // so a loading dialog shown later is passed over.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.mRecyclerView) != null) return shown.get(i);
        }
        throw new AssertionError("no region dialog");
    }

    private static String rows(RecyclerView list) {
        // Rows are joined with no separator, and an empty list gives an empty string.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) out.append(text(list.getChildAt(i).findViewById(R.id.txt)));
        return out.toString();
    }

    private static void back(Dialog dialog) {
        // Sends a key down and then a key up, as one back press, and idles so the dialog handles
        // it before the caller checks.
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
    }

    private static boolean isDefault(RecyclerView list, int row) {
        // The default mark is read from the resource its drawable was created from, through
        // Robolectric's shadow.
        ImageView mark = list.getChildAt(row).findViewById(R.id.iv_default);
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.returned_success_ok;
    }
}
