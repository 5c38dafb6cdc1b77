/*
 * Feeds a view pager with one NotificationFragment per Notification, built from the list given to
 * setNotifications. The constructor sets an empty list, so the count is zero until a list is
 * supplied. Every element must be a Notification, because getItem and getNotification cast it.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrinia.cashdesk.mobile.models.Notification;
import com.melrinia.cashdesk.mobile.views.fragments.NotificationFragment;

import java.util.ArrayList;
import java.util.List;

public class NotificationPagerAdapter extends FragmentPagerAdapter {

    private List notifications;

    public Notification getNotification(int position) {
        return (Notification) this.notifications.get(position);
    }

    public NotificationPagerAdapter(FragmentManager fm) {
        super(fm);
        this.notifications = new ArrayList();
    }

    public void setNotifications(List notifications) {
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return this.notifications.size();
    }

    @Override
    public Fragment getItem(int position) {
        return NotificationFragment.newInstance((Notification) this.notifications.get(position));
    }
}
