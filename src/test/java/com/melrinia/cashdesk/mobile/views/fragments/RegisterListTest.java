package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.KktListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.KkmInfoDao;
import testutil.SignedIn;

/** The registers list: empty at first, the type picker adds the emulator, which becomes the default. */
@RunWith(RobolectricTestRunner.class)
public class RegisterListTest {

    private static void idleAWhile() {
        // the list loads in the background
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theTypePickerAddsTheEmulatorAsDefault() {
        SignedIn.cashier();
        new KkmInfoDao().deleteAll();
        KktListActivity activity = Robolectric.buildActivity(KktListActivity.class).setup().get();
        idleAWhile();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyListText).getVisibility());

        activity.findViewById(R.id.addKkmButton).performClick();
        idleAWhile();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(KktTypesFragment.class.getName()));
        activity.findViewById(R.id.confirmButton).performClick();
        idleAWhile();

        List<KkmInfoDto> registers = new KkmInfoDao().findAll();
        assertEquals(1, registers.size());
        assertTrue(registers.get(0).isDefault());
        assertEquals(1, ((ListView) activity.findViewById(R.id.kkmList)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyListText).getVisibility());
    }
}
