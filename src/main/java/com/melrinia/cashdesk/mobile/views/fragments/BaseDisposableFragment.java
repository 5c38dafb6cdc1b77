package com.melrinia.cashdesk.mobile.views.fragments;

import android.view.View;

/**
 * Base for screens that subscribe to view events through addDisposable (cleared on detach by
 * BaseToolbarFragment) and take their host as listener (SearchBarFragment).
 */
public abstract class BaseDisposableFragment extends BaseFragment {

    /**
     * Looks the id up in this fragment's view; null before the view is created.
     */
    protected View findView(int id) {
        // Returns null both before the view is created and after it is destroyed.
        return getView() == null ? null : getView().findViewById(id);
    }
}
