/*
 * Tests the bank card binding form on its own. The form is built through an ActivityController
 * from BindCardActivity.getIntent with a mobile number and a verified card number, without AppTest
 * or a login. Clicks are made through assertToast, and each toast shows which field the form
 * checks first. The bank and branch choices are delivered the way other screens return them: a
 * for-result answer for the bank, and a new intent for the branch.
 */
package com.privania.user.me.ui.capital.card;

import android.app.Activity;
import android.widget.EditText;

import com.privania.user.AppRun;
import com.privania.user.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindCardActivityTest {
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy after each test.
     */
    private ActivityController<BindCardActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Clicks the view with the given id on the current activity and compares the latest toast.
     */
    private void assertToast(int view, String toast) {
        AppRun.click(controller.get().findViewById(view));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardNumberBankBranchHolderAndPhotoAreCheckedInTurn() {
        // opened as the UnionPay page opens it, with the verified card and mobile
        controller = Robolectric.buildActivity(BindCardActivity.class,
                BindCardActivity.getIntent(AppRun.app(), "13800138000", "6228480012345678", false)).setup();
        BindCardActivity bind = controller.get();
        EditText number = bind.findViewById(R.id.tv_card_id);
        // A branch cannot be chosen before a bank; the prompt appears and nothing is started.
        assertToast(R.id.ll_choose_branch, "请选择银行");
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        // the code is sent only for a 16 or 19+ digit number that is the verified card
        String[][] codeCases = {{"", "请输入卡号"}, {"622848001234567", "请输入正确的卡号"},
                {"62284800123456781", "请输入正确的卡号"}, {"6228480012349999", "输入卡号与验证卡号不一致"}};
        for (String[] c : codeCases) {
            number.setText(c[0]);
            assertToast(R.id.tv_get_code, c[1]);
        }

        // On submit, the bank is checked first.
        assertToast(R.id.btn_submit, "请选择银行");
        AppRun.click(bind.findViewById(R.id.ll_choose_bank));
        ShadowActivity.IntentForResult chooseBank = shadowOf(bind).getNextStartedActivityForResult();
        // as the bank list answers
        shadowOf(bind).receiveResult(chooseBank.intent, Activity.RESULT_CANCELED, BindCardActivity.getIntent(AppRun.app(), 2, "中国建设银行"));
        assertToast(R.id.btn_submit, "请选择支行");
        // The branch arrives through newIntent, as a new intent reaches an activity that is
        // already open.
        controller.newIntent(BindCardActivity.getIntent(AppRun.app(), "2-440305", "中国建设银行深圳市南山区支行"));
        assertToast(R.id.btn_submit, "请输入持卡人姓名");
        ((EditText) bind.findViewById(R.id.tv_bank_user_name)).setText("张小明");
        // After bank and branch, submit checks the holder name, the card number and its length,
        // then the card photo.
        number.setText("");
        assertToast(R.id.btn_submit, "请输入卡号");
        number.setText("62284800123456781");
        assertToast(R.id.btn_submit, "请输入正确的卡号");
        number.setText("6228480012345678");
        assertToast(R.id.btn_submit, "请上传银行卡照片");
    }
}
