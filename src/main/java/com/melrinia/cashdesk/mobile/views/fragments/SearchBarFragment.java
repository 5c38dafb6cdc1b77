/*
 * Base for searchable list screens. It keeps the attached Context as an untyped listener for
 * subclasses to cast, and it helps set the search text and decide whether to show the keyboard.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.Context;
import android.widget.EditText;

import app.util.KeyboardUtils;

public abstract class SearchBarFragment extends BaseToolbarFragment {

    private EditText searchField;

    /**
     * Holds the Context from onAttach until onDetach resets it to null; subclasses cast it to
     * their own listener interface.
     */
    protected Object listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void setSearchText(String searchText) {
        if (searchField != null) {
            searchField.setText(searchText);

            // Places the cursor at the end of non-empty text; null or empty text skips
            // setSelection.
            if (searchText != null && searchText.length() > 0) {
                searchField.setSelection(searchText.length());
            }
        }
    }

    protected void onSearchFocused() {

    }

    /**
     * Calls onSearchFocused when a keyboard is supported and already visible; otherwise it asks
     * KeyboardUtils to show the keyboard.
     */
    protected void attachSearchField(EditText editText) {
        searchField = editText;
        editText.clearFocus();

        if (KeyboardUtils.isKeyboardSupported() && KeyboardUtils.isKeyboardVisible()) {
            onSearchFocused();
        } else {
            KeyboardUtils.showKeyboard();
        }
    }
}
