package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.PopupMenu;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.shadows.ShadowPopupMenu;

/** What a cashier does in a form: picks an item of a dropdown field (app.intervals.DropdownPicker). */
public final class Forms {

    private Forms() {
    }

    /** Taps the field and the popup's item with the given title. */
    public static void pick(TextInputLayout field, String title) {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP, without ACTION_DOWN, is what opens the popup here.
        field.getEditText().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // The latest popup must be the one this tap opened.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            // contentEquals because item titles are CharSequences, not always Strings.
            if (title.contentEquals(item.getTitle())) {
                // The click listener is called directly, as a tap on the item would.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no item " + title + " in " + menu.getMenu().size());
    }
}
