package app.util;

import android.content.Context;

import com.melrinia.cashdesk.mobile.models.CardPaySystem;

/**
 * The line under a card payment system's name: how its slips are printed.
 */
public final class CardPaySystemFormatter {

    private CardPaySystemFormatter() {
    }

    public static String format(Context context, CardPaySystem system) {
        // No system or no slip type gives an empty line, never null.
        if (system == null || system.getSlipType() == null) return "";
        return system.getSlipType().getDescription();
    }
}
