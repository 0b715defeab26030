package com.valrabex.wrapper.network;

import com.valrabex.wrapper.model.BaseVo;

/**
 * One reply as the presenter hands it on: the relative url as it was requested, the state, the
 * message and the parsed model (null when the reply carries no data).
 */
public class ResponseInfo {
    /** 成功 */
    public static final int SUCCESS = 1;
    /** 服务器返回的失败, msg 为服务器的提示 */
    public static final int FAILURE = -1;
    /** 网络不可用或服务器异常 */
    public static final int NET_ERROR = -2;
    /** 请求超时 */
    public static final int TIMEOUT = -3;
    /** 数据解析失败 */
    public static final int PARSE_ERROR = -4;

    /**
     * The relative url without the host, so a view can compare it with the constant it requested.
     */
    private final String url;
    private final int state;
    private final String msg;
    private final BaseVo dataVo;

    public ResponseInfo(String url, int state, String msg, BaseVo dataVo) {
        this.url = url;
        this.state = state;
        this.msg = msg;
        this.dataVo = dataVo;
    }

    /**
     * Used for failures, which carry no model; getDataVo() then returns null.
     */
    public ResponseInfo(String url, int state, String msg) {
        this(url, state, msg, null);
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public BaseVo getDataVo() {
        return dataVo;
    }
}
