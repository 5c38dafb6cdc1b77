/*
 * Builds a NumpadView on the plain application and records each listener callback into one string:
 * digits as themselves, delete as '<' and cancel as 'x'. It then presses keys by row and column
 * and compares the recorded string. It also checks that setCancelText relabels the cancel key.
 */
package com.melrinia.cashdesk.mobile.views.layout;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The keypad of the PIN screens: what a tap on each key reports to the PIN fragment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumpadViewTest {

    /**
     * Rows are the numpad's direct children and keys are each row's children, so (3, 0) is the
     * first key of the fourth row.
     */
    private static Button key(NumpadView numpad, int row, int column) {
        return (Button) ((ViewGroup) numpad.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void keysReportDigitsDeleteAndCancel() {
        NumpadView numpad = new NumpadView(RuntimeEnvironment.getApplication());
        final StringBuilder typed = new StringBuilder();
        numpad.setKeyListener(new NumpadView.NumpadKeyListener() {
            @Override
            public void onDigit(char digit) {
                typed.append(digit);
            }

            @Override
            public void onDelete() {
                typed.append('<');
            }

            @Override
            public void onCancel() {
                typed.append('x');
            }
        });
        key(numpad, 0, 0).performClick();
        key(numpad, 2, 2).performClick();
        key(numpad, 3, 1).performClick();
        key(numpad, 3, 2).performClick();
        numpad.setCancelText("Удалить пользователя");
        key(numpad, 3, 0).performClick();
        // "190<x" traces the presses in order: (0,0) gave 1, (2,2) gave 9, (3,1) gave 0, (3,2)
        // gave delete, and (3,0) gave cancel even after its relabel.
        assertEquals("190<x", typed.toString());
        assertEquals("Удалить пользователя", key(numpad, 3, 0).getText().toString());
    }
}
