/*
 * Collects a name, an ID number and photos of both sides of an ID card, then submits them in two
 * requests. A button click records which side is being picked in mType, and takeSuccess stores the
 * compressed image path in the matching slot of mBeforeAndAfter and shows the image. On submit,
 * the fields are checked, both files are sent to the batch image upload, and the reply's file ids
 * are posted with the name and number to the identity endpoint. A successful second reply returns
 * RESULT_OK and closes the screen.
 */
package com.privania.user.me.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperPickerActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.privania.user.R;
import com.privania.user.me.bean.BatchUpLoadImageVo;
import com.privania.user.me.ui.dialog.PhotoChioceDialog;
import com.privania.user.utils.ParamsMap;
import com.privania.user.widget.TitleView;

import java.io.File;

/**
 * 身份证信息
 */

public class AuthenticationActivity extends WrapperPickerActivity<MvpBasePresenter> {

    @BindView(R.id.et_at_name)
    EditText mEtAtName;
    @BindView(R.id.et_at_number)
    EditText mEtAtNumber;
    @BindView(R.id.img_the_reverse_side)
    ImageView mImgTheReverseSide;
    /**
     * Side markers kept in mType between opening the picker and receiving its result.
     */
    private static final int SFRONT = 1;
    private static final int SREVERSESIDE = 2;
    @BindView(R.id.tv_front)
    TextView mTvFront;
    @BindView(R.id.tv_the_reverse_side)
    TextView mTvTheReverseSide;
    @BindView(R.id.img_front)
    ImageView mImgFront;
    String path;
    private int mType;

    /**
     * Slot 0 holds the front photo path and slot 1 the back; a null or empty slot counts as not
     * chosen.
     */
    String[] mBeforeAndAfter;
    /**
     * Input is copied into fields because it is needed again only after the upload reply arrives
     * in showContentView.
     */
    String mEtAtNameStr;
    String mEtAtNumberStr;

    {
        mBeforeAndAfter = new String[2];
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, AuthenticationActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("身份证信息");
    }


    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("api/common/batchUploadImage")) {
            BatchUpLoadImageVo mBatchUpLoadImageVo = (BatchUpLoadImageVo) dataVo;
            // The ids of filedata and filedata2 in the reply become pic1 and pic2, matching the
            // front and back files sent at submit.
            presenter.postData("customer/auth/addIdentityCard", new ParamsMap()
                    .put("person_name", mEtAtNameStr)
                    .put("no", mEtAtNumberStr)
                    .put("pic1", mBatchUpLoadImageVo.getList().getFiledata().getId())
                    .put("pic2", mBatchUpLoadImageVo.getList().getFiledata2().getId())
                    .get());
        } else if (url.contains("customer/auth/addIdentityCard")) {
            showToast("提交成功!");
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @OnClick({R.id.img_delete_positive, R.id.btn_business_license, R.id.img_delete_the_reverse_side, R.id.btn_business_the_reverse_side, R.id.btn_conmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_delete_positive:
                if (!TextUtils.isEmpty(mBeforeAndAfter[0])) {
                    // Clearing the path is what makes submit reject the missing side; resetting
                    // the image alone would not.
                    mBeforeAndAfter[0] = "";
                }
                mImgFront.setImageResource(R.drawable.idcard_positive);
                break;
            case R.id.btn_business_license:
                mType = SFRONT;
                showPickerDialog();
                break;
            case R.id.img_delete_the_reverse_side:
                if (!TextUtils.isEmpty(mBeforeAndAfter[1])) {
                    mBeforeAndAfter[1] = "";
                }
                mImgTheReverseSide.setImageResource(R.drawable.idcard_positive);
                break;
            case R.id.btn_business_the_reverse_side:
                mType = SREVERSESIDE;
                showPickerDialog();
                break;
            case R.id.btn_conmit:
                mEtAtNameStr = mEtAtName.getText().toString();
                if (mEtAtNameStr.length() == 0) {
                    showToast("请输入姓名");
                    return;
                }
                mEtAtNumberStr = mEtAtNumber.getText().toString();
                if (mEtAtNumberStr.length() == 0) {
                    showToast("请输入身份证号码");
                    return;
                }
                // Slots are checked in order, so with both missing only the front-photo prompt
                // appears.
                for (int i = 0; i < mBeforeAndAfter.length; i++) {
                    if (TextUtils.isEmpty(mBeforeAndAfter[i])) {
                        if (i == 0) {
                            showToast("请上传身份证正面照");
                        } else {
                            showToast("请上传身份证背面照");
                        }
                        return;
                    }
                }
                // Only the upload runs here; the identity record is sent once the upload reply
                // arrives.
                presenter.postData("api/common/batchUploadImage", new ParamsMap()
                                .put("type", "identity")
                                .put("filedata", new File(mBeforeAndAfter[0]))
                                .put("filedata2", new File(mBeforeAndAfter[1]))
                                .get()
                        , BatchUpLoadImageVo.class);
                break;
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        TImage image = result.getImage();
        path = image.getCompressPath();
        // Any mType other than the front marker fills the back slot.
        if (mType == SFRONT) {
            mBeforeAndAfter[0] = path;
        } else {
            mBeforeAndAfter[1] = path;
        }
        setPhotoId();
    }

    private void setPhotoId() {

        if (mType == SFRONT) {
            Glide.with(this)
                    .load(mBeforeAndAfter[0])
                    .into(mImgFront);
        } else {
            Glide.with(this)
                    .load(mBeforeAndAfter[1])
                    .into(mImgTheReverseSide);
        }
    }

    @Override
    protected void showPickerDialog() {
        new PhotoChioceDialog(mActivity).setClickCallback(new PhotoChioceDialog.ClickCallback() {
            @Override
            public void doAlbum() {
                // Compression is switched on before both album and camera picks, so takeSuccess
                // can rely on getCompressPath.
                getTakePhoto().onEnableCompress(getCompressConfig(), true);
                getTakePhoto().onPickFromGallery();
            }

            @Override
            public void doCamera() {
                getTakePhoto().onEnableCompress(getCompressConfig(), true);
                getTakePhoto().onPickFromCapture(getFileUri());
            }

            @Override
            public void doCancel() {

            }
        })
                .show();

    }
}
