/*
 * Shows the notifications in a list and keeps the drawer badge at the count of unread ones.
 * onCreate inflates the list into the base layout, sets the click handler and starts EmptyTask.
 * The sticky List of notifications delivered to onNotificationsLoaded then fills the adapter,
 * toggles the empty title and updates the badge.
 */
package com.melrinia.cashdesk.mobile.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.InflateNotificationsListBinding;
import app.notification.ui.NotificationAdapter;
import app.task.EmptyTask;

import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.models.Notification;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Notifications of the back office (drawer "Уведомления", with the unread count as badge): a
 * tapped one opens NotificationViewActivity, which marks it read. The list comes the way
 * NotificationViewActivity gets it.
 */
public class NotificationsListActivity extends AbstractActivityWithDrawer {

    private NotificationAdapter adapter;
    private InflateNotificationsListBinding binding;

    @Override
    protected NavigationItem getNavigationItem() {
        return NavigationItem.NOTIFICATIONS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The list layout is inflated into container_fl of activity_base and attached to it; its
        // views are then reached through the binding.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.inflate_notifications_list,
                (ViewGroup) findViewById(R.id.container_fl), true);
        Toolbar toolbar = setupToolbar(getString(R.string.menu_notifications));
        setupDrawer(toolbar, savedInstanceState);

        adapter = new NotificationAdapter();
        adapter.setClickListener(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Notification notification) {
                // NotificationViewActivity gets only the notification's id.
                startActivity(NotificationViewActivity.createIntent(NotificationsListActivity.this, notification.getId()));
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        new EmptyTask().executeAsync();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotificationsLoaded(List<Notification> notifications) {
        EventBus.getDefault().removeStickyEvent(notifications);
        adapter.setItems(notifications);
        // titleView is visible only when the list is empty.
        binding.titleView.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        // Counts the unread items for the badge: with three notifications of which one is read,
        // the badge shows 2; an empty list sets it to 0.
        int unread = 0;
        for (Notification notification : notifications) {
            if (!notification.isRead()) unread++;
        }
        updateNotificationBadge(unread);
    }
}
