/*
 * Holds an upload response: msg, an error code, an id, and a list of URLs, each paired with a size
 * string.
 */
package com.privania.user.me.bean.vo;

import com.valrabex.wrapper.model.BaseVo;

import java.util.List;

public class UploadImageVo extends BaseVo {

    public String msg;
    public int error;
    public int id;
    public List<UrlsBean> urls;

    public static class UrlsBean {

        public String size;
        public String url;
    }
}
