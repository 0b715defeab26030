/*
 * The store home page. loadData posts "api/store/index", and showContentView dispatches each reply
 * by its url. The index reply goes to setData, which fills the header, adds the goods fragment
 * once and, for a logged-in user, asks whether the store is followed. The follow-check, add and
 * cancel replies update the follow label and mIsFavorite; add and cancel also move the follower
 * count by one locally. One params map is reused for every request, and the goods fragment shows
 * or hides the store-information panel through slide and declineIn.
 */
package com.privania.user.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.manager.ImageManager;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpActivity;
import com.valrabex.wrapper.zxing.activity.CaptureActivity;
import com.joooonho.SelectableRoundedImageView;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.basic.bean.event.LoginChanged;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.view.SearchActivity;
import com.privania.user.shop.vo.GeneralVo;
import com.privania.user.shop.vo.MemberFavoriteStoreCheckVo;
import com.privania.user.shop.vo.StoreIndexVo;
import com.privania.user.shop.vo.StoreRecommendedVo;
import com.privania.user.utils.AnimationUtil;
import com.privania.user.widget.TitleView;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;

public class ShopActivity extends WrapperMvpActivity<MvpBasePresenter>
        implements BaseQuickAdapter.OnItemClickListener, StoreGoodsCategoryFragmet.slidingChange {
    public static final int SMCARNUMR = 0;
    @BindView(R.id.img_avatar)
    SelectableRoundedImageView imgAvatar;
    @BindView(R.id.img_store_state)
    ImageView mImgStoreState;

    @BindView(R.id.tvShopTitle)
    TextView tvShopTitle;
    @BindView(R.id.tvFollowNum)
    TextView tvFollowNum;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.tv_shop_phone)
    TextView mTvShopPhone;
    @BindView(R.id.tv_shop_address)
    TextView mTvShopAddress;
    @BindView(R.id.tv_shop_time)
    TextView mTvShopTime;
    @BindView(R.id.rl_store_information)
    RelativeLayout mRlStoreInformation;

    /**
     * Decides whether a tap on the follow button sends cancel or add. It is set only by
     * setMemberFavoriteStoreCheck.
     */
    private boolean mIsFavorite;//  是否已关注

    /**
     * Parsed from the index reply, then raised or lowered by one on each add or cancel reply, with
     * no fresh count fetched from the server.
     */
    private int mFavoriteQty;//关注量

    private int id;
    private String name;
    /**
     * Assigned in setData, either found in fl_content or newly created there. Until then it is
     * null, and onActivityResult forwards nothing.
     */
    private Fragment mStoreGoodsCategoryFragmet;
    private FragmentTransaction fragmentTransaction;
    private String mPhone;
    private StoreRecommendedVo mStoreRecommendedVo;
    /**
     * Shared by every request. Each later request clears it before putting its own key.
     */
    private ArrayMap<String, Serializable> mParams;

    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing ShopActivity in the task has the activities above
     * it removed and receives this intent, instead of a new instance being stacked.
     */
    public static Intent goIntent(Context context, int id) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Carries no id, so initView reads 0.
     */
    public static Intent goIntent(Context context) {
        Intent intent = new Intent(context, ShopActivity.class);
        return intent;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_shop;
    }

    @Override
    protected int getTitleState() {
        return -1;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mStoreGoodsCategoryFragmet != null) {
            // Forwarding the result lets the goods fragment handle results for activities that it
            // started.
            mStoreGoodsCategoryFragmet.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        mParams = new ArrayMap<>();
        mParams.put("id", id);
        presenter.postData("api/store/index", mParams, StoreIndexVo.class);


    }

    private void favoriteStoreCheck() {
        //判断是否关注
        mParams.clear();
        mParams.put("oid", id);
        presenter.postData("api/member_favoriteStore/check", mParams, MemberFavoriteStoreCheckVo.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.equals("api/store/index")) {

            setData(dataVo);

        } else if (url.equals("api/member_favoriteStore/check")) {
            MemberFavoriteStoreCheckVo mMemberFavoriteStoreCheckVo = (MemberFavoriteStoreCheckVo) dataVo;
            setMemberFavoriteStoreCheck(mMemberFavoriteStoreCheckVo.isFavorite);
        } else if (url.equals("api/member_favoriteStore/add")) {

            // For example, a count of 12 becomes 13 and the label shows "13人".
            setMemberFavoriteStoreCheck(1);
            mFavoriteQty++;
            tvFollowNum.setText(String.format("%s人", mFavoriteQty));

        } else if (url.equals("api/member_favoriteStore/cancel")) {
            setMemberFavoriteStoreCheck(0);
            mFavoriteQty--;
            tvFollowNum.setText(String.format("%s人", mFavoriteQty));
        }
    }

    public void setData(BaseVo dataVo) {
        StoreIndexVo mStoreIndexVo = (StoreIndexVo) dataVo;
        imgAvatar.setImageResource(R.drawable.ic_placeholder_1);
        ImageManager.load(mActivity, imgAvatar, mStoreIndexVo.avatar);

        // openStatus picks the open icon or the resting icon.
        mImgStoreState.setImageResource(mStoreIndexVo.openStatus ? R.drawable.state_business : R.drawable.state_rest);
        name = mStoreIndexVo.name;

        setTitle(name);
        tvShopTitle.setText(name);
        mPhone = mStoreIndexVo.contactWay;
        mTvShopPhone.setText(mPhone);
        mTvShopTime.setText(mStoreIndexVo.businessHours);
        mTvShopAddress.setText(mStoreIndexVo.address);
        // favoriteQty arrives as text and must hold an integer. It is parsed so that later add or
        // cancel replies can adjust it, while the label here shows the raw text.
        mFavoriteQty = Integer.parseInt(mStoreIndexVo.favoriteQty);
        tvFollowNum.setText(String.format("%s人", mStoreIndexVo.favoriteQty));
        // The goods fragment is added once; after recreation the fragment manager has restored it.
        mStoreGoodsCategoryFragmet = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (mStoreGoodsCategoryFragmet == null) {
            mStoreGoodsCategoryFragmet = StoreGoodsCategoryFragmet.newInstance(id, name, this);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_content, mStoreGoodsCategoryFragmet);
            fragmentTransaction.show(mStoreGoodsCategoryFragmet);
            // Allowing state loss lets the commit proceed even after the activity's state has been
            // saved. In that case the fragment may be missing after a restore, and the null check
            // above adds it again.
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Guests get no follow check, so the label and mIsFavorite keep their defaults until a
        // LoginChanged event.
        if (WrapperApplication.isLogin()) {
            favoriteStoreCheck();
        }
    }

    private void setMemberFavoriteStoreCheck(int isFavorite) {
        // 0 means not followed; any other value counts as followed.
        tvFollow.setText(isFavorite == 0 ? "关注" : "已关注");
        mIsFavorite = (isFavorite != 0);
    }

    @Subscribe
    public void onEvent(LoginChanged mLoginChanged) {
        // Re-checking after a login change updates the follow label for the new account.
        favoriteStoreCheck();
    }

    @OnClick({R.id.iv_return, R.id.ll_search, R.id.iv_scan, R.id.rl_follow, R.id.tv_shop_phone, R.id.tv_all_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.ll_search:
                startActivity(SearchActivity.goIntent(this, String.valueOf(id)));
                break;
            case R.id.iv_scan:
                startActivity(CaptureActivity.getIntent(this, ShopActivity.class.getName()));
                break;
            case R.id.rl_follow:
                mParams.clear();
                mParams.put("oid", id);
                // Only the request is sent here. The label, flag and count change only when the
                // reply reaches showContentView.
                if (mIsFavorite) {
                    presenter.postData("api/member_favoriteStore/cancel", mParams, GeneralVo.class);
                } else {
                    presenter.postData("api/member_favoriteStore/add", mParams, GeneralVo.class);
                }
                break;
            case R.id.tv_shop_phone:
                call(mPhone);
                break;
            case R.id.tv_all_goods:
                // StoreGoodsFragment.ALLBABY is passed as the category, so the list opens on all
                // of the store's goods.
                startActivity(StoreGoodsListActivity.goIntent(this, String.valueOf(id), String.valueOf(StoreGoodsFragment.ALLBABY), this.name));
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        startActivity(GoodDetailActivity.goIntent(this, String.valueOf(mStoreRecommendedVo.list.get(position).pid), mStoreRecommendedVo.list.get(position).sellerId, name, false));
    }

    @Override
    public void slide() {
        showToast("上滑");
        // Checking visibility first means repeated slide calls do not replay the entry animation.
        if (mRlStoreInformation.getVisibility() == View.GONE) {
            mRlStoreInformation.setVisibility(View.VISIBLE);
            mRlStoreInformation.setAnimation(AnimationUtil.moveToViewLocation());
        }
    }

    @Override
    public void declineIn() {
        showToast("下滑");
        // The panel is hidden only if it is showing, so repeated calls do not replay the exit
        // animation.
        if (mRlStoreInformation.getVisibility() == View.VISIBLE) {
            mRlStoreInformation.setVisibility(View.GONE);
            mRlStoreInformation.setAnimation(AnimationUtil.moveToViewBottom());
        }
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialler with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

    }
}
