/*
 * Base for portrait activities that take their layout from getLayout, bind views with ButterKnife
 * and set up an optional toolbar with back or close navigation. On create it registers with the
 * application for a forced-update check and answers with a non-cancellable update dialog. It also
 * offers a loading dialog, error banners through AlerterManager and page-title helpers.
 */
package com.jaldanex.torlak.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.application.ZMApplication;
import com.jaldanex.torlak.custom.view.LoadingDialogFragment;
import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;
import com.jaldanex.torlak.helper.Utils;
import com.jaldanex.torlak.managers.UpdateManager;

import org.apache.commons.lang.StringUtils;

public abstract class BaseActivity extends AppCompatActivity implements ResponseListener, UpdateManager.UpdateListener {

    private LoadingDialogFragment dialogFragment;
    protected boolean enableClose = false;

    static {
        // Runs once when the class loads, before any subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before ButterKnife.bind and the toolbar lookup, which search the inflated
        // views.
        setContentView(getLayout());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        checkForceUpdate();
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // A layout without a view with id toolbar gets no action bar set from here.
        if (toolbar != null) {
            prepareToolbar(toolbar);
        }
    }

    private void checkForceUpdate() {
        ZMApplication appController = (ZMApplication) getApplication();
        appController.setUpdateListener(this);
        appController.checkForceUpdate();
    }

    protected void showLoading() {
        // Each call makes a new fragment and replaces the reference, so hideLoading dismisses only
        // the latest one.
        dialogFragment = new LoadingDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "LOAD");
    }

    protected void hideLoading() {
        dialogFragment.dismissAllowingStateLoss();
    }

    public void showErrorDialog(ZMApiExceptionModel exceptionModel) {
        if (isFinishing()) return;

        // StringUtils.isEmpty treats null and "" alike, so either falls back to the generic
        // error_message string.
        AlerterManager.showError(this,
                StringUtils.isEmpty(exceptionModel.getErrorMessage()) ?
                        getString(R.string.error_message) :
                        exceptionModel.getErrorMessage());
    }

    @Override
    public boolean availableToHandle() {
        // isDestroyed exists only from API 17; older versions use isFinishing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !isDestroyed() : !isFinishing();
    }

    @Override
    public void needUpdate(boolean need, String desc) {
        // The dialog can't be cancelled; its OK button opens the store and finishes this activity.
        if (need)
            new AlertDialog.Builder(this)
                    .setTitle(R.string.update_app)
                    .setMessage(desc)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        Utils.openPLayStore(BaseActivity.this);
                        finish();
                    })
                    .setCancelable(false)
                    .show();
    }

    private void prepareToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Passes enableClose to onBackPressed(boolean) so subclasses can tell close from back; the
        // base version just goes back.
        toolbar.setNavigationOnClickListener(view -> onBackPressed(enableClose));

        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setSubtitleTextColor(Color.BLACK);

        // enableClose must be set before super.onCreate for the close icon to apply, since this
        // runs inside onCreate.
        if (enableClose) {
            toolbar.setNavigationIcon(R.drawable.ic_close_black);
        }
    }

    protected void onBackPressed(boolean isClose) {
        super.onBackPressed();
    }

    protected void hideNavigationAction() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    public void setPageTitle(int title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setPageTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    protected abstract int getLayout();
}
