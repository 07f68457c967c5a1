// Stand-in for firebase-dynamic-links' DynamicLink builder and parameter classes: the long link is put together locally from the parameters.
package com.google.firebase.dynamiclinks;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

/**
 * The link is built locally with Uri.Builder, not sent to the shortening service that the SDK's
 * buildShortDynamicLink calls. The task it returns is therefore already complete, and getShortLink
 * gives the long link with its query parameters. A missing link or domain fails the task at once.
 */
public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {

        private Uri link;
        private String domain;
        private AndroidParameters androidParameters;
        private IosParameters iosParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            this.androidParameters = parameters;
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            this.iosParameters = parameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            this.socialMetaTagParameters = parameters;
            return this;
        }

        /**
         * No shortening service exists any more, so the short link is the long link:
         * https://DOMAIN/?link=...&apn=...&ibi=...&isi=...&st=...&sd=...&si=...
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (link == null || domain == null) {
                return Tasks.forException(new IllegalArgumentException("A link and a dynamic link domain are required"));
            }
            Uri.Builder uri = new Uri.Builder().scheme("https").authority(domain).path("/")
                    .appendQueryParameter("link", link.toString());
            if (androidParameters != null) {
                append(uri, "apn", androidParameters.packageName);
            }
            if (iosParameters != null) {
                append(uri, "ibi", iosParameters.bundleId);
                append(uri, "isi", iosParameters.appStoreId);
            }
            if (socialMetaTagParameters != null) {
                append(uri, "st", socialMetaTagParameters.title);
                append(uri, "sd", socialMetaTagParameters.description);
                append(uri, "si", socialMetaTagParameters.imageUrl == null ? null : socialMetaTagParameters.imageUrl.toString());
            }
            Uri shortLink = uri.build();
            // Tasks.forResult hands back a finished task, so listeners attached later still run.
            // The SDK's task completes only after its network request.
            return Tasks.forResult((ShortDynamicLink) () -> shortLink);
        }

        private static void append(Uri.Builder uri, String name, String value) {
            if (value != null) {
                uri.appendQueryParameter(name, value);
            }
        }
    }

    public static final class AndroidParameters {

        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {

            private final String packageName;

            /**
             * For the app that builds the link.
             */
            public Builder() {
                Context context;
                try {
                    context = FirebaseApp.getInstance().getApplicationContext();
                } catch (IllegalStateException noDefaultApp) {
                    // Without a configured default FirebaseApp the running application is used.
                    try {
                        context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("No application context", e);
                    }
                }
                this.packageName = context.getPackageName();
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class IosParameters {

        final String bundleId;
        final String appStoreId;

        IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static final class Builder {

            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId);
            }
        }
    }

    public static final class SocialMetaTagParameters {

        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {

            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
