/*
 * Holds a counted list of bank entries that mirror BankDefaultVo's fields plus an isDefault flag.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class BankListVo extends BaseVo implements Serializable {

    public int count;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String icon;
        public String name;
        public String nono;
        public String no;
        public String bankName;
        public int id;
        public boolean isDefault;
        /**
         * Only this flag is private with an accessor pair; nothing shown sets it, so it starts
         * false.
         */
        private boolean isElcet;

        public boolean isElcet() {
            return isElcet;
        }

        public void setElcet(boolean elcet) {
            isElcet = elcet;
        }
    }


}
