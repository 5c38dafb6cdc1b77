/*
 * Adds a notification with a title and an HTML body to the back office, signs in and taps the row
 * with that title in NotificationsListActivity. The started intent must name
 * NotificationViewActivity, which, opened with it, shows the title in its action bar.
 */
package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The back office's notifications: listed (drawer "Уведомления"), a tapped one opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void notificationOfTheBackOfficeOpensFromTheList() {
        Screens.office().addNotification("Смена кассиров", "<p>С понедельника</p>");
        Screens.signIn();
        NotificationsListActivity list = Screens.open(NotificationsListActivity.class);
        View row = Screens.row(list.findViewById(R.id.notificationsList), "Смена кассиров");
        row.performClick();
        Intent next = Screens.next(list);
        assertEquals(NotificationViewActivity.class.getName(), next.getComponent().getClassName());

        NotificationViewActivity view = Screens.open(NotificationViewActivity.class, next);
        // Only the title is checked; the HTML body is not asserted.
        assertEquals("Смена кассиров", view.getSupportActionBar().getTitle().toString());
    }
}
