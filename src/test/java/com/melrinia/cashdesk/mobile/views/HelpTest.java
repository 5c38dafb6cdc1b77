package com.melrinia.cashdesk.mobile.views;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.melrinia.cashdesk.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help (drawer "Помощь"): the app's logs go to the back office, then the button hides. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void logsAreSentToSupport() {
        Screens.signIn();
        HelpActivity help = Screens.open(HelpActivity.class);
        // The clear button sends the logs. On success it shows "Журналы очищены", and the button
        // is then hidden with GONE.
        help.findViewById(R.id.clear).performClick();
        assertEquals("Журналы очищены", Screens.toast());
        assertEquals(View.GONE, help.findViewById(R.id.clear).getVisibility());
    }
}
