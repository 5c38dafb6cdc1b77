/*
 * A checked exception whose message is the emulator's unsupported-operation text, read once from
 * app resources.
 */
package kkt.emulator;

import com.melrinia.cashdesk.mobile.application.App;

import com.melrinia.cashdesk.mobile.R;

public class KktException2 extends Exception {

    private final static String message;

    static {
        // This runs when the class loads, so App.getInstance() must already be available by then.
        message = App.getInstance().getString(R.string.emulator_unsupported_operation);
    }

    public KktException2() {
        super(message);
    }

}
