/*
 * Maps the ICMP library's card entry type onto the reader library's CardTransType, the same way
 * the D200 converter does but with no CLIENT_ID branch.
 */
package ru.fenvavo.cardreaderlib.readers.host.icmp;

import m4bank.ru.icmplibrary.operation.enums.CardEntryType;
import ru.fenvavo.cardreaderlib.enums.CardTransType;

/**
 * How the card was read, from the ICMP library's entry type (null stays null).
 */
public class IcmpCardTransTypeConverter {

    public static CardTransType convert(CardEntryType cardEntryType) {
        if (cardEntryType == null) {
            return null;
        }
        switch (cardEntryType) {
            case MANUAL:
                return CardTransType.MANUAL;
            case CHIP:
                return CardTransType.CHIP;
            case FALLBACK:
                return CardTransType.FALLBACK;
            // Both contactless kinds become CONTACTLESS, so the difference between them is lost.
            case CONTACTLESS_MS:
            case CONTACTLESS_EMV:
                return CardTransType.CONTACTLESS;
            // Every type other than the four branches above becomes MAGNETIC_STRIPE.
            default:
                return CardTransType.MAGNETIC_STRIPE;
        }
    }
}
