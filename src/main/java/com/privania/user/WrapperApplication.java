package com.privania.user;

import com.baidu.mapapi.SDKInitializer;
import com.privania.user.me.bean.vo.MemberVo;
import com.valrabex.wrapper.MainApplication;

/**
 * The app's Application: sets up the global SDKs and holds the logged-in member for the process.
 */
public class WrapperApplication extends MainApplication {

    /** 当前登录的会员, 未登录为 null */
    private static MemberVo member;

    /**
     * Null while no member is logged in.
     */
    public static MemberVo getMember() {
        return member;
    }

    /**
     * Passing null logs the member out, and isLogin then returns false.
     */
    public static void setMember(MemberVo memberVo) {
        member = memberVo;
    }

    public static boolean isLogin() {
        return member != null;
    }

    @Override
    public void onCreate() {
        // The base class's setup runs first. The map SDK is then set up once for the whole
        // process.
        super.onCreate();
        // 百度地图 SDK 须在使用 MapView / LocationClient 之前初始化
        SDKInitializer.initialize(this);
    }
}
