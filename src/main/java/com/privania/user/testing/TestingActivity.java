/*
 * Screen that lets the user pick a server host from the R.array.hosts list before the app proper
 * starts. The picked position is stored under the testing_selected preference and restored each
 * time the screen opens, so the previous choice is preselected. The commit button writes the
 * chosen host string into ApiConfig.HOST, then opens SplashActivity and closes this screen.
 */
package com.privania.user.testing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.network.ApiConfig;
import com.valrabex.wrapper.utils.PackageUtils;
import com.valrabex.wrapper.view.WrapperActivity;
import com.privania.user.R;
import com.privania.user.basic.SplashActivity;
import com.privania.user.utils.PreferenceUtils;
import com.privania.user.widget.TitleView;

import java.util.Arrays;

import me.winds.widget.usage.ToastView;

public class TestingActivity extends WrapperActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_mark)
    TextView tv_mark;
    TestingAdapter adapter;

    @Override
    protected int getViewLayout() {
        return R.layout.activity_testing;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setCenterText("请选择要进入的站点");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new TestingAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(Arrays.asList(getResources().getStringArray(R.array.hosts)));
        // -1 is the default when no position was ever stored, and the commit button treats -1 as
        // no choice.
        adapter.setSelected(PreferenceUtils.getPreference(mActivity, "testing_selected", -1));
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Saved at once on tap, so the choice survives even if commit is never pressed.
                PreferenceUtils.putPreference(mActivity, "testing_selected", position);
                adapter.setSelected(position);
            }
        });
        tv_mark.setText(String.format("",
                PackageUtils.getVersionCode(), PackageUtils.getVersionName(),
                ""));
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // -1 means neither a stored nor a tapped position exists, so the user is told to choose
        // first.
        if (adapter.selected == -1) {
            ToastView.showToastInCenter(mActivity, "请选择要进入的站点", Toast.LENGTH_SHORT);
        } else {
            // HOST is set through the class name, so any later code reading ApiConfig.HOST sees
            // the chosen entry.
            ApiConfig.HOST = adapter.getItem(adapter.selected);
            startActivity(new Intent(mActivity, SplashActivity.class));
            // Finishing removes the picker from the back stack, so Back from the splash screen
            // does not return here.
            finish();
        }
    }
}
