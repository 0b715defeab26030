/*
 * Data holder for a list of channel entries, each with an image, seller id, target and type.
 */
package com.privania.user.home.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class ChannelVo extends BaseVo {
    public List<ListBean> list;

    public static class ListBean {
        public String img;
        public int sellerId;
        public String target;
        public String type;
    }
}
