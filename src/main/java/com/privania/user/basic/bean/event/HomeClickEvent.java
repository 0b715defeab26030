/*
 * Carries one public isClick flag, set by its only constructor.
 */
package com.privania.user.basic.bean.event;

public class HomeClickEvent {
       public boolean isClick;

    public HomeClickEvent(boolean isClick) {
        this.isClick = isClick;
    }
}
