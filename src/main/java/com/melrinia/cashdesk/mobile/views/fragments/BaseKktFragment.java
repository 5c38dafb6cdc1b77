package com.melrinia.cashdesk.mobile.views.fragments;

/**
 * Base for the register connection-settings screens that KktListActivity shows over its list.
 */
public abstract class BaseKktFragment extends BaseDisposableFragment {
}
