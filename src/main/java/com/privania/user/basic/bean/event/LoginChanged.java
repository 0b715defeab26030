/*
 * Carries one boolean, login, holding the new login state.
 */
package com.privania.user.basic.bean.event;

/**
 * 登录状态变更
 */
public class LoginChanged {
    public boolean login;

    public LoginChanged(boolean login) {
        this.login = login;
    }
}
