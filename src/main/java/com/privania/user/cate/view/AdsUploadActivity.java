/*
 * Lets the user buy a new ad or edit an existing one: pick an image, enter a link, a contact
 * mobile and a day count. Picking an image uploads it at once and keeps the returned server id;
 * confirm validates the form and submits either a create-order request or an edit request.
 * showContentView routes each response by its URL. A created order opens PayActivity with the
 * order number and closes this form. An edit success shows a toast and posts AdsInfoEvent. The two
 * getIntent factories choose the mode, and edit mode first loads the existing ad and locks the day
 * count.
 */
package com.privania.user.cate.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ApiConfig;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.utils.NumberUtils;
import com.valrabex.wrapper.utils.StringUtils;
import com.valrabex.wrapper.view.WrapperPickerActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.privania.user.R;
import com.privania.user.cart.event.AdsInfoEvent;
import com.privania.user.cart.view.PayActivity;
import com.privania.user.cate.vo.AdsInfoVo;
import com.privania.user.me.bean.vo.GenerateVo;
import com.privania.user.me.bean.vo.UploadImageVo;
import com.privania.user.me.ui.dialog.PhotoChioceDialog;
import com.privania.user.utils.CommonTools;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.io.File;
import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class AdsUploadActivity extends WrapperPickerActivity<MvpBasePresenter> {

    @BindView(R.id.iv_ads)
    ImageView ivAds;
    @BindView(R.id.edit_url)
    EditText editUrl;
    @BindView(R.id.edit_mobile)
    EditText editMobile;
    @BindView(R.id.btn_day)
    Button btnDay;
    @BindView(R.id.btn_months)
    Button btnMonths;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.et_day)
    EditText etDay;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    /**
     * Compressed local path of the image most recently picked; it is the file sent to the upload
     * endpoint.
     */
    private String mAdsPath;
    private UploadImageVo uploadImageVo;
    /**
     * Server id of the ad image, either from the last upload or from the loaded ad. It stays 0
     * until one exists, and confirm refuses to submit while it is 0 or less.
     */
    private int mImageId;

    /**
     * The product and seller ids are used only in create mode. mSellerId is parsed to an int when
     * the payment screen opens.
     */
    private String mGoodId;
    private String mSellerId;

    private AdsInfoVo mAdsInfo;
    private int mAdsId;//编辑时的广告id

    /**
     * Read from the intent and defaults to false. Only the edit factory sets it to true.
     */
    private boolean isEdit;

    /**
     * Create-mode intent. It carries the product and seller ids, and leaves out both the ad id and
     * isEdit.
     */
    public static Intent getIntent(Context context, String good_id, String sellerId) {
        return new Intent(context, AdsUploadActivity.class)
                .putExtra("good_id", good_id)
                .putExtra("sellerId", sellerId);
    }

    /**
     * Edit-mode intent. It carries the ad id and sets isEdit to true.
     */
    public static Intent getIntent(Context context, int id) {
        return new Intent(context, AdsUploadActivity.class)
                .putExtra("id", id)
                .putExtra("isEdit", true);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_upload_ads;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("示例商城");
        mGoodId = intent.getStringExtra("good_id");
        mSellerId = intent.getStringExtra("sellerId");
        // Defaults to 0 when the extra is absent, which is the case for every create-mode launch.
        mAdsId = intent.getIntExtra("id", 0);
        isEdit = intent.getBooleanExtra("isEdit", false);
        btnDay.setSelected(true);

        etDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The label is rebuilt from the raw day text, in colour #E71C38. For example, typing
            // "30" passes "30" itself to StringUtils.getValueText, and an empty field passes "0".
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    tvMoney.setText(StringUtils.getValueText("#E71C38", "天<b>共", s.toString(), "元"));
                } else
                    tvMoney.setText(StringUtils.getValueText("#E71C38", "天<b>共", "0", "元"));
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Only edit mode fetches the existing ad; create mode starts from the layout's blank form.
        if (isEdit)
            presenter.getData("api/member_adsOrder/getAdsInfo", new ParamsMap().put("id", mAdsId).get(), AdsInfoVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Matching uses contains, and the branch order decides which handler a response reaches.
        if (url.contains("api/common/uploadImage")) {
            uploadImageVo = (UploadImageVo) dataVo;
            // A new upload replaces mImageId even in edit mode, so the next edit submits the new
            // image.
            mImageId = uploadImageVo.id;
            // The preview uses the first returned URL. If none came back, the id is still kept but
            // the preview image stays unchanged.
            if (uploadImageVo.urls != null && uploadImageVo.urls.size() > 0) {
                ImageManager.load(mActivity, ivAds, uploadImageVo.urls.get(0).url);
            }

        } else if (url.contains(ApiConfig.API_CREATE_ADS_ORDER)) {
            GenerateVo generalVo = (GenerateVo) dataVo;
            // Opens payment for order type "ADS_ORDER" with the returned order number. Finishing
            // here means Back does not return to a form that has already been submitted.
            startActivity(PayActivity.goIntent(mActivity, Integer.parseInt(mSellerId), "ADS_ORDER", generalVo.orderNo));
            finish();
        } else if (url.contains("api/member_adsOrder/getAdsInfo")) {
            // Fills the form from the saved ad. The day count is shown but disabled and
            // unfocusable, because an edit request never sends days.
            mAdsInfo = (AdsInfoVo) dataVo;
            mImageId = mAdsInfo.imgId;
            ImageManager.load(mActivity, ivAds, mAdsInfo.imgSrc);
            editUrl.setText(mAdsInfo.url);
            editMobile.setText(mAdsInfo.contact);
            etDay.setText(String.valueOf(mAdsInfo.days));
            etDay.setEnabled(false);
            etDay.setFocusable(false);
            etDay.setFocusableInTouchMode(false);
        } else if (url.contains("api/member_adsOrder/editAdsInfo")) {
            // The screen stays open after a successful edit. The AdsInfoEvent lets other
            // subscribers reload the ad data.
            showToast("修改成功");
            EventBus.getDefault().post(new AdsInfoEvent());
        }
    }

    @OnClick({R.id.btn_confirm, R.id.btn_upload, R.id.btn_day, R.id.btn_months})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Checks run in this order: day count, mobile present, mobile format, image. The first
            // one that fails shows a toast and returns without submitting.
            case R.id.btn_confirm:
                // An empty field or "0" is below the one-day minimum.
                if (NumberUtils.parseInt(etDay.getText().toString(), 0) < 1) {
                    showToast("投放时长不能小于1");
                    return;
                }

                // The empty check comes before the format check, so a blank field gets its own
                // message instead of the format error.
                if (TextUtils.isEmpty(editMobile.getText().toString())) {
                    showToast("联系电话不能为空");
                    return;
                }
                if (!CommonTools.matcherMobile(editMobile.getText().toString())) {
                    showToast("手机号码格式不正确");
                    return;
                }

                // Ensures an image id exists, either from an upload in this session or from the
                // loaded ad.
                if (mImageId <= 0) {
                    showToast("请上传广告图片");
                    return;
                }

                submitAds();

                break;
            case R.id.btn_upload:
                showPickerDialog();
                break;
            // In edit mode the period buttons do nothing, and the loaded day count stays as it is.
            case R.id.btn_day:
                if (!isEdit) {
                    btnDay.setSelected(true);
                    btnMonths.setSelected(false);
                    // Day mode resets the count to 1 and makes the field editable. setText also
                    // fires the watcher, which updates the amount label.
                    etDay.setText("1");
                    etDay.setFocusable(true);
                    etDay.setFocusableInTouchMode(true);
                }

                break;
            case R.id.btn_months:
                if (!isEdit) {
                    btnDay.setSelected(false);
                    btnMonths.setSelected(true);
                    // Month mode fixes the count at 30 and makes the field unfocusable, so the
                    // user cannot type over it.
                    etDay.setText("30");
                    etDay.setFocusable(false);
                    etDay.setFocusableInTouchMode(false);
                }

                break;
        }
    }

    /**
     * Create mode sends the product id, seller id, image id, link, raw day text and contact, and
     * expects a GenerateVo carrying the order number. Edit mode sends the ad id, image id, link
     * and contact, but no days. The link field is sent without any check, even when empty.
     */
    public void submitAds() {
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        if (!isEdit) {
            params.put("pid", mGoodId);
            params.put("oid", mSellerId);
            params.put("imgId", mImageId);
            params.put("url", editUrl.getText().toString());
            params.put("days", etDay.getText().toString());
            params.put("contact", editMobile.getText().toString());
            presenter.postData(ApiConfig.API_CREATE_ADS_ORDER, params, GenerateVo.class);
        } else {
            params.put("id", mAdsId);
            params.put("imgId", mImageId);
            params.put("url", editUrl.getText().toString());
            params.put("contact", editMobile.getText().toString());
            presenter.postData("api/member_adsOrder/editAdsInfo", params, BaseVo.class);
        }
    }

    /**
     * Uses the compressed path, which exists because compression is enabled before every pick. The
     * file goes to the upload endpoint under the key "proAds", and the reply is handled in
     * showContentView's upload branch.
     */
    @Override
    public void takeSuccess(TResult result) {
        TImage image = result.getImage();
        mAdsPath = image.getCompressPath();
        presenter.postData("api/common/uploadImage", new ParamsMap().put("proAds", new File(mAdsPath)).get(), UploadImageVo.class);
    }

    @Override
    protected void showPickerDialog() {
        new PhotoChioceDialog(mActivity).setClickCallback(new PhotoChioceDialog.ClickCallback() {
            @Override
            public void doAlbum() {
                // Compression is enabled before each gallery or camera pick, so takeSuccess can
                // read the compressed path.
                getTakePhoto().onEnableCompress(getCompressConfig(), true);
                getTakePhoto().onPickFromGallery();
            }

            @Override
            public void doCamera() {
                getTakePhoto().onEnableCompress(getCompressConfig(), true);
                getTakePhoto().onPickFromCapture(getFileUri());
            }

            // Cancelling the dialog starts no picker, so takeSuccess is not called.
            @Override
            public void doCancel() {

            }
        }).show();
    }
}
