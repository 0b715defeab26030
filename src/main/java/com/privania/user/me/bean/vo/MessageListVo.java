/*
 * Holds a counted list of messages with title, content, a time string and an isRead flag.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class MessageListVo extends BaseVo {

    public int count;
    public List<ListBean> list;

    /**
     * Only the entries are Serializable, so a single message can be serialized without the
     * enclosing list object.
     */
    public static class ListBean implements Serializable {

        public String title;
        public String content;
        public String time;
        public boolean isRead;
    }
}
