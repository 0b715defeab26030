/*
 * Shows a category screen: a list of top-level category names beside a three-column grid of
 * categories grouped under section headers, with a child fragment in R.id.fl_cate. On lazy init it
 * requests the category tree once. showContentView sorts the tree by level, hands it to
 * CateAdapter to build sections, and collects the level-1 entries for CateNameAdapter. Tapping a
 * name scrolls the grid to that section, and scrolling the grid selects the name whose header
 * reaches the top. isNameClick keeps these two from fighting, while mShouldScroll and mToPosition
 * carry a two-step scroll across scroll-state callbacks.
 */
package com.privania.user.cate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.presenter.MvpBasePresenter;
import com.valrabex.wrapper.utils.LogUtils;
import com.valrabex.wrapper.view.WrapperMvpFragment;
import com.valrabex.wrapper.zxing.activity.CaptureActivity;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cate.adapter.CateAdapter;
import com.privania.user.cate.adapter.CateNameAdapter;
import com.privania.user.cate.view.GoodListActivity;
import com.privania.user.cate.view.SearchActivity;
import com.privania.user.cate.vo.CateVo;
import com.privania.user.cate.vo.bean.SectionBean;
import com.privania.user.shop.ui.StoreGoodsCategoryFragmet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CateFragment extends WrapperMvpFragment<MvpBasePresenter> {

  @BindView(R.id.name_recyclerView)
  RecyclerView mNameRecyclerView;
  @BindView(R.id.sort_recyclerView)
  RecyclerView mRecyclerView;

  /**
   * Request parameters, reused by every getData call; created in onLazyInitView, so getData must
   * not run before it.
   */
  private ArrayMap<String, Serializable> mParams;
  private CateVo mCateVo;
  private CateNameAdapter mNameAdapter;
  /**
   * Level-1 entries of the loaded data; these are the same objects held by CateAdapter, so their
   * select flag is shared.
   */
  private List<CateVo.DataBean> mNameList;
  private CateAdapter mCateAdapter;
  /**
   * True from a name tap until the user next drags the grid; while true, grid scrolling does not
   * change the selected name.
   */
  private boolean isNameClick;
  /**
   * Set when a target lay beyond the visible rows; the next idle state then finishes the scroll to
   * mToPosition.
   */
  private boolean mShouldScroll;
  private int mToPosition;
  private FragmentTransaction fragmentTransaction;
  private Fragment mCateFragment;
  public CateFragment() {
    // Required empty public constructor
  }

  public static CateFragment newInstance() {
    return new CateFragment();
  }

  @Override
  public int getViewLayout() {
    return R.layout.fragment_cate;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // The child fragment is added once and only shown again afterwards, so it is never stacked
    // twice. A recreated fragment takes back the child that its manager restored.
    fragmentTransaction = getChildFragmentManager().beginTransaction();
    if (mCateFragment == null) mCateFragment = getChildFragmentManager().findFragmentById(R.id.fl_cate);
    if (mCateFragment == null) {
      mCateFragment = StoreGoodsCategoryFragmet.newInstance();
      fragmentTransaction.add(R.id.fl_cate, mCateFragment);
    } else {
      fragmentTransaction.show(mCateFragment);
    }
    fragmentTransaction.commitAllowingStateLoss();

    mNameAdapter = new CateNameAdapter();
    mNameRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
    mNameRecyclerView.setAdapter(mNameAdapter);

    mCateAdapter = new CateAdapter(Glide.with(this));
    // Header rows span all three grid columns so each section starts on its own line, while items
    // take one column each.
    mCateAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
      @Override
      public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        SectionBean<CateVo.DataBean> item = mCateAdapter.getItem(position);
        return item.isHeader() ? 3 : 1;
      }
    });

    mNameRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        for (CateVo.DataBean bean : mNameList) {
          bean.select = false;
        }
        mNameList.get(position).select = true;
        mNameAdapter.notifyDataSetChanged();
        isNameClick = true;
        scrollTo(mNameList.get(position).name);
      }
    });
    mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3));
    mRecyclerView.setAdapter(mCateAdapter);
    mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        SectionBean<CateVo.DataBean> item = mCateAdapter.getItem(position);
        if (!item.isHeader()) {
          startActivity(GoodListActivity.goIntent(getContext(), null, String.valueOf(mCateAdapter.getData().get(position).t.id), null, 0));
        }
      }
    });
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // A user drag hands control back to the scroll sync. A pending two-step scroll toward
        // mToPosition takes its second step once the first one has stopped.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          isNameClick = false;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          if (mShouldScroll) {
            mShouldScroll = false;
            // Posting runs the second step after this callback returns rather than inside it.
            mRecyclerView.post(new Runnable() {
              @Override
              public void run() {
                smoothMoveToPosition(mToPosition);
              }
            });
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
          LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
          int lastItemPosition = linearManager.findLastVisibleItemPosition();
          int firstItemPosition = linearManager.findFirstVisibleItemPosition();
          // Adapter positions below headerLayoutCount are header views with no data row. With one
          // header view, first visible position 5 maps to data index 4.
          int headerLayoutCount = mCateAdapter.getHeaderLayoutCount();
          LogUtils.info("--> first" + firstItemPosition + " last --> " + lastItemPosition + "  -- " + headerLayoutCount);

          if (firstItemPosition > headerLayoutCount - 1) {
            SectionBean<CateVo.DataBean> section = mCateAdapter.getSection(firstItemPosition - headerLayoutCount);
            // The selection changes only when the top visible row is a section header, so the name
            // follows the grid one section at a time.
            if (section.isHeader())
              setSelectName(section.header);
          }
        }
      }
    });
  }

  @Override
  protected void loadData(Bundle savedInstanceState) {
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    mParams = new ArrayMap<>();
    // Level 0 with parent 0 requests the whole tree; the reply arrives in showContentView.
    getData(0, 0);
  }

  private void getData(int level, int parent_id) {
    mParams.put("level", level);
    mParams.put("parent_id", parent_id);
    presenter.getData("api/product_category/category", mParams, CateVo.class);
  }

  @Override
  public void showContentView(String url, BaseVo dataVo) {
    if (dataVo instanceof CateVo) {
      mCateVo = (CateVo) dataVo;
      // A reply of another type, or an empty list, leaves the current screen untouched.
      if (mCateVo.data.size() > 0) {
        setData();
      }
    }
  }

  @OnClick({R.id.qr_code_iv, R.id.search_tv})
  void onViewClick(View view) {
    Intent intent = null;
    // Clicks from any other view id start nothing.
    switch (view.getId()) {
      case R.id.qr_code_iv:
        intent = new Intent(getContext(), CaptureActivity.class);
        // The scanner receives MainActivity's class name under the "className" extra.
        intent.putExtra("className", MainActivity.class.getName());
        break;
      case R.id.search_tv:
        intent = new Intent(getContext(), SearchActivity.class);
        break;
    }

    if (intent != null) {
      startActivity(intent);
    }
  }

  private void setData() {
    // CateAdapter attaches a level-2 entry only if its level-1 parent came earlier, so the list is
    // ordered by level first; the sort keeps the server order within each level. For example,
    // [child(2), A(1)] becomes [A(1), child(2)].
    Collections.sort(mCateVo.data, new DataComparator());
    mCateAdapter.setSection(mCateVo.data);

    // The list is rebuilt on every load, and the name adapter gets the new instance.
    mNameList = new ArrayList<>();
    for (int i = 0; i < mCateVo.data.size(); i++) {
      if (mCateVo.data.get(i).level == 1) {
        mNameList.add(mCateVo.data.get(i));
      }
    }

    // After sorting, index 0 has the lowest level, so when level-1 entries exist this marks the
    // first name.
    mCateVo.data.get(0).select = true;
    mNameAdapter.setNewData(mNameList);
  }

  /**
   * Does nothing while a name tap is driving the scroll. If the matching name is already selected,
   * it returns before redrawing; otherwise it selects that name, clears the others and redraws the
   * list.
   */
  private void setSelectName(String name) {
    if (!isNameClick) {
      for (CateVo.DataBean data : mNameList) {
        if (data.name.equals(name)) {
          if (!data.select) {
            data.select = true;
          } else {
            return;
          }
        } else {
          data.select = false;
        }
      }
      mNameAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Finds the first header whose text equals the name and targets the position one past its data
   * index; if no header matches, nothing scrolls.
   */
  private void scrollTo(String name) {
    List<SectionBean<CateVo.DataBean>> data = mCateAdapter.getData();
    for (SectionBean<CateVo.DataBean> bean : data) {
      if (bean.isHeader() && name.equals(bean.header)) {
        smoothMoveToPosition(data.indexOf(bean) + 1);
        break;
      }
    }
  }


  /**
   * Chooses among three cases by comparing the target with the first and last laid-out rows. With
   * rows 4 to 10 visible, target 2 scrolls back to it. Target 7 is child 3, and scrolling by that
   * child's top brings it to the top edge. Target 15 is off screen and triggers the two-step
   * scroll; on the second call it is laid out and falls into the middle case.
   */
  private void smoothMoveToPosition(int position) {
    int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
    int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
    if (position < firstItem) {
      mRecyclerView.smoothScrollToPosition(position);
    } else if (position <= lastItem) {
      int movePosition = position - firstItem;
      if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
        int top = mRecyclerView.getChildAt(movePosition).getTop();
        mRecyclerView.smoothScrollBy(0, top);
      }
    } else {
      // target not laid out yet: scroll toward it, finish once the scroll is idle
      mRecyclerView.smoothScrollToPosition(position);
      mToPosition = position;
      mShouldScroll = true;
    }
  }

  /**
   * Orders entries by ascending level; entries of equal level compare as equal.
   */
  static class DataComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
      CateVo.DataBean p1 = (CateVo.DataBean) o1;
      CateVo.DataBean p2 = (CateVo.DataBean) o2;

      return p1.level - p2.level;
    }
  }
}
