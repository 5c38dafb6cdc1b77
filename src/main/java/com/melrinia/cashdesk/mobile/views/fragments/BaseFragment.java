/*
 * Abstract fragment type that extends SearchBarFragment and declares no members of its own.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

public abstract class BaseFragment extends SearchBarFragment {
}
