/*
 * Calls showLocation on the fragment only when both fine and coarse location permissions are held,
 * and requests them when they are not. The fragment forwards its permission results here, and
 * after a request showLocation runs only if every permission was granted.
 */
package com.jaldanex.torlak.features.event_detail.fragments;

import permissions.dispatcher.PermissionUtils;

final class DetailLocationsFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWLOCATION = 2;

  private static final String[] PERMISSION_SHOWLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private DetailLocationsFragmentPermissionsDispatcher() {
  }

  static void showLocationWithPermissionCheck(DetailLocationsFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWLOCATION)) {
      target.showLocation();
    } else {
      // The answer arrives in the fragment's onRequestPermissionsResult under REQUEST_SHOWLOCATION
      // and is routed back to the method below.
      target.requestPermissions(PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
    }
  }

  static void onRequestPermissionsResult(DetailLocationsFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWLOCATION:
      // A denial or an empty result array, as from an interrupted request, does nothing; the check
      // runs again the next time the page becomes visible and resumed.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showLocation();
      }
      break;
      default:
      break;
    }
  }
}
