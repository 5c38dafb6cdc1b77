/*
 * Two cases on the register list screen, both reading the store through KkmInfoDao and waiting
 * with idleAWhile. The first clears the store and checks that the empty text shows. It then opens
 * the type picker with the add button, confirms, and checks for exactly one stored register marked
 * default, one list row and a hidden empty text. The second calls the list fragment's context-item
 * handler for delete, with menu info pointing at row 0. It then presses the positive button of the
 * latest alert dialog and checks that the store is empty and the empty text is shown again.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.views.KktListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import app.db.KkmInfoDao;
import testutil.SignedIn;

/**
 * The registers list: empty at first, the type picker adds the emulator, which becomes the default;
 * a register is deleted from its menu once the cashier confirms.
 */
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
        // Clears the store so that the count of one checked later covers only the register the
        // picker adds.
        new KkmInfoDao().deleteAll();
        KktListActivity activity = Robolectric.buildActivity(KktListActivity.class).setup().get();
        idleAWhile();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyListText).getVisibility());

        activity.findViewById(R.id.addKkmButton).performClick();
        idleAWhile();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(KktTypesFragment.class.getName()));
        // Confirms without touching the picker's list, so the type it has selected by default is
        // the one added.
        activity.findViewById(R.id.confirmButton).performClick();
        idleAWhile();

        List<KkmInfoDto> registers = new KkmInfoDao().findAll();
        assertEquals(1, registers.size());
        assertTrue(registers.get(0).isDefault());
        assertEquals(1, ((ListView) activity.findViewById(R.id.kkmList)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyListText).getVisibility());
    }

    @Test
    public void aRegisterIsDeletedFromItsMenuAfterConfirming() {
        // Nothing is added in this case, so the row 0 read next needs a register already in the
        // store.
        SignedIn.cashier();
        KktListActivity activity = Robolectric.buildActivity(KktListActivity.class).setup().get();
        idleAWhile();
        ListView list = activity.findViewById(R.id.kkmList);
        View row = list.getAdapter().getView(0, null, list);
        KktListFragment registers = (KktListFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KktListFragment).findFirst().get();
        // The anonymous item supplies AdapterContextMenuInfo for position 0 and id 0, the menu
        // info a long press on the first row would give the handler.
        registers.onContextItemSelected(new RoboMenuItem(R.id.deleteKkm) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 0, 0);
            }
        });
        // The delete happens only after this confirmation, so the positive button of the most
        // recent dialog is pressed before waiting.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleAWhile();

        assertTrue(new KkmInfoDao().findAll().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyListText).getVisibility());
    }
}
