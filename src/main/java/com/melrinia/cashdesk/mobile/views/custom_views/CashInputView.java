/*
 * Six preset cash buttons add to the amount typed in an EditText. After the layout is inflated,
 * setEditText wraps the field in an EditTextAmountAdjuster and binds each button to it. Each tap
 * adds the button's value to the parsed field text, rewrites the field through MoneyFormatter, and
 * then calls the registered OnTextChangeListener if one is set. The button fields are assigned
 * only inside bindAmountButtons, so setEditText must run before setBackground or setEnabled.
 */
package com.melrinia.cashdesk.mobile.views.custom_views;

import com.melrinia.cashdesk.mobile.R;
import app.util.DecimalUtils;
import app.util.MoneyFormatter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.math.BigDecimal;

public class CashInputView extends FrameLayout {

    /**
     * Receives the integer value of the tapped button and applies it to the driven field, keeping
     * the click wiring apart from the text editing.
     */
    private interface AmountAdjuster {
        void adjust(int amount);
    }

    public interface OnTextChangeListener {
        void onTextChanged();
    }

    private Button button100;
    private Button button200;
    private Button button500;
    private Button button1000;
    private Button button2000;
    private Button button5000;

    /**
     * Optional and read at click time, so it may be set before or after setEditText; while it is
     * null the notification is skipped.
     */
    private OnTextChangeListener textChangeListener;

    public CashInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated buttons under this FrameLayout, which lets
        // findViewById in bindAmountButtons find them.
        layoutInflater.inflate(R.layout.cashInputView, this, true);
    }

    /**
     * Styles the six buttons instead of the view itself; they must already be bound, or these
     * calls hit null fields.
     */
    @Override
    public void setBackground(Drawable background) {
        button100.setBackground(background);
        button200.setBackground(background);
        button500.setBackground(background);
        button1000.setBackground(background);
        button2000.setBackground(background);
        button5000.setBackground(background);
    }

    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * Each call looks the buttons up again and replaces their click listeners, so only the last
     * EditText passed in is adjusted.
     */
    public void setEditText(final EditText editText) {
        final AmountAdjuster adjuster = new EditTextAmountAdjuster(editText);
        bindAmountButtons(adjuster);
    }

    private void bindAmountButtons(final AmountAdjuster amountAdjuster) {
        button100 = (Button) findViewById(R.id.cashButton100);
        button100.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                amountAdjuster.adjust(100);
                // Runs after the adjuster has rewritten the field, so the listener sees the new
                // text.
                if ( textChangeListener != null )
                    textChangeListener.onTextChanged();
            }
        });
        button200 = (Button) findViewById(R.id.cashButton200);
        button200.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                amountAdjuster.adjust(200);
                if ( textChangeListener != null )
                    textChangeListener.onTextChanged();
            }
        });
        button500 = (Button) findViewById(R.id.cashButton500);
        button500.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                amountAdjuster.adjust(500);
                if ( textChangeListener != null )
                    textChangeListener.onTextChanged();
            }
        });
        button1000 = (Button) findViewById(R.id.cashButton1000);
        button1000.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                amountAdjuster.adjust(1000);
                if ( textChangeListener != null )
                    textChangeListener.onTextChanged();
            }
        });
        button2000 = (Button) findViewById(R.id.cashButton2000);
        button2000.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                amountAdjuster.adjust(2000);
                if ( textChangeListener != null )
                    textChangeListener.onTextChanged();
            }
        });
        button5000 = (Button) findViewById(R.id.cashButton5000);
        button5000.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                amountAdjuster.adjust(5000);
                if ( textChangeListener != null )
                    textChangeListener.onTextChanged();
            }
        });
    }

    /**
     * Enables or disables only the six buttons, which setEditText must already have bound.
     */
    @Override
    public void setEnabled(boolean enabled) {
        button100.setEnabled(enabled);
        button200.setEnabled(enabled);
        button500.setEnabled(enabled);
        button1000.setEnabled(enabled);
        button2000.setEnabled(enabled);
        button5000.setEnabled(enabled);
    }

    private static class EditTextAmountAdjuster implements AmountAdjuster {

        /**
         * Kept for the adjuster's lifetime; every adjust reads and rewrites this field's text and
         * cursor.
         */
        private EditText editText;

        EditTextAmountAdjuster(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void adjust(int amount) {
            // A non-empty selection restarts the amount from zero: with "150" fully selected and
            // 100 tapped, the text is cleared, read as "0", and becomes 0 + 100 = 100.
            if (editText.getSelectionEnd() - editText.getSelectionStart() > 0)
                editText.setText(null);

            String old = editText.getText().toString();
            // An empty field counts as zero, so the first tap shows the button's own value.
            if (old.isEmpty())
                old = "0";
            // drop a trailing decimal separator from the shown text
            if (old.indexOf(',') == old.length() - 1)
                editText.setText(old.substring(0, old.length() - 1));

            // The amount is read back from the field text: with "150" unselected and 200 tapped,
            // this parses 150, adds 200 and shows 350 in MoneyFormatter's format.
            BigDecimal newValue = DecimalUtils.parse(2, old);
            editText.setText(MoneyFormatter.format(DecimalUtils.add(newValue, DecimalUtils.valueOf(amount))));
            // Moves the cursor past the new text so the next typed digit is appended.
            editText.setSelection(editText.getText().length());
        }
    }
}
