/*
 * Drives the storage-write and fine-location permission request for SplashActivity.
 * getMultiWithCheck calls getMulti at once when both are held. Otherwise it hands a request object
 * to showRationale or asks the system directly. The activity must pass its permission results to
 * onRequestPermissionsResult, where request code 1 leads to getMulti on full grant and multiDenied
 * otherwise.
 */
package com.privania.user.basic;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  private static final int REQUEST_GETMULTI = 1;

  private static final String[] PERMISSION_GETMULTI =        new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};
  private SplashActivityPermissionsDispatcher() {
  }

  static void getMultiWithCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
      target.getMulti();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETMULTI)) {
        target.showRationale(new GetMultiPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
      }
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETMULTI:
        // For apps targeting below API 23, the permissions actually held decide first, and a
        // missing one is reported as denial before grantResults is checked.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GETMULTI)) {
          target.multiDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getMulti();
        } else {
          target.multiDenied();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Given to showRationale; the weak reference keeps a pending rationale from holding the
   * activity, and proceed or cancel do nothing once it is gone.
   */
  private static final class GetMultiPermissionRequest implements PermissionRequest {
    private final WeakReference<SplashActivity> weakTarget;

    private GetMultiPermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<SplashActivity>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETMULTI, REQUEST_GETMULTI);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      target.multiDenied();
    }
  }
}
