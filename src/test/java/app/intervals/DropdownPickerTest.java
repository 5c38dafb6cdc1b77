/*
 * Opens a DropdownPicker with a real touch on its field, then picks a label through the popup menu
 * shadow. The test checks three results of that one choice: the field text, getSelectedItem and
 * the listener. A null item is listed first as "Не выбрано", so menu positions line up with
 * positions in the item list.
 */
package app.intervals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The pickers of the settings forms (register connection types, card systems, tax systems): a
 * tap opens the list, and the chosen label gives back its item, fills the field and tells the
 * form; a missing item shows as "Не выбрано".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DropdownPickerTest {

    @Test
    public void chosenLabelGivesBackItsItem() {
        // TextInputLayout needs a MaterialComponents theme on its context, so the application is
        // wrapped in one.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light);
        TextInputLayout layout = new TextInputLayout(context);
        EditText field = new EditText(context);
        layout.addView(field);
        // The leading null is the "not chosen" entry, and it is why menu item 2 stands for 9600.
        // Arrays.asList takes the null, and the copy into an ArrayList keeps the list modifiable.
        List<Integer> items = new ArrayList<>(Arrays.asList(null, 115200, 9600));
        DropdownPicker<Integer> picker = new DropdownPicker<>(items, layout, Object::toString);
        final List<Integer> told = new ArrayList<>();
        picker.setSelectionListener(told::add);

        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (0, 0) on the field is enough to open the popup. getLatestPopupMenu then
        // returns the menu that was just shown.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Не выбрано", popup.getMenu().getItem(0).getTitle().toString());
        // The click goes straight to the picker's menu listener through the shadow, so nothing has
        // to be laid out or drawn.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));

        assertEquals("9600", field.getText().toString());
        assertEquals(Integer.valueOf(9600), picker.getSelectedItem());
        // The listener is told exactly once, with the item and not its label.
        assertEquals(Arrays.asList(9600), told);
    }
}
