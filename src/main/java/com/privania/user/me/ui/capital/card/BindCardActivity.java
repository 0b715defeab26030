/*
 * Collects the data needed to bind a bank card and posts it to the server. The bank comes back
 * from ChooseBankActivity through onActivityResult, and the branch arrives through onNewIntent.
 * The mobile and the expected card suffix come from the launch intent. A card photo is uploaded as
 * soon as it is picked, and the returned id is stored for submit. Requesting an SMS code starts a
 * 59-second countdown driven by the Handler, during which no further code request is sent. On a
 * successful save, MyCard is posted on the EventBus and the screen closes.
 */
package com.privania.user.me.ui.capital.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.utils.ToastUtil;
import com.valrabex.wrapper.view.WrapperPickerActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.privania.user.R;
import com.privania.user.basic.bean.event.MyCard;
import com.privania.user.me.bean.vo.UploadImageVo;
import com.privania.user.me.ui.dialog.PhotoChioceDialog;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.io.File;
import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class BindCardActivity extends WrapperPickerActivity<MvpBasePresenter> {


    @BindView(R.id.tv_bind_mobile)
    TextView tvBindMobile;
    @BindView(R.id.tv_card_id)
    EditText tvCardId;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.ll_choose_bank)
    LinearLayout llChooseBank;
    @BindView(R.id.tv_bank_info)
    TextView tvBankInfo;
    @BindView(R.id.ll_choose_branch)
    LinearLayout llChooseBranch;
    @BindView(R.id.tv_bank_user_name)
    EditText tvBankUserName;
    @BindView(R.id.tv_bind_mobile_code)
    EditText tvBindMobileCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.img_add_bind_bank_user)
    ImageView imgAddBindBankUser;
    @BindView(R.id.ll_bnd_user)
    LinearLayout llBndUser;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * The request code for the bank chooser. onActivityResult handles only this code.
     */
    public static final int mRequestCode = 0;
    /**
     * 0 means no bank has been chosen yet. Both the branch chooser and submit refuse to go on
     * while it is 0.
     */
    private int mBanck_id;
    private String mBanck_name;
    private String mBinchId;
    private String mBinch_name;
    private String mWebMobile;
    /**
     * Taken from the launch extra "card". The typed card number must end with it before a code is
     * requested.
     */
    private String mWebCard;
    private String path;
    /**
     * Stays 0 until an upload reply arrives. Submit requires it to be non-zero.
     */
    private int mPicId;
    private String bankUserNumber;
    private boolean countingDown;
    /**
     * Countdown for the code button. Each message carries the seconds left in what and reposts
     * itself one second later with what minus one; at 0 the button is enabled again. countingDown
     * stays true while counting so no second code request is sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what <= 0) {
                countingDown = false;
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
                handler.removeCallbacksAndMessages(null);
            } else {
                tvGetCode.setEnabled(false);
                countingDown = true;
                tvGetCode.setText(String.format("重新发送(%1$d)", msg.what));
                // --msg.what lowers the message's own count before it is reposted. Starting from
                // 59, messages 58, 57 and so on follow one second apart, until 0 resets the
                // button.
                handler.sendEmptyMessageDelayed(--msg.what,
                        1000);
            }
        }
    };


    public static Intent getIntent(Context context, String id, int bankId) {
        return new Intent(context, BindCardActivity.class).putExtra("id",id).putExtra("bankId", bankId);
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, BindCardActivity.class);
    }

    public static Intent getIntent(Context context, String mobile, String card, boolean b) {
        return new Intent(context, BindCardActivity.class).putExtra("mobile", mobile).putExtra("card", card);
    }

    public static Intent getIntent(Context context, int banck_id, String banck_name) {
        return new Intent(context, BindCardActivity.class).putExtra("banck_id", banck_id).putExtra("banck_name", banck_name);
    }

    /**
     * These extras are read in onNewIntent, not initView, so they update an already open screen.
     */
    public static Intent getIntent(Context context, String binchid, String binch_name) {
        return new Intent(context, BindCardActivity.class).putExtra("binchid", binchid).putExtra("binch_name", binch_name);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case mRequestCode:
                if (null != data) {
                    // A reply without banck_id yields 0, which keeps the no-bank state.
                    mBanck_id = data.getIntExtra("banck_id", 0);
                    mBanck_name = data.getStringExtra("banck_name");
                    tvBankName.setText(mBanck_name);
                }
                break;
        }
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_bind_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("绑定银行卡");
        // The mobile and card are present only when the activity was launched with the
        // mobile-and-card overload. The mobile is displayed and later used for the code request.
        mWebMobile = intent.getStringExtra("mobile");
        mWebCard = intent.getStringExtra("card");
        tvBindMobile.setText(mWebMobile);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/common/sendMobileCode")) {
            showToast("发送验证成功");
            // Starts the countdown at 59 one second after a successful send; no second code is
            // asked for in between.
            countingDown = true;
            handler.sendEmptyMessageDelayed(59, 1000);
        } else if (url.contains("customer/bank/save")) {
            EventBus.getDefault().post(new MyCard());
            showToast("绑定银行卡成功");
            this.finish();
        } else if (url.contains("api/common/uploadImage")) {
            UploadImageVo mUploadImageVo = (UploadImageVo) dataVo;
            this.mPicId = mUploadImageVo.id;
        }
    }

    @Override
    protected void onDestroy() {
        // the countdown's pending messages would keep touching this screen's views
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each new intent replaces the chosen branch id and name shown in the branch row.
        mBinchId = intent.getStringExtra("binchid");
        mBinch_name = intent.getStringExtra("binch_name");
        tvBankInfo.setText(mBinch_name);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @OnClick({R.id.ll_choose_bank, R.id.ll_choose_branch, R.id.img_add_bind_bank_user, R.id.ll_bnd_user, R.id.tv_get_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_bank:
                startActivityForResult(ChooseBankActivity.getIntent(this), mRequestCode);
                break;
            case R.id.ll_choose_branch:
                // Branches are chosen per bank, so the province chooser receives mBanck_id.
                if (mBanck_id == 0) {
                    ToastUtil.showShort("请选择银行");
                } else {
                    startActivity(ChooseProvinceActivity.getIntent(this, mBanck_id));
                }
                break;
            case R.id.img_add_bind_bank_user:
                showPickerDialog();
                break;
            case R.id.ll_bnd_user:
                showPickerDialog();
                break;
            case R.id.btn_submit:
                //进行网络提交----手机和卡号都得经过验证
                if (mBanck_id == 0)
                    showToast("请选择银行");
                else if (TextUtils.isEmpty(mBinchId))
                    showToast("请选择支行");
                else {
                    String holderName = tvBankUserName.getText().toString();
                    if (TextUtils.isEmpty(holderName))
                        showToast("请输入持卡人姓名");
                    else {
                        bankUserNumber = tvCardId.getText().toString();
                        if (TextUtils.isEmpty(bankUserNumber))
                            showToast("请输入卡号");
                        else if ((bankUserNumber.length() >= 16)&&((bankUserNumber.length() <= 16)||(bankUserNumber.length() >= 19)))
                            if (mPicId == 0) {
                                showToast("请上传银行卡照片");
                            } else if (!CommonTools.matcherMobile(mWebMobile))
                                showToast("请输入有效的手机号码");
                            else {
                                String code = tvBindMobileCode.getText().toString();
                                if (code.length() < 4) {
                                    showToast("请输入4位验证码");
                                } else {
                                    ArrayMap<String, Serializable> params = new ArrayMap<String, Serializable>();
                                    params.put("isApp", "1");
                                    params.put("bank_id", mBanck_id);
                                    params.put("subBankId", mBinchId);
                                    params.put("account_no", bankUserNumber);
                                    params.put("holder", holderName);
                                    params.put("code", code);
                                    // The photo id is sent as JSON array text, so id 42 becomes
                                    // ["42"].
                                    params.put("img", String.format("[\"%s\"]", mPicId));
                                    presenter.postData("customer/bank/save", params, BaseVo.class);
                                }
                        } else
                            showToast("请输入正确的卡号");
                    }
                }

                break;
            case R.id.tv_get_code:
                bankUserNumber = tvCardId.getText().toString();
                if (TextUtils.isEmpty(bankUserNumber))
                    showToast("请输入卡号");
                else if ((bankUserNumber.length() < 16)||((bankUserNumber.length() > 16)&&(bankUserNumber.length() < 19)))
                    showToast("请输入正确的卡号");
                else if (!bankUserNumber.endsWith(mWebCard))
                    showToast("输入卡号与验证卡号不一致");
                else if (!countingDown) {
                    presenter.getData("api/common/sendMobileCode", new ParamsMap().put("mobile", mWebMobile).put("t", "bankCheck").get());
                }
                break;
        }
    }

    @Override
    protected void showPickerDialog() {
        PhotoChioceDialog chioceDialog = new PhotoChioceDialog(mActivity);
        chioceDialog.setClickCallback(new PhotoChioceDialog.ClickCallback() {
            @Override
            public void doAlbum() {
                // Compression is enabled before each pick. getCompressPath in takeSuccess relies
                // on this.
                getTakePhoto().onEnableCompress(getCompressConfig(), true);
                getTakePhoto().onPickFromGallery();
            }

            @Override
            public void doCamera() {
                getTakePhoto().onEnableCompress(getCompressConfig(), true);
                // The camera writes its capture to the uri supplied by getFileUri.
                getTakePhoto().onPickFromCapture(getFileUri());
            }

            @Override
            public void doCancel() {
            }
        }).show();

    }


    @Override
    public void takeSuccess(TResult result) {
        // Replaces the placeholder with a preview of the compressed image and uploads it straight
        // away. Picking again uploads again, and mPicId keeps the id from the last reply.
        imgAddBindBankUser.setVisibility(View.VISIBLE);
        llBndUser.setVisibility(View.GONE);
        TImage image = result.getImage();
        path = image.getCompressPath();
        Glide.with(this).load(path).into(imgAddBindBankUser);
        ArrayMap<String, Serializable> params = new ParamsMap().put("type", "source").put("filedata", new File(path)).get();
        presenter.postData("api/common/uploadImage", params, UploadImageVo.class);
    }
}
