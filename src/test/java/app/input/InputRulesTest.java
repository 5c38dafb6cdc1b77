package app.input;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The input rules of the registration and organization forms: the phone field keeps its "+7"
 * prefix, and the INN field takes digits only, up to 12, rejecting a longer paste whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputRulesTest {

    @Test
    public void phoneFieldKeepsCountryPrefix() {
        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        phone.addTextChangedListener(new InputMaskWatcher(phone));
        phone.setText("+79001234567");
        // Only the digits and the plus are compared, so it makes no difference what the mask puts
        // between them.
        assertEquals("+79001234567", phone.getText().toString().replaceAll("[^+0-9]", ""));
        // A number set without its "+7" is not kept; the field falls back to the bare prefix.
        phone.setText("9001234567");
        assertEquals("+7", phone.getText().toString());
    }

    @Test
    public void innFieldTakesDigitsUpToTwelve() {
        EditText inn = new EditText(RuntimeEnvironment.getApplication());
        // Digits are checked before length, and either filter rejects the whole inserted text.
        inn.setFilters(new InputFilter[]{new DigitsOnlyFilter(), new MaxLengthFilter(12)});
        inn.append("7707083893");
        // The dot makes the whole paste go, rather than only the dot, which would leave "125".
        inn.append("12.5");
        assertEquals("7707083893", inn.getText().toString());
        // 10 + 3 = 13 digits is over 12, so nothing is added; it is not cut to 12.
        inn.append("123");
        assertEquals("7707083893", inn.getText().toString());
        // 10 + 2 = 12 is exactly the limit and goes in.
        inn.append("12");
        assertEquals("770708389312", inn.getText().toString());
    }

    @Test
    public void fullInnFieldTakesADigitTypedOverASelectedOne() {
        EditText inn = new EditText(RuntimeEnvironment.getApplication());
        inn.setFilters(new InputFilter[]{new DigitsOnlyFilter(), new MaxLengthFilter(12)});
        inn.append("770708389312");
        // the cashier selects the last digit and types another over it
        inn.getText().replace(11, 12, "5");
        assertEquals("770708389315", inn.getText().toString());
    }
}
