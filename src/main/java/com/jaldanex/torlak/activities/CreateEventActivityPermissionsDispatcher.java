/*
 * Calls CreateEventActivity.showLocation at once when both fine and coarse location are held;
 * otherwise it requests them and calls it when the grant comes back.
 */
package com.jaldanex.torlak.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CreateEventActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWLOCATION = 1;

  private static final String[] PERMISSION_SHOWLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private CreateEventActivityPermissionsDispatcher() {
  }

  static void showLocationWithPermissionCheck(CreateEventActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATION)) {
      target.showLocation();
    } else {
      // Code 1 identifies this request when onRequestPermissionsResult receives the answer.
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
    }
  }

  static void onRequestPermissionsResult(CreateEventActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWLOCATION:
      // Any denied entry means no call, and results for other request codes are ignored.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showLocation();
      }
      break;
      default:
      break;
    }
  }
}
