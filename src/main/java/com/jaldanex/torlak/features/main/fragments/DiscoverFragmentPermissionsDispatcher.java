package com.jaldanex.torlak.features.main.fragments;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs a DiscoverFragment location method only when every listed permission is held. Otherwise it
 * requests them, and request code 3 routes the answer back to the method.
 */
final class DiscoverFragmentPermissionsDispatcher {
  private static final int REQUEST_GETMYLOCATION = 3;

  private static final String[] PERMISSION_GETMYLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private DiscoverFragmentPermissionsDispatcher() {
  }

  static void getMyLocationWithPermissionCheck(@NonNull DiscoverFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GETMYLOCATION)) {
      target.getMyLocation();
    } else {
      target.requestPermissions(PERMISSION_GETMYLOCATION, REQUEST_GETMYLOCATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull DiscoverFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETMYLOCATION:
        // The method runs only if every requested permission was granted. A denial leaves nothing
        // to retry here.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getMyLocation();
        }
        break;
    }
  }
}
