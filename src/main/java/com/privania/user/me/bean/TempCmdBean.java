/*
 * Pairs a command string with a raw list that the constructor seeds with exactly one parameter.
 */
package com.privania.user.me.bean;

import java.util.ArrayList;
import java.util.List;

public class TempCmdBean {
    public String cmd;
    public List params;

    public TempCmdBean(String cmd, String param) {
        this.cmd = cmd;
        params = new ArrayList();
        params.add(param);
    }
}
