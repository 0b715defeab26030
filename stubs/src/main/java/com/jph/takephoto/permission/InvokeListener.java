// Small replacement for TakePhoto's InvokeListener (not served): asked before each pick; WAIT holds the pick back.
package com.jph.takephoto.permission;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
