/*
 * Shows notifications in a swipeable pager, opening at the one whose id came in the intent.
 * onCreate builds the pager and starts EmptyTask. The notification list then arrives as a sticky
 * EventBus event that fills the adapter and jumps to the matching page. Showing a notification, on
 * open or by swiping, sets it as the title and marks it read for the current user.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import app.adapters.NotificationPagerAdapter;

import app.binding.ActivityNotificationViewBinding;

import app.cashdesk.permissions.BaseActivity;

import app.db.ReadNotificationTable;

import com.melrinia.cashdesk.mobile.R;

import app.task.EmptyTask;

import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.models.Notification;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationViewActivity extends BaseActivity {

    /**
     * Intent extra key for the id of the notification to open.
     */
    private static String notificationIdKey = "KEY_NOTIFICATION_ID";
    private ActivityNotificationViewBinding binding;
    private NotificationPagerAdapter pagerAdapter;

    public static Intent createIntent(Context context, Integer notificationId) {
        return new Intent(context, NotificationViewActivity.class)
                .putExtra(notificationIdKey, notificationId);
    }

    private void setupViewPager() {
        pagerAdapter = new NotificationPagerAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(pagerAdapter);
        // On every page change the title is updated and that notification is marked read for the
        // current user; both are skipped when there is no action bar.
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(pagerAdapter.getNotification(position).getHeader());
                    new ReadNotificationTable().markAsRead(pagerAdapter.getNotification(position).getId(),
                            String.valueOf(App.getInstance().getCurrentUser().getId()));
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotificationsLoaded(List<Notification> notifications) {
        // Removed so the same list is not redelivered on a later registration.
        EventBus.getDefault().removeStickyEvent(notifications);
        // -1 stands for a missing extra.
        int toFind = getIntent().getIntExtra(notificationIdKey, -1);
        int index = -1;

        // Linear search; the first notification with a matching id wins.
        for(int i = 0; i < notifications.size(); i++) {

            if(notifications.get(i).getId() == toFind) {
                index = i;
                break;
            }
        }

        // With no id, or an id absent from the list, the activity closes. Otherwise the adapter is
        // filled before setCurrentItem so the index is valid.
        if(toFind != -1 && index != -1) {
            new ReadNotificationTable().markAsRead(notifications.get(index).getId(),
                    String.valueOf(App.getInstance().getCurrentUser().getId()));

            if(getSupportActionBar() != null) {
                getSupportActionBar().setTitle(notifications.get(index).getHeader());
            }

            pagerAdapter.setNotifications(notifications);
            pagerAdapter.notifyDataSetChanged();
            binding.pager.setCurrentItem(index);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.inflate_notification_view, (ViewGroup) findViewById(R.id.container_fl), true);
        setupToolbarWithSubtitle("", null, true);
        setupViewPager();
        // Nothing else fills the pager here; it stays empty until the notification list event is
        // handled.
        new EmptyTask().executeAsync();
    }
}
