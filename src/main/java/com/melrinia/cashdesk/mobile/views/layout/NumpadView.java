/*
 * Builds a keypad of four rows of three buttons in code and forwards each press to the
 * NumpadKeyListener set through setKeyListener. The first cell of the last row calls onCancel and
 * the last cell calls onDelete; every other key passes the first character of its label to
 * onDigit.
 */
package com.melrinia.cashdesk.mobile.views.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Numeric keypad of the PIN screens: digits 1-9 and 0, a cancel key left of the zero and a delete
 * key right of it. Each key reports to the NumpadKeyListener.
 */
public class NumpadView extends LinearLayout {

    /**
     * Null until setKeyListener is called; presses before then are ignored, and each click reads
     * the field at the moment of the press.
     */
    private NumpadKeyListener keyListener;
    private Button cancelButton;

    public NumpadView(Context context) {
        this(context, null);
    }

    public NumpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Labels by row and column; the loop below treats row 3, column 0 as cancel and row 3,
        // column 2 as delete by position, not by label.
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"Отмена", "0", "\u232b"}};
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 3; c++) {
                Button key = new Button(context);
                key.setText(rows[r][c]);
                key.setGravity(Gravity.CENTER);
                if (r == 3 && c == 0) {
                    cancelButton = key;
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (keyListener != null) keyListener.onCancel();
                        }
                    });
                } else if (r == 3 && c == 2) {
                    // Gives the delete key a content description for accessibility services.
                    key.setContentDescription("Удалить");
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (keyListener != null) keyListener.onDelete();
                        }
                    });
                } else {
                    // The digit is taken from the label, so the key labelled "7" sends '7'.
                    final char digit = rows[r][c].charAt(0);
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (keyListener != null) keyListener.onDigit(digit);
                        }
                    });
                }
                // Width 0 with weight 1 splits each row into three equal columns.
                row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * cancelButton is set in the constructor, so this only changes the label, not what the key
     * does.
     */
    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setKeyListener(NumpadKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public interface NumpadKeyListener {
        void onDigit(char digit);

        void onDelete();

        void onCancel();
    }
}
