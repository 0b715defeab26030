/*
 * Carries a tab index and a jumpable flag; jumpable is false when only the index is given.
 */
package com.privania.user.basic.bean.event;

/**
 * 主页tab切换
 */
public class TabChanged {
    public int index;
    public boolean jumpable;

    public TabChanged(int index) {
        this.index = index;
        jumpable = false;
    }

    public TabChanged(int index, boolean jumpable) {
        this.index = index;
        this.jumpable = jumpable;
    }
}
