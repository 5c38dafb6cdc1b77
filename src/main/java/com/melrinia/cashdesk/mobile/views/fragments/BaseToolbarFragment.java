/*
 * Abstract base for fragments that sets up an optional toolbar from the inflated view and copies
 * title, subtitle and up-navigation onto the host activity's ActionBar. onViewCreated stores the
 * root view and runs setupToolbar, which asks overridable hooks what to show: title, subtitle,
 * navigation icon, menu resource, menu preparation and drawer use. onResume repeats the title work
 * for the ActionBar. Subclasses register Rx subscriptions through addDisposable, which onDetach
 * clears, and can opt into EventBus delivery, which is registered in onResume and unregistered in
 * onPause. The host must be an AppCompatActivity, because several methods cast getActivity to it.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.melrinia.cashdesk.mobile.R;

import app.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseToolbarFragment extends Fragment {
    private Toolbar toolbar;
    /**
     * Set in onViewCreated and null until then, which is why findViewById2 returns null instead of
     * throwing when called earlier.
     */
    public View rootView;
    /**
     * Created lazily by addDisposable, so it stays null for fragments that never subscribe, and
     * onDetach checks for that.
     */
    private CompositeDisposable disposables;

    /**
     * Holds the color that setStatusBarColorCompat read just before overwriting it, for subclasses
     * to use later; it is left unchanged when the resource flag turns recoloring off.
     */
    protected int savedStatusBarColor;

    /**
     * Returns null both before onViewCreated has stored the root and when no view in the root has
     * the id.
     */
    protected View findViewById2(int id) {
        if (rootView == null) {
            return null;
        }

       return rootView.findViewById(id);
    }

    /**
     * findViewById2 typed by the caller's variable, as Activity.findViewById is.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a mismatched target type only fails with ClassCastException
        // where the caller assigns the result.
        return (T) findViewById2(id);
    }

    protected String getSubtitle() {
        return null;
    }

    protected String getTitle() {
        return null;
    }

    protected AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity) getActivity();
    }

    /**
     * Zero means no menu: setupToolbar inflates a menu and calls prepareMenu only when this
     * returns a nonzero id.
     */
    protected int getMenuResId() {
        return 0;
    }

    /**
     * Runs right after the getMenuResId menu is inflated into the toolbar, so overrides can adjust
     * items that already exist.
     */
    protected void prepareMenu(Menu menu) {

    }

    protected int getDefaultNavigationIcon() {
        return R.drawable.navigation_icon;
    }

    protected FragmentManager getActivityFragmentManager() {
        return getAppCompatActivity().getSupportFragmentManager();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    private void setupToolbar(View rootView, Bundle savedInstanceState) {
        toolbar = rootView.findViewById(R.id.toolbar);

        if (toolbar == null) {
            // fragment has no toolbar
            return;
        }

        toolbar.getMenu().clear();
        // Sends toolbar menu clicks to the fragment's own onOptionsItemSelected, so subclasses
        // handle toolbar items the same way as ActionBar items.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });

        if (getTitle() != null) {
            toolbar.setTitle(getTitle());
        }

        if (getSubtitle() != null) {
            toolbar.setSubtitle(getSubtitle());
        }

        if (isHomeAsUpEnabled()) {
            // A nonzero getNavigationIcon wins; the base value 0 falls back to
            // getDefaultNavigationIcon.
            if (getNavigationIcon() == 0) {
                toolbar.setNavigationIcon(getDefaultNavigationIcon());
            } else {
                toolbar.setNavigationIcon(getNavigationIcon());
            }

            // The navigation button only gets a click handler when up navigation is enabled; the
            // handler goes through navigateBack, which subclasses can override.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateBack();
                }
            });
        }

        toolbar.getMenu().clear();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });

        // getMenuResId is called twice here, so overrides must return the same id each time.
        if (getMenuResId() != 0) {
            toolbar.inflateMenu(getMenuResId());
            prepareMenu(toolbar.getMenu());
        }

        // Runs last, so setupDrawer receives a toolbar whose title, icon and menu are already set.
        if (usesDrawer()) {
            attachToolbarToDrawer(toolbar, savedInstanceState);
        }
    }

    protected boolean usesDrawer() {
        return false;
    }

    /**
     * Returns without doing anything when the host is not an AbstractActivityWithDrawer, so a
     * subclass that returns true from usesDrawer still works under other hosts.
     */
    protected void attachToolbarToDrawer(Toolbar toolbar, Bundle savedInstanceState) {
        if (!(getActivity() instanceof AbstractActivityWithDrawer)) {
            return;
        }

        ((AbstractActivityWithDrawer) getActivity()).setupDrawer(toolbar, savedInstanceState);
    }

    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    protected boolean usesEventBus() {
        return false;
    }

    /**
     * Matches fragments whose tag is the fully qualified class name; it is true only while such a
     * fragment is in the activity's fragment manager.
     */
    protected boolean hasFragmentWithTag(Class fragmentClass) {
        return (getActivityFragmentManager().findFragmentByTag(fragmentClass.getName()) != null);
    }

    public int getNavigationIcon() {
        return 0;
    }

    /**
     * Delegates to the activity's back handling, so the up button acts like the system back key.
     */
    protected void navigateBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear disposes every subscription added so far and keeps the container usable if the
        // fragment is attached again.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // usesEventBus must give the same answer here and in onResume, so that each registration
        // has a matching unregistration.
        if (usesEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (usesEventBus()) {
            EventBus.getDefault().register(this);
        }

        // Runs in addition to setupToolbar, so activities that use their own support ActionBar
        // still get this fragment's title and up state.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            // the activity has no ActionBar
            return;
        }

        // A null title keeps whatever the ActionBar already shows, so a fragment without its own
        // title inherits the previous one.
        if (getTitle() != null) {
            actionBar.setTitle(getTitle());
        }

        if (getSubtitle() != null) {
            actionBar.setSubtitle(getSubtitle());
        }

        // Unlike title and subtitle, this is applied every time, so the up arrow follows the
        // current fragment's setting.
        actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard once the fragment stops, so it does not stay open over the next
        // screen.
        KeyboardUtils.hideKeyboard(getView());
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Setting any listener marks the root clickable, and that is what makes it absorb the
        // touches.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks so they don't reach views underneath
            }
        });

        // Stored before setupToolbar, so hooks it calls, such as prepareMenu, can already use
        // findViewById.
        this.rootView = rootView;
        setupToolbar(rootView, savedInstanceState);
    }

    protected void setStatusBarColorCompat(int color) {
        if (getResources().getBoolean(R.bool.statusBarColorDisabled)) {
            // changing the status bar color is disabled by a resource flag
            return;
        }

        Window window = getActivity().getWindow();
        // Without this window flag, setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The color is read right before it is overwritten, so a second call saves the already
        // changed color rather than the first one.
        savedStatusBarColor = window.getStatusBarColor();
        window.setStatusBarColor(color);
    }

    /**
     * Subscriptions added here stay active until onDetach clears them.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
