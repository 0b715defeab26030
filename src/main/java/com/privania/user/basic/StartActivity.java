/*
 * Shows five fixed guide images in a non-looping banner, then moves to MainActivity either two
 * seconds after the last page is selected or at once when the scroll listener reports a left move
 * on the last page with rightDisX above 200. enterHome clears pending handler messages, starts
 * LocationService, opens MainActivity and finishes this screen.
 */
package com.privania.user.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.view.WrapperMvpActivity;
import com.privania.user.R;
import com.privania.user.widget.SolveConvenientBanner;
import com.privania.user.widget.TitleView;

import java.util.Arrays;
import java.util.List;

public class StartActivity extends WrapperMvpActivity<MvpBasePresenter> {

    @BindView(R.id.mConvenientBanner)
    SolveConvenientBanner mConvenientBanner;
    /**
     * Array order is page order; images.length - 1 is the last page index used by both exit
     * triggers.
     */
    Integer[] images = {R.drawable.start_one, R.drawable.start_two, R.drawable.start_three, R.drawable.start_four,
            R.drawable.start_five};
    public final int WHAT_ENTER = 0;
    /**
     * Set on the first drag trigger so repeated scroll callbacks cannot call enterHome again.
     */
    private boolean startable;

    @Override
    public int getViewLayout() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        setHomeIndexConvenientBanner(Arrays.asList(images));
        mConvenientBanner.setOnScrollListener(new SolveConvenientBanner.OnScrollListener() {
            @Override
            public void onScroll(int position, boolean left, boolean right, int rightDisX) {
                // With five images the check fires only on position 4.
                if (position == (images.length - 1) && left && rightDisX > 200 && !startable) {
                    startable = true;
                    enterHome();
                }
            }
        });
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    protected int getTitleState() {
        return -1;
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == WHAT_ENTER) {
                enterHome();
            }
        }
    };

    public void enterHome() {
        // Clears any delayed WHAT_ENTER queued from the last page so it cannot run enterHome a
        // second time after a drag already did.
        handler.removeCallbacksAndMessages(null);
        startService(new Intent(this, LocationService.class));
        startActivity(MainActivity.getIntent(this));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so a pending delay cannot open MainActivity after this activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void setHomeIndexConvenientBanner(List<Integer> list) {
        // Auto-turning stops and looping is off so the last page is a real end and positions match
        // indices into images.
        mConvenientBanner.stopTurning();
        mConvenientBanner.setCanLoop(false);
        mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder() {
                return new Holder<Integer>() {
                    ImageView view;

                    @Override
                    public View createView(Context context) {
                        // The item_image layout's root must be an ImageView for this cast; the
                        // holder keeps it for UpdateUI.
                        view = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.item_image, null);
                        return view;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, Integer data) {
                        view.setImageResource(data);
                    }
                };
            }
        }, list);
        mConvenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change cancels the pending timer, and only reaching the last page
                // starts a new 2000 ms one. Example: landing on page 4 and swiping back to 3
                // within two seconds cancels the exit.
                handler.removeCallbacksAndMessages(null);
                if (position == (images.length - 1)) {//最后一页
                    Message msg = new Message();
                    msg.what = WHAT_ENTER;
                    handler.sendMessageDelayed(msg, 2000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
