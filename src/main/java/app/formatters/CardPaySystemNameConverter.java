/*
 * Displays a card payment system by loading the string resource whose id the value carries, using
 * the Context given at construction.
 */
package app.formatters;

import android.content.Context;

import com.melrinia.cashdesk.mobile.models.CardPaySystemType;

public class CardPaySystemNameConverter implements Converter2<CardPaySystemType>{
    private Context context;

    public CardPaySystemNameConverter(Context context) {
        this.context = context;
    }

    @Override
    public String convert(CardPaySystemType cardPaySystemType) {
        return toDisplayString(cardPaySystemType);
    }

    /**
     * The text follows the locale of the Context resources.
     */
    public String toDisplayString(CardPaySystemType object) {
        return context.getResources().getString(object.resId);
    }
}
