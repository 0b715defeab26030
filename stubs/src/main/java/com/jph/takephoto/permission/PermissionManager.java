// Small replacement for TakePhoto's PermissionManager (not served): asks for a pick's missing permissions and
// runs or refuses the pick from the answer.
package com.jph.takephoto.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private static final int REQUEST_CODE = 2000;

    public enum TPermissionType { GRANTED, DENIED, WAIT, NOT_NEED }

    /** NOT_NEED or GRANTED when the pick may run now; WAIT after asking for the missing permissions. */
    public static TPermissionType checkPermission(Activity activity, InvokeParam param) {
        if (param.getPermissions().length == 0) return TPermissionType.NOT_NEED;
        List<String> missing = new ArrayList<>();
        for (String p : param.getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return TPermissionType.GRANTED;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /** GRANTED or DENIED for this manager's request; WAIT for any other request code. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return TPermissionType.WAIT;
        if (grantResults.length == 0) return TPermissionType.DENIED;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return TPermissionType.DENIED;
        }
        return TPermissionType.GRANTED;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam param,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED) {
            if (param != null) param.proceed();
        } else if (type == TPermissionType.DENIED) {
            Toast.makeText(activity, "没有权限", Toast.LENGTH_SHORT).show();
            listener.takeFail(TResult.of(null), "没有权限");
        }
    }
}
