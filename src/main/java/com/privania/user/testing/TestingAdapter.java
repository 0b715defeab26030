package com.privania.user.testing;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privania.user.R;

/**
 * The hosts to choose from; the chosen row shows a check mark.
 */
public class TestingAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /** Index of the chosen host, -1 while none is chosen. */
    public int selected = -1;

    public TestingAdapter() {
        super(R.layout.item_testing);
    }

    public void setSelected(int position) {
        selected = position;
        // The whole list is rebound so that the previously chosen row loses its mark as well.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.testing_tv_host, item);
        // The layout position counts header rows, so the header count is subtracted to compare it
        // with the data index in selected.
        helper.setVisible(R.id.testing_iv_check, helper.getLayoutPosition() - getHeaderLayoutCount() == selected);
    }
}
