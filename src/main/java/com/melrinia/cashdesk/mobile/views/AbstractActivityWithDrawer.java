/*
 * Base for screens that share a navigation drawer: a subclass names its screen through
 * getNavigationItem and calls setupDrawer with its toolbar, which builds the account header, menu
 * entries and listeners. Picking an entry starts that screen's activity in a cleared task, except
 * Exit, which opens ExitTaskDialog. Back presses follow a two-step confirmation held in
 * exitConfirmPending, kept across recreation in the saved-instance bundle. The second press runs
 * ResetTask, and a sticky TaskResult without a message clears the session and leads to the login
 * or enter screen.
 */
package com.melrinia.cashdesk.mobile.views;

import app.util.MessageUtils;
import app.util.ImageLoader;
import app.util.KeyboardUtils;
import app.util.RxViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ExitTaskDialog;
import com.melrinia.cashdesk.mobile.views.online_orders.OnlineOrdersActivity;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import io.reactivex.functions.Consumer;

import com.melrinia.cashdesk.mobile.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.task.ResetTask;

import app.cashdesk.permissions.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.db.OrganizationMemberTable;
import app.db.UserTable;

public abstract class AbstractActivityWithDrawer extends BaseActivity {

    /**
     * Null until setupDrawer runs, so updateNotificationBadge needs setupDrawer to have been
     * called first.
     */
    protected Drawer drawer;

    private AccountHeader accountHeader;
    /**
     * True after one back press has shown the exit confirmation; the next back press with the
     * drawer closed and no fragment back stack runs ResetTask. setupDrawer, showExitDialog and
     * closing the drawer with back reset it.
     */
    private boolean exitConfirmPending;
    private Bundle savedState;
    private Toolbar toolbar;

    private AccountHeader createAccountHeader(Bundle savedInstanceState) {

        final AccountHeader header = new AccountHeaderBuilder()
                .withActivity(this)
                .withCurrentProfileHiddenInList(true)
                .withSelectionListEnabledForSingleProfile(false)
                .withOnlyMainProfileImageVisible(true)
                .withAccountHeader(R.layout.drawer_account_header)
                .withTextColor(Color.WHITE)
                .withProfiles(createProfiles())
                .withCompactStyle(true)
                .withSavedInstance(savedInstanceState)
                .withProfileImagesClickable(false)
                .withSavedInstance(savedInstanceState)
                .build();

        // Clicking the pin icon opens the pin change screen for the profile active at click time;
        // the subscription is handed to addDisposable.
        ImageView editPin = (ImageView) header.getView().findViewById(R.id.edit_pin);
        if (App.getInstance().getCurrentUser().isEncrypted()) {
            addDisposable(RxViews.clicks(editPin).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    startPinChange((ProfileDrawerItem) header.getActiveProfile());
                }
            }));
        } else {
            editPin.setVisibility(View.GONE);
        }

        // Set activeProfile
        header.setActiveProfile(header.getProfiles().get(0));

        return header;
    }

    /**
     * Builds the eight menu entries in display order; each identifier is a NavigationItem id,
     * which is how the click listener and withSelectedItem map entries back to screens.
     * ENTRY_CASH, PAY_CASH, DOCUMENTS, NOTIFICATIONS and ONLINE_ORDERS get no entry.
     */
    private IDrawerItem[] createDrawerItems() {
        List<IDrawerItem> items = new LinkedList<IDrawerItem>();

        items.add(new PrimaryDrawerItem().withName(R.string.menu_communal_clients)
                .withIcon(R.drawable.ic_communal_clients)
                .withIdentifier(NavigationItem.COMMUNAL_CLIENTS.id)
                .withSelectedIcon(R.drawable.ic_communal_clients_selected));
        items.add(new PrimaryDrawerItem().withName(R.string.menu_receipts)
                .withIcon(R.drawable.ic_receipts)
                .withIdentifier(NavigationItem.RECEIPTS.id)
                .withSelectedIcon(R.drawable.ic_receipts_selected));
        items.add(new PrimaryDrawerItem().withName(R.string.menu_receipts_history)
                .withIcon(R.drawable.ic_receipts_history)
                .withIdentifier(NavigationItem.RECEIPTS_HISTORY.id)
                .withSelectedIcon(R.drawable.ic_receipts_history_selected));
        items.add(new PrimaryDrawerItem().withName(R.string.menu_reports)
                .withIcon(R.drawable.ic_reports)
                .withIdentifier(NavigationItem.REPORTS.id)
                .withSelectedIcon(R.drawable.ic_reports_selected));
        items.add(new PrimaryDrawerItem().withName(R.string.menu_cashdesk)
                .withIcon(R.drawable.ic_cashdesk)
                .withIdentifier(NavigationItem.CASHDESK.id)
                .withSelectedIcon(R.drawable.ic_cashdesk_selected));
        items.add(new PrimaryDrawerItem().withName(R.string.menu_settings)
                .withIcon(R.drawable.ic_settings)
                .withIdentifier(NavigationItem.SETTINGS.id)
                .withSelectedIcon(R.drawable.ic_settings_selected));
        items.add(new PrimaryDrawerItem().withName(R.string.menu_help)
                .withIcon(R.drawable.ic_help)
                .withIdentifier(NavigationItem.HELP.id)
                .withSelectedIcon(R.drawable.ic_help_selected));
        items.add(new PrimaryDrawerItem().withName(R.string.menu_exit)
                .withIcon(R.drawable.ic_exit)
                .withIdentifier(NavigationItem.EXIT.id)
                .withSelectedIcon(R.drawable.ic_exit_selected));

        return items.toArray(new IDrawerItem[items.size()]);
    }

    private Drawer.OnDrawerItemClickListener createDrawerItemClickListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                // A tap on the entry for the screen already shown starts nothing and returns false
                // to the drawer library.
                if (drawerItem.getIdentifier() == getNavigationItem().id) {
                    return false;
                }
                // An unknown identifier gives null and the tap is consumed without action.
                // Example: on the reports screen (id 10), tapping Settings gives fromId(11) =
                // SETTINGS, which starts SettingsActivity.
                NavigationItem selectedItem = NavigationItem.fromId(drawerItem.getIdentifier());
                if (selectedItem != null) {
                    switch (selectedItem) {
                        // EXIT has no activity class, so it is handled here and never reaches
                        // createIntent.
                        case EXIT:
                            showExitDialog();
                            break;
                        default:
                            startActivity(selectedItem.createIntent(AbstractActivityWithDrawer.this));
                            break;
                    }
                }
                return true;
            }
        };
    }

    private Drawer.OnDrawerListener createDrawerListener() {
        return new Drawer.OnDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                KeyboardUtils.hideKeyboard(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        };
    }

    /**
     * Builds the single header profile from the current user's membership in the current
     * organization; both table lookups must find a record, as their results are dereferenced
     * without checks.
     */
    private List<IProfile> createProfiles() {
        UserInfoDto currentUser = App.getInstance().getCurrentUser();
        final List<IProfile> profileDrawerItems = new ArrayList<>();
        OrganizationMemberTable organizationDao = new OrganizationMemberTable();
        String organizationId = App.getInstance().getOrganization().getId();
        OrganizationMemberDto organizationMemberInfo = organizationDao.findByUserAndOrganization(currentUser.getId(), organizationId);
        UserTable userTable = new UserTable();
        UserInfoDto userInfo = userTable.findById(String.valueOf(currentUser.getId()));
        String userName = organizationMemberInfo.getFirstName() + " " + organizationMemberInfo.getLastName();
        // Caps the shown name at 17 characters: a 20-character name keeps its first 15 characters
        // plus "..", giving 17; names of 17 or fewer pass unchanged.
        if (userName.length() > 17) userName = userName.substring(0, 15) + "..";
        // The role fills the email line, and the tag holds the user id that startPinChange reads
        // back.
        ProfileDrawerItem drawerItem = new ProfileDrawerItem().withName(userName).withEmail(organizationMemberInfo.getUserRole()).withNameShown(true).withTag(userInfo.getId());
        drawerItem.withIcon(getResources().getDrawable(R.drawable.default_profile_image));
        // The default image is set first and replaced only by an image already in ImageLoader's
        // cache; a null or uncached picture id keeps the default.
        if (currentUser.getPictureId() != null && ImageLoader.getInstance().isCached(currentUser.getPictureId())) {
            drawerItem.withIcon(ImageLoader.getInstance().loadBitmap(currentUser.getPictureId()));
        }
        profileDrawerItems.add(drawerItem);
        return profileDrawerItems;
    }

    private void startPinChange(ProfileDrawerItem item) {
        Intent intent = new Intent(this, PinChangeUserActivity.class);
        intent.putExtra("KEY_USER_NAME", item.getName().toString());
        intent.putExtra("KEY_USER_ID", String.valueOf(item.getTag()));
        // True only when the profile's tag does not equal the current user's id.
        intent.putExtra("KEY_CHANGE_USER", !item.getTag().equals(App.getInstance().getCurrentUser().getId()));
        intent.putExtra("KEY_CALLER_NAVIGATION_ITEM", getNavigationItem().id);
        startActivity(intent);
    }

    /**
     * Clearing the flag here means a back press after the dialog closes starts the two-step
     * confirmation afresh.
     */
    private void showExitDialog() {
        exitConfirmPending = false;
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        ExitTaskDialog exitTaskDialog = new ExitTaskDialog();
        exitTaskDialog.show(fragmentManager, ExitTaskDialog.class.getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with RESULT_OK rebuilds the whole drawer from the toolbar and bundle
        // recorded by setupDrawer, reloading the header's name, role and picture; this case is not
        // passed to super.
        if ((Activity.RESULT_OK == resultCode) && (requestCode == 0)) {
            setupDrawer(toolbar, savedState);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back first closes an open drawer and clears the pending flag; with the drawer closed and no
     * fragment back stack, the first press shows the confirmation and the second runs
     * ResetTask(false). Fragments on the back stack are popped by super instead.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
            exitConfirmPending = false;
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (!exitConfirmPending) {
                    exitConfirmPending = true;
                    MessageUtils.showMessage(this, getString(R.string.exit_confirmation_message));
                } else {
                    new ResetTask(false).executeAsync();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Removes the sticky event first so it is not delivered again on a later registration; a
     * non-null message ends handling with the session kept.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitTaskFinished(ResetTask.TaskResult result) {
        EventBus.getDefault().removeStickyEvent(result);
        if (result.getMessage() != null) return;

        App.getInstance().clearSession();
        //Go back to start screen:
        //Check if there is any registered user
        UserTable userTable = new UserTable();
        Intent intent;
        // With no users stored, the user is sent to log in; otherwise to EnterActivity.
        if (userTable.isEmpty()) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, EnterActivity.class);
        }
        // NEW_TASK with CLEAR_TASK discards every activity in the task, this one included, so back
        // cannot return to screens of the cleared session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle icon to the drawer's open state after creation and restore; skipped
        // when no drawer was built.
        if (drawer != null && drawer.getActionBarDrawerToggle() != null) {
            drawer.getActionBarDrawerToggle().syncState();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so a flag restored here overrides the reset
        // made by a setupDrawer call from onCreate; the key matches the one onSaveInstanceState
        // writes.
        exitConfirmPending = savedInstanceState.getBoolean("closeDrawerAfterOnBackClick");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (drawer != null) {
            outState = drawer.saveInstanceState(outState);
        }
        outState.putBoolean("closeDrawerAfterOnBackClick", exitConfirmPending);
        super.onSaveInstanceState(outState);
    }

    /**
     * Records the toolbar and bundle for onActivityResult, builds the header first because the
     * drawer builder takes it, and preselects this screen's entry; the saved bundle lets header
     * and drawer restore their earlier state.
     */
    public void setupDrawer(Toolbar toolbar, Bundle savedInstanceState) {
        this.toolbar = toolbar;
        this.savedState = savedInstanceState;
        exitConfirmPending = false;

        accountHeader = createAccountHeader(savedInstanceState);

        drawer = new DrawerBuilder()
                .withAccountHeader(accountHeader)
                .withActivity(this)
                .withToolbar(toolbar)
                .withTranslucentStatusBar(false)
                .withActionBarDrawerToggle(true)
                .withSavedInstance(savedInstanceState)
                .addDrawerItems(createDrawerItems())
                .withOnDrawerListener(createDrawerListener())
                .withOnDrawerItemClickListener(createDrawerItemClickListener())
                .withSelectedItem(getNavigationItem().id)
                .build();
    }

    /**
     * A count of 0 sends null badge text rather than "0"; other counts are shown as their decimal
     * string, e.g. 3 becomes "3".
     */
    protected final void updateNotificationBadge(int notificationsCount) {
        drawer.updateBadge(NavigationItem.NOTIFICATIONS.id,
                new StringHolder(notificationsCount == 0 ? null : String.valueOf(notificationsCount)));
    }

    /**
     * Names the screen a subclass shows; used to preselect its drawer entry, to ignore taps on
     * that entry and as the caller id sent to the pin change screen.
     */
    protected abstract NavigationItem getNavigationItem();

    /**
     * Ties each screen to a stable long id, used as the drawer identifier, and to the activity it
     * opens; ids are not contiguous, and ENTRY_CASH and PAY_CASH share CashActivity, told apart
     * only by id.
     */
    public enum NavigationItem {

        CASHDESK(1, ReportsActivity.class),
        ENTRY_CASH(5, CashActivity.class),
        PAY_CASH(6, CashActivity.class),
        DOCUMENTS(8, DocumentMenuActivity.class),
        REPORTS(10, StatisticsActivity.class),
        SETTINGS(11, SettingsActivity.class),
        NOTIFICATIONS(12, NotificationsListActivity.class),
        HELP(13, HelpActivity.class),
        EXIT(15, null),
        RECEIPTS_HISTORY(16, ReceiptsHistoryActivity.class),
        ONLINE_ORDERS(19, OnlineOrdersActivity.class),
        COMMUNAL_CLIENTS(20, CommunalClientsActivity.class),
        RECEIPTS(21, ReceiptsActivity.class);
        public final Class clazz;
        public final long id;

        NavigationItem(long id, Class clazz) {
            this.id = id;
            this.clazz = clazz;
        }

        /**
         * Linear scan over values(); ids are unique, so at most one matches, and an id with no
         * constant, such as 2, returns null.
         */
        public static NavigationItem fromId(long id) {
            for (NavigationItem item : NavigationItem.values()) {
                if (id == item.id) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Every navigation starts its screen in a fresh task and clears all activities already in
         * it, so drawer screens never stack on one another.
         */
        public Intent createIntent(Context context) {
            Intent intent = new Intent(context, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return intent;
        }
    }
}
