/*
 * Carries no data; CartFragment posts a new instance after each cart result.
 */
package com.privania.user.basic.bean.event;

/**
 * 首页购物车刷新
 */
public class HomeCartEvent {
    public HomeCartEvent() {
    }
}
