/*
 * Manages the ButterKnife binding lifecycle shared by the event creation steps. Views are bound
 * once inflation finishes, unbound on detach and bound again if the view is reattached. bindView
 * runs after every bind, and unBindView runs just before every unbind. The isBind flag tracks this
 * state and is reported through availableToHandle, the ResponseListener method.
 */
package com.jaldanex.torlak.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.communication.create_event.CreateEventRequestModel;

/**
 * One step of the event creation form. Subclasses inflate in initView, wire views in bindView,
 * validate in validateInputs and copy their values into the request in getData.
 */
public abstract class BaseEventInputView extends LinearLayout implements ResponseListener {

    protected BaseActivity baseActivity;
    private Unbinder unbinder;
    private boolean isBind;

    public BaseEventInputView(Context context) {
        super(context);
        // initView runs inside the superclass constructor, before subclass field initializers. A
        // subclass field assigned in initView must therefore have no initializer of its own, or it
        // would be overwritten afterwards.
        initView();
    }

    public BaseEventInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected abstract void initView();

    /**
     * Must be called before showInfoAlert or any subclass callback that uses baseActivity, which
     * otherwise stays null.
     */
    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    protected abstract void bindView();

    public abstract boolean validateInputs();

    public abstract CreateEventRequestModel getData(CreateEventRequestModel data);

    protected void showInfoAlert(int resId) {
        AlerterManager.showInfo(baseActivity, baseActivity.getString(resId));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until inflation is complete so every bound id exists; bindView then sets
        // up the bound views.
        unbinder = ButterKnife.bind(this);
        bindView();
        isBind = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A step detached before comes back unbound, so it is bound again.
        if (!isBind && unbinder != null) {
            unbinder = ButterKnife.bind(this);
            bindView();
            isBind = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs before unbinder.unbind so subclasses can still reach their bound views.
        unBindView();
        unbinder.unbind();
        isBind = false;
    }

    protected void unBindView() {
    }

    @Override
    public boolean availableToHandle() {
        // False between detach and reattach, so responses are reported as not handleable while the
        // views are unbound.
        return isBind;
    }

    /**
     * Empty lifecycle hooks for subclasses to override.
     */
    public void onVisible() {
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onLowMemory() {

    }

    public void onDestroy() {

    }
}
