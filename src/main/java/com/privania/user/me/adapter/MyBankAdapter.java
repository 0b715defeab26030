/*
 * Lists bank cards with logo, bank name and masked card number. When type is 1, the selected card
 * gets a highlighted background and the others a plain one; for any other type, every card uses
 * the plain background.
 */
package com.privania.user.me.adapter;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.manager.ImageManager;
import com.privania.user.R;
import com.privania.user.basic.adapter.BaseRecyclerHolder;
import com.privania.user.me.bean.vo.BankListVo;

public class MyBankAdapter extends BaseQuickAdapter<BankListVo.ListBean, BaseRecyclerHolder> {
    private int type;//为1时显示选中状态

    public MyBankAdapter() {
        super(R.layout.item_my_bank_list);
    }
    
    @Override
    protected void convert(BaseRecyclerHolder helper, BankListVo.ListBean item) {
        RelativeLayout rl_bank =  helper.getView(R.id.rl_bank);
        if(type==1){
            if(item.isElcet()){
                rl_bank.setBackgroundResource(R.drawable.layer_rounded_edges_green_elect);
            }else{
                rl_bank.setBackgroundResource(R.drawable.layer_rounded_edges_green_);
            }
        }else{
            rl_bank.setBackgroundResource(R.drawable.layer_rounded_edges_green_);
        }


        ImageManager.load(mContext, helper.getView(R.id.img_my_bank_band), item.icon, R.drawable.ic_placeholder_1);
        helper.setText(R.id.tv_my_bank_bank_card_name, item.bankName);
        // Keeps only the last four characters, so nono needs at least four; for example 6222001234
        // becomes ****1234.
        helper.setText(R.id.tv_bank_card_namber, String.format("****%s", item.nono.substring(item.nono.length() - 4, item.nono.length())));
    }

    /**
     * Does not refresh the list, so it should be set before rows are bound or be followed by a
     * refresh.
     */
    public void setType(int type) {
        this.type = type;
    }
}
