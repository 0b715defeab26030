// Small replacement for TakePhoto's InvokeParam (not served): a pick held back until its permissions are granted.
package com.jph.takephoto.permission;

public class InvokeParam {
    private final String[] permissions;
    private final Runnable action;

    public InvokeParam(String[] permissions, Runnable action) {
        this.permissions = permissions;
        this.action = action;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /** Runs the pick. */
    public void proceed() {
        action.run();
    }
}
