/*
 * Gates the report download on the external storage write permission. If the permission is held,
 * the activity downloads at once. Otherwise the URL is saved in a pending request and the system
 * is asked, and onRequestPermissionsResult runs that request only when every requested permission
 * was granted. The pending request is static, so only one can wait at a time and a newer call
 * replaces an older one.
 */
package com.jaldanex.torlak.features.admin;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AdminActivityPermissionsDispatcher {
    private static final int REQUEST_DOWNLOADDOCUMENT = 0;

    private static final String[] PERMISSION_DOWNLOADDOCUMENT = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static GrantableRequest PENDING_DOWNLOADDOCUMENT;

    private AdminActivityPermissionsDispatcher() {
    }

    static void downloadDocumentWithPermissionCheck(AdminActivity target, String url) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADDOCUMENT)) {
            target.downloadDocument(url);
        } else {

            PENDING_DOWNLOADDOCUMENT = new AdminActivityDownloadDocumentPermissionRequest(target, url);
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADDOCUMENT, REQUEST_DOWNLOADDOCUMENT);
        }
    }

    static void onRequestPermissionsResult(AdminActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOWNLOADDOCUMENT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    GrantableRequest grantableRequest = PENDING_DOWNLOADDOCUMENT;
                    if (grantableRequest != null) {
                        grantableRequest.grant();
                    }
                }
                // Cleared after every result for this code, granted or not, so a later result
                // cannot replay the download; other request codes are ignored.
                PENDING_DOWNLOADDOCUMENT = null;
                break;
        }
    }

    private final static class AdminActivityDownloadDocumentPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so that a waiting request does not keep a destroyed activity alive; grant
         * and proceed then do nothing.
         */
        private final WeakReference<AdminActivity> weakTarget;
        private final String url;

        private AdminActivityDownloadDocumentPermissionRequest(AdminActivity target, String url) {
            weakTarget = new WeakReference<>(target);
            this.url = url;
        }

        /**
         * Asks for the permission again with the same request code.
         */
        @Override
        public void proceed() {
            AdminActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADDOCUMENT, REQUEST_DOWNLOADDOCUMENT);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            AdminActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.downloadDocument(url);
        }
    }
}
