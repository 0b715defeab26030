/*
 * Holds one page of wallet records with count plus income and expense totals. Each entry is
 * flagged is_income and has an amount, a date string and a description.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class WalletListVo extends BaseVo {

    public int count;
    public double income;
    public double expense;
    public List<ListBean> list;

    public static class ListBean {

        public boolean is_income;
        public String type;
        public double amount;
        public String date;
        public int budgetType;
        public String description;
    }
}
