// Small replacement for TakePhoto's InvokeListener (not served): asked before each capture; WAIT holds it back.
package com.jph.takephoto.permission;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
