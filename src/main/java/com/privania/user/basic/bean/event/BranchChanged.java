/*
 * Carries a seller id and a changeable flag. When only the id is given, changeable defaults to
 * true. CartFragment reads just branchId.
 */
package com.privania.user.basic.bean.event;

/**
 * 商家变更
 */
public class BranchChanged {
    public int branchId;
    public boolean changeable;

    public BranchChanged(int branchId) {
        this.branchId = branchId;
        changeable = true;
    }

    public BranchChanged(int branchId, boolean changeable) {
        this.branchId = branchId;
        this.changeable = changeable;
    }
}
