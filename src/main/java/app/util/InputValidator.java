package app.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;

/**
 * Checks of the fields of forms. Each check puts its message on the field's TextInputLayout
 * and returns true when the field is in error, so that forms chain them with | and show every
 * error at once. The set-up methods take an error off a field as soon as its text changes.
 */
public final class InputValidator {

    private InputValidator() {
    }

    private static String text(TextInputLayout layout) {
        EditText edit = layout.getEditText();
        // A layout without a field reads as empty, so required checks fail on it.
        return edit == null || edit.getText() == null ? "" : edit.getText().toString();
    }

    private static boolean fail(TextInputLayout layout, String message) {
        layout.setError(message);
        // Always true, so a check reads "condition && fail(...)" and sets the message only when
        // the condition holds.
        return true;
    }

    // --- errors off on editing ---

    private static void clearOnEdit(final TextInputLayout layout) {
        EditText edit = layout.getEditText();
        // A layout without an EditText gets no listener, so its error stays until it is cleared by
        // hand.
        if (edit == null) return;
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the error is taken off. The listener stays for the life of the field, so
                // each set-up call on the same layout adds another one.
                if (layout.getError() != null) layout.setError(null);
            }
        });
    }

    /**
     * All the set-up names below do the same thing.
     */
    public static void clearErrorOnEdit(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void clearErrorOnInput(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void clearErrorOnChange(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void setupErrorClearing(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void setup(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void setupInputLayout(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void setupValidation(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void watchField(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void watchErrors(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void bindErrorReset(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void bind(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void attach(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void attachValidator(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void prepare(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    public static void prepareField(TextInputLayout layout) {
        clearOnEdit(layout);
    }

    /** The same for a field without a layout: its own error goes when its text changes. */
    public static void watchAutoComplete(final TextView view) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The TextView's own error popup, not a layout's.
                if (view.getError() != null) view.setError(null);
            }
        });
    }

    public static void clearError(TextInputLayout layout) {
        layout.setError(null);
    }

    public static void resetError(TextInputLayout layout) {
        layout.setError(null);
    }

    // --- required fields ---

    private static boolean empty(TextInputLayout layout, String message) {
        // Whitespace-only text counts as empty. A field that passes keeps any error already on it;
        // only editing or clearError takes it off.
        return text(layout).trim().isEmpty() && fail(layout, message);
    }

    public static boolean validateRequired(TextInputLayout layout, String message) {
        return empty(layout, message);
    }

    public static boolean checkRequired(TextInputLayout layout, String message) {
        return empty(layout, message);
    }

    public static boolean requireText(TextInputLayout layout, String message) {
        return empty(layout, message);
    }

    public static boolean requireField(TextInputLayout layout, String message) {
        return empty(layout, message);
    }

    public static boolean showErrorIfEmpty(TextInputLayout layout, String message) {
        return empty(layout, message);
    }

    public static boolean setErrorIfEmpty(TextInputLayout layout, String message) {
        return empty(layout, message);
    }

    public static boolean checkEmpty(TextInputLayout layout, String message) {
        return empty(layout, message);
    }

    public static boolean validateNotEmpty(TextInputLayout layout, String message) {
        return empty(layout, message);
    }

    public static boolean isEmpty(TextInputLayout layout, String message) {
        return empty(layout, message);
    }

    // --- length, range and form ---

    /** Shorter than the length. */
    public static boolean checkLength(TextInputLayout layout, String message, int length) {
        // The length of the untrimmed text, so spaces count.
        return text(layout).length() < length && fail(layout, message);
    }

    public static boolean validateLength(TextInputLayout layout, String message, String length) {
        // The length comes as text; text that is no number throws NumberFormatException.
        return checkLength(layout, message, Integer.parseInt(length));
    }

    public static boolean isTooLong(TextInputLayout layout, String message, int max) {
        return text(layout).length() > max && fail(layout, message);
    }

    /** A whole number from min to max; text that is no number is out of range. */
    public static boolean isOutOfRange(TextInputLayout layout, String message, int min, int max) {
        try {
            // Parsed as a long, so a value past the int range is out of range rather than
            // unparseable; empty text fails through the catch.
            long value = Long.parseLong(text(layout).trim());
            return (value < min || value > max) && fail(layout, message);
        } catch (NumberFormatException e) {
            return fail(layout, message);
        }
    }

    public static boolean checkRange(TextInputLayout layout, String message, int min, int max) {
        return isOutOfRange(layout, message, min, max);
    }

    public static boolean validateRange(TextInputLayout layout, String message, int min, int max) {
        return isOutOfRange(layout, message, min, max);
    }

    /** Digits only. */
    public static boolean checkFormat(TextInputLayout layout, String message) {
        // Empty text has no digit and fails; a sign, point or space inside fails too.
        return !text(layout).trim().matches("\\d+") && fail(layout, message);
    }

    /** An empty field (a host, a port, a code, an INN). */
    public static boolean isInvalid(TextInputLayout layout, String message) {
        return empty(layout, message);
    }

    private static boolean badPhone(TextInputLayout layout, String message) {
        String phone = StringUtils2.normalizePhone(text(layout));
        // A null from normalizePhone fails the field. The normalised form must be exactly +7 and
        // ten digits, as in +79991234567.
        return !(phone != null && phone.matches("\\+7\\d{10}")) && fail(layout, message);
    }

    /** A Russian phone number: +7 and ten digits, formatting aside. */
    public static boolean validateFormat(TextInputLayout layout, String message) {
        return badPhone(layout, message);
    }

    public static boolean checkPhone(TextInputLayout layout, String message) {
        return badPhone(layout, message);
    }

    public static boolean hasPhoneError(TextInputLayout layout, String message) {
        return badPhone(layout, message);
    }

    public static boolean setErrorIfInvalidPhone(TextInputLayout layout, String message) {
        return badPhone(layout, message);
    }

    // --- text of fields ---

    /** No text shows as an empty field. */
    public static void setText(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    /** Web addresses, mail addresses and, when asked, phone numbers in the text become links. */
    public static void makeLinkable(TextView view, Activity activity, boolean phoneNumbers) {
        // Phone numbers become links only when asked for.
        int mask = Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | (phoneNumbers ? Linkify.PHONE_NUMBERS : 0);
        Linkify.addLinks(view, mask);
        view.setLinksClickable(true);
        // Without LinkMovementMethod the links are shown but taps on them do nothing.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adds the step to the quantity in the field. Unless zero and less are allowed, a step that
     * would leave no positive quantity is not taken.
     */
    public static void adjustQuantity(TextInputLayout layout, Boolean allowNonPositive, BigDecimal step) {
        // Text that is no number counts as zero, so a step of 1 on an empty field gives 1.
        BigDecimal current = DecimalUtils.parseOrNull(text(layout));
        BigDecimal next = DecimalUtils.add(current, step);
        // A null flag counts as false.
        if (!Boolean.TRUE.equals(allowNonPositive) && next.signum() <= 0) return;
        EditText edit = layout.getEditText();
        if (edit != null) {
            edit.setText(MoneyFormatter.formatQuantity(next));
            // The cursor goes after the new text, ready for typing.
            edit.setSelection(edit.getText().length());
        }
    }
}
