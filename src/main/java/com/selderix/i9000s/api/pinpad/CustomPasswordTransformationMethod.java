package com.selderix.i9000s.api.pinpad;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of the PIN field as the given mask character (PinViewHelper: ".").
 */
public class CustomPasswordTransformationMethod extends PasswordTransformationMethod {
    private final char mask;

    public CustomPasswordTransformationMethod(String mask) {
        this.mask = mask.charAt(0);
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new Masked(source);
    }

    /** A view of the typed text, so it follows each edit, with every character masked. */
    private class Masked implements CharSequence {
        private final CharSequence source;

        Masked(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return mask;
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return new Masked(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            char[] chars = new char[length()];
            java.util.Arrays.fill(chars, mask);
            return new String(chars);
        }
    }
}
