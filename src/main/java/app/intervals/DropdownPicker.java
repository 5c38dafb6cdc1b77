/*
 * Makes a TextInputLayout's edit text behave as a picker rather than a typing field. The touch
 * listener consumes every touch, and a touch release on an unfocused field opens a PopupMenu with
 * one label per item. Labels come from the converter (by default ObjectDescriptionConverter), or
 * from a string resource for null items. labelToItem maps each label back to its item, so picking
 * an entry sets the text and the selected item and calls the listener. setItems rebuilds the menu
 * and the map; setSelectedItem sets the text without calling the listener.
 */
package app.intervals;

import app.formatters.Converter2;
import app.formatters.ObjectDescriptionConverter;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropdownPicker<T> {

    public interface SelectionListener<T> {
        void onSelected(T item);
    }

    private Context context;

    private TextInputLayout layout;

    private List<T> items;

    private EditText editText;

    /**
     * Optional theme for the popup; when null the layout's own context is used.
     */
    private Integer themeResId;

    private Converter2<? super T> converter;

    private T selectedItem;

    /**
     * Rebuilt with the menu. Two items with the same label both appear in the menu, but the label
     * maps to the later one.
     */
    private Map<String, T> labelToItem;

    private SelectionListener<T> listener;

    /**
     * When false, touches are still consumed but the popup never opens.
     */
    private boolean enabled = true;

    public DropdownPicker(T[] items, TextInputLayout layout) {
        // The array constructors copy the elements into a new ArrayList.
        this(new ArrayList<T>(Arrays.asList(items)), layout, new ObjectDescriptionConverter());
    }

    public DropdownPicker(T[] items, TextInputLayout layout, Converter2<? super T> converter) {
        this(new ArrayList<T>(Arrays.asList(items)), layout, converter);
    }

    public DropdownPicker(List<T> items, TextInputLayout layout) {
        this(items, layout, new ObjectDescriptionConverter());
    }

    public DropdownPicker(List<T> items, TextInputLayout layout, Converter2<? super T> converter) {
        this(items, layout, converter, null);
    }

    public DropdownPicker(List<T> items, TextInputLayout layout, Converter2<? super T> converter, Integer themeResId) {
        this.items = items;
        this.layout = layout;
        this.context = this.layout.getContext();
        this.converter = converter;
        this.themeResId = themeResId;
        this.editText = layout.getEditText();
        // The layout must already contain an EditText; otherwise construction fails with
        // IllegalArgumentException.
        if (editText == null) throw new IllegalArgumentException();
        InputValidator.prepare(this.layout);
        showPopup();
    }

    // Builds the popup menu from the current items and attaches it to the edit text.
    private void showPopup() {
        Context newContext = themeResId == null
                ? context
                : new ContextThemeWrapper(context, themeResId);

        PopupMenu popupMenu = new PopupMenu(newContext, layout, Gravity.BOTTOM);
        popupMenu.inflate(R.menu.dropdownPicker);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                editText.setText(menuItem.getTitle());
                editText.clearFocus();
                // Maps the chosen title back to its item. The empty-item entry yields null.
                selectedItem = labelToItem.get(menuItem.getTitle());
                if (listener != null) listener.onSelected(selectedItem);
                return true;
            }
        });

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {

            @Override
            public void onDismiss(PopupMenu menu) {
                // Clearing focus on dismiss leaves the field unfocused, so the next tap opens the
                // popup again.
                editText.clearFocus();
            }
        });

        labelToItem = new HashMap<>();
        for (T item : items) {
            String label = item != null ? converter.convert(item) : context.getString(R.string.emptyItemLabel);
            popupMenu.getMenu().add(label);
            labelToItem.put(label, item);
        }

        editText.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!enabled) return true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The popup opens only for an unfocused field with at least one item. Example:
                    // the first tap shows it and focuses the field; selecting or dismissing clears
                    // focus, so the next tap shows it again.
                    if (!v.isFocused() && !items.isEmpty()) popupMenu.show();
                    v.requestFocus();
                }
                // Returning true consumes every touch, so the EditText's own touch handling never
                // runs.
                return true;
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<T> getItems() {
        return items;
    }

    public T getSelectedItem() {
        return selectedItem;
    }

    /**
     * Rebuilds the menu and the label map from the new list. The current selection is kept as is.
     */
    public void setItems(List<T> items) {
        this.items = items;
        showPopup();
    }

    public void setSelectionListener(SelectionListener<T> listener) {
        this.listener = listener;
    }

    /**
     * A null item clears the text. The selection listener is not called.
     */
    public void setSelectedItem(T item) {
        selectedItem = item;
        editText.setText(item == null ? null : converter.convert(item));
        editText.clearFocus();
    }
}
