package com.jaldanex.torlak.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.jaldanex.torlak.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class Utils {

    /**
     * Folder of Firebase Storage that holds event covers and chat photos.
     */
    private static final String EVENT_IMAGES_FOLDER = "event_images/";

    public static int convertToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens this app's page in the Play Store app, or in the browser when the store is missing.
     */
    public static void openPLayStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openMap(Activity activity, double lat, double lng) {
        openMap(activity, lat, lng, null);
    }

    /**
     * Shows the position in a maps app through a Google Maps URL. A place id, when given, lets the
     * map show that place's details.
     */
    public static void openMap(Activity activity, double lat, double lng, String placeId) {
        Uri.Builder builder = Uri.parse("https://www.google.com/maps/search/").buildUpon()
                .appendQueryParameter("api", "1")
                .appendQueryParameter("query", lat + "," + lng);
        if (!TextUtils.isEmpty(placeId)) {
            builder.appendQueryParameter("query_place_id", placeId);
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
    }

    /**
     * Draws a vector drawable into a bitmap, because map markers take bitmaps only.
     */
    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        vectorDrawable.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Tints every compound drawable of the text view.
     */
    public static void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Shows the view with a circular reveal from (centerX, centerY) when it is not visible, and
     * hides it with the reverse animation when it is.
     */
    public static void makeRevealEffect(View view, int centerX, int centerY) {
        boolean show = view.getVisibility() != View.VISIBLE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        if (show) {
            view.setVisibility(View.VISIBLE);
            ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, radius).start();
        } else {
            Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radius, 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * A name no other upload has: the SHA-256 hex of the seed, the time and a random UUID.
     */
    public static String getRandomImageName(String seed) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        String source = seed + System.currentTimeMillis() + UUID.randomUUID();
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(source.getBytes("UTF-8"));
        StringBuilder name = new StringBuilder();
        for (byte b : hash) {
            name.append(String.format(Locale.US, "%02x", b));
        }
        return name.toString();
    }

    /**
     * Reads the picked image from the image picker's result intent.
     */
    public static Uri getImageUriFromIntent(Intent data) {
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        return result != null ? result.getUri() : null;
    }

    /**
     * Uploads the image to Firebase Storage under the given name and hands its download URL to the
     * listener. A failed upload is logged and reported with a toast; the listener is not called.
     */
    public static void uploadEventImageToFirebase(String name, Uri uri, Context context, UploadListener listener) {
        StorageReference reference = FirebaseStorage.getInstance().getReference().child(EVENT_IMAGES_FOLDER + name);
        reference.putFile(uri)
                .onSuccessTask(snapshot -> reference.getDownloadUrl())
                .addOnSuccessListener(downloadUri -> listener.onUploaded(downloadUri.toString()))
                .addOnFailureListener(e -> {
                    Crashlytics.logException(e);
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                });
    }

    public interface UploadListener {
        void onUploaded(String downloadUrl);
    }
}
