/*
 * Declares an empty abstract subclass of BaseToolbarFragment that adds no members of its own.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

public abstract class AbstractStatisticsFragment extends BaseToolbarFragment {


}
