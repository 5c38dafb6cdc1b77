/*
 * Keeps a phone field starting with the +7 prefix: whenever the text lacks that prefix it is reset
 * to just the prefix with the cursor at the end, and then the platform phone formatter handles the
 * edit.
 */
package app.input;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

public class InputMaskWatcher extends PhoneNumberFormattingTextWatcher {
    private EditText editText;

    public InputMaskWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String mask = "+7";
        String text = s.toString();
        if (!text.startsWith(mask)) {
            // Everything typed is replaced, not prefixed: entering "900" leaves "+7".
            editText.setText(mask);
            // Puts the cursor after the prefix so the next digits land behind it.
            Selection.setSelection(editText.getText(), editText.getText().length());
        }
        super.afterTextChanged(s);
    }
}
