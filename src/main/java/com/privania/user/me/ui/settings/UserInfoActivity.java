/*
 * Shows and edits the member's profile, all through the editCustomer call. loadData posts it with
 * no fields to fetch the profile, and saving posts the edited fields. A picked avatar is first
 * uploaded with uploadImage, and the returned id is then posted as avatar. Every editCustomer
 * answer refills the form, and two flags decide what else happens: the first answer counts as the
 * initial load, later ones toast 保存成功 and post InfoChanged, and only an answer after the save
 * button also closes the screen.
 */
package com.privania.user.me.ui.settings;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jph.takephoto.model.TResult;
import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperPickerActivity;
import com.privania.user.R;
import com.privania.user.basic.bean.event.InfoChanged;
import com.privania.user.me.bean.vo.MemberDataVo;
import com.privania.user.me.bean.vo.UploadImageVo;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料: loads the profile with editCustomer (no fields: nothing changes), saves the edited
 * fields or a new avatar (uploaded first, then set by its id) with it, and posts InfoChanged so
 * the member centre reloads.
 */
public class UserInfoActivity extends WrapperPickerActivity<MvpBasePresenter> {

    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.et_notes)
    EditText etNotes;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    /**
     * False until the first editCustomer answer, which is treated as the load rather than a save.
     */
    private boolean loaded;
    /**
     * Set only by the save button; avatar uploads leave it false, so the screen stays open after
     * them.
     */
    private boolean saving;

    public static Intent getIntent(Context context) {
        return new Intent(context, UserInfoActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("个人资料");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        presenter.postData("api/member_setting/editCustomer", MemberDataVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/common/uploadImage")) {
            // Second step of an avatar change: the uploaded image's id is saved as the avatar, and
            // that answer goes through the refresh below.
            presenter.postData("api/member_setting/editCustomer",
                    new ParamsMap().put("avatar", ((UploadImageVo) dataVo).id).get(), MemberDataVo.class);
        } else if (url.contains("api/member_setting/editCustomer")) {
            MemberDataVo vo = (MemberDataVo) dataVo;
            ImageManager.load(this, ivHeader, vo.avatar, R.drawable.default_avatar);
            etName.setText(vo.name);
            etNickName.setText(vo.nickName);
            // Any sex value other than man or woman leaves both buttons unchecked.
            rbMan.setChecked("man".equals(vo.sex));
            rbWoman.setChecked("woman".equals(vo.sex));
            tvBirthday.setText(vo.birthday);
            etNotes.setText(vo.notes);
            tvMobile.setText(String.format("手机号码：%1$s", vo.mobile));
            if (loaded) {
                showToast("保存成功");
                EventBus.getDefault().post(new InfoChanged());
                if (saving) {
                    finish();
                }
            }
            // Set after the check, so the very first answer skips the toast and the event.
            loaded = true;
        }
    }

    @OnClick({R.id.layout_header, R.id.tv_birthday, R.id.btn_save})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_header:
                showPickerDialog();
                break;
            case R.id.tv_birthday:
                Calendar c = Calendar.getInstance();
                String birthday = tvBirthday.getText().toString();
                // A stored birthday such as 1990-3-7 seeds the picker; Calendar months are
                // 0-based, so month 3 becomes 2. Text not in this form leaves the picker on
                // today's date.
                if (birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                    String[] ymd = birthday.split("-");
                    c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                }
                new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is 0-based, hence +1; the result is zero-padded, e.g.
                        // 1990-03-07, which the pattern above still accepts.
                        tvBirthday.setText(String.format("%1$d-%2$02d-%3$02d", year, month + 1, dayOfMonth));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_save:
                // Only the name is required; the other fields are sent as typed, even when empty.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入用户名");
                    return;
                }
                saving = true;
                // Sex is sent as man or woman from the checked button, or as null through
                // putWithoutEmpty when neither is checked; birthday is sent as the text shown.
                presenter.postData("api/member_setting/editCustomer", new ParamsMap()
                        .put("name", name)
                        .put("nickName", etNickName.getText().toString().trim())
                        .putWithoutEmpty("sex", rbMan.isChecked() ? "man" : rbWoman.isChecked() ? "woman" : null)
                        .put("birthday", tvBirthday.getText().toString())
                        .put("notes", etNotes.getText().toString().trim())
                        .get(), MemberDataVo.class);
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        // The picked image's original file is uploaded, and the answer continues in
        // showContentView.
        presenter.postData("api/common/uploadImage", new ParamsMap().put("type", "avatar")
                .put("filedata", new File(result.getImage().getOriginalPath())).get(), UploadImageVo.class);
    }
}
