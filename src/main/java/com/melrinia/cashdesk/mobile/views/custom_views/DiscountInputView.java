/*
 * Six preset percentage buttons set the value of a discount EditText. setEditText wraps the field
 * in an EditTextDiscountAdjuster and binds each button to it. A tap replaces the field's text with
 * the button's value formatted by MoneyFormatter and moves the cursor to the end. The button
 * fields stay null until setEditText binds them, so setBackground must come after it.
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

public class DiscountInputView extends FrameLayout {

    /**
     * Takes the whole-number percentage of the tapped button.
     */
    private interface DiscountAdjuster {
        void adjust(int discount);
    }

    public interface DiscountChangeListener {
    }

    private Button discountButton5;
    private Button discountButton10;
    private Button discountButton15;
    private Button discountButton25;
    private Button discountButton30;
    private Button discountButton50;

    public DiscountInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the buttons under this view so bindDiscountButtons can find them
        // by id.
        layoutInflater.inflate(R.layout.discountInputView, this, true);
    }

    /**
     * Styles the six buttons rather than the view itself and requires that setEditText has bound
     * them.
     */
    @Override
    public void setBackground(Drawable background) {
        discountButton5.setBackground(background);
        discountButton10.setBackground(background);
        discountButton15.setBackground(background);
        discountButton25.setBackground(background);
        discountButton30.setBackground(background);
        discountButton50.setBackground(background);
    }

    /**
     * Repeated calls rebind every button to the newest field.
     */
    public void setEditText(final EditText editText) {
        final DiscountAdjuster adjuster = new EditTextDiscountAdjuster(editText);
        bindDiscountButtons(adjuster);
    }

    private void bindDiscountButtons(final DiscountAdjuster discountAdjuster) {
        discountButton5 = (Button) findViewById(R.id.discountButton5);
        discountButton5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                discountAdjuster.adjust(5);
            }
        });
        discountButton10 = (Button) findViewById(R.id.discountButton10);
        discountButton10.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                discountAdjuster.adjust(10);
            }
        });
        discountButton15 = (Button) findViewById(R.id.discountButton15);
        discountButton15.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                discountAdjuster.adjust(15);
            }
        });
        discountButton25 = (Button) findViewById(R.id.discountButton25);
        discountButton25.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                discountAdjuster.adjust(25);
            }
        });
        discountButton30 = (Button) findViewById(R.id.discountButton30);
        discountButton30.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                discountAdjuster.adjust(30);
            }
        });
        discountButton50 = (Button) findViewById(R.id.discountButton50);
        discountButton50.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                discountAdjuster.adjust(50);
            }
        });
    }

    public void setOnTextChangeListener(DiscountChangeListener textChangeListener) {
    }

    private static class EditTextDiscountAdjuster implements DiscountAdjuster {

        /**
         * Kept for the adjuster's lifetime; each adjust rewrites this field's text and cursor.
         */
        private EditText editText;

        EditTextDiscountAdjuster(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void adjust(int discount) {
            // A highlighted selection is cleared first, in the same way as the cash buttons.
            if (editText.getSelectionEnd() - editText.getSelectionStart() > 0)
                editText.setText(null);

            String old = editText.getText().toString();
            if (old.isEmpty())
                old = "0";
            // drop a trailing decimal point from the shown text
            if (old.indexOf('.') == old.length() - 1)
                editText.setText(old.substring(0, old.length() - 1));

            // The value comes from the button alone and not from the field: with "12" shown and 15
            // tapped, the field becomes 15 in MoneyFormatter's format, not 27.
            BigDecimal newValue = DecimalUtils.parse(0, String.valueOf(discount));
            editText.setText(MoneyFormatter.format(newValue));
            // Puts the cursor after the new text so further typing appends.
            editText.setSelection(editText.getText().length());
        }
    }
}
