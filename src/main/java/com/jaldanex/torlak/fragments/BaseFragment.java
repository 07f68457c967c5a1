package com.jaldanex.torlak.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaldanex.torlak.AlerterManager;
import com.jaldanex.torlak.R;
import com.jaldanex.torlak.activities.BaseActivity;
import com.jaldanex.torlak.custom.view.LoadingDialogFragment;
import com.jaldanex.torlak.data.interfaces.ResponseListener;
import com.jaldanex.torlak.data.rest.communication.ZMApiExceptionModel;

import org.apache.commons.lang.StringUtils;

/**
 * Base for screens shown as fragments: inflates getLayoutID(), binds its views, takes part in the
 * options menu and, unless turned off, puts getPageTitle() on the host's action bar.
 */
public abstract class BaseFragment extends Fragment implements ResponseListener {

    private LoadingDialogFragment dialogFragment;
    private Unbinder unbinder;
    /**
     * Pages inside another screen's pager turn this off in onViewCreated, so they leave the
     * host's title alone.
     */
    private boolean updatePageTitle = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses add or clear menu items in onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        // Bound before returning, so subclasses can use the views right after super.onCreateView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, where subclasses make their own toolbar the action bar. A title
        // of 0 means the page has none; a page nested in another fragment (the home tab's map)
        // leaves its host's title alone.
        if (updatePageTitle && getPageTitle() != 0 && getParentFragment() == null) {
            ((BaseActivity) getActivity()).setPageTitle(getPageTitle());
        }
    }

    /**
     * Unbound only after onDestroy, where subclasses still forward their MapView's lifecycle.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected void setUpdatePageTitle(boolean updatePageTitle) {
        this.updatePageTitle = updatePageTitle;
    }

    protected void showLoadingDialog() {
        dialogFragment = new LoadingDialogFragment();
        dialogFragment.show(getChildFragmentManager(), "LOAD");
    }

    protected void dismissLoadingDialog() {
        // Requires an earlier showLoadingDialog call, as BaseActivity.hideLoading does.
        dialogFragment.dismissAllowingStateLoss();
    }

    public void showErrorDialog(ZMApiExceptionModel exceptionModel) {
        // No alert once the fragment has left its activity.
        if (!isAdded()) return;

        AlerterManager.showError(getActivity(),
                StringUtils.isEmpty(exceptionModel.getErrorMessage()) ?
                        getString(R.string.error_message) :
                        exceptionModel.getErrorMessage());
    }

    /**
     * Responses are handled only while the view exists, because the handlers update bound views.
     */
    @Override
    public boolean availableToHandle() {
        return isAdded() && getView() != null;
    }

    protected abstract int getLayoutID();

    protected abstract int getPageTitle();
}
