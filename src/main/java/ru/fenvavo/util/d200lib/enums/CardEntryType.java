/*
 * Maps the low three bits of a flags value to a card entry method.
 */
package ru.fenvavo.util.d200lib.enums;

public enum CardEntryType {
    MAGNETIC_STRIPE(0),
    MANUAL(1),
    CHIP(2),
    FALLBACK(3),
    CONTACTLESS_MS(4),
    CONTACTLESS_EMV(5),
    CLIENT_ID(6);

    private static final int CUT_MASK = 0b111;
    private final int mask;

    CardEntryType(int mask) {
        this.mask = mask;
    }

    public static CardEntryType getFromFlags(int flags) {
        int flagsMask = flags & CUT_MASK;
        for (CardEntryType type : values()) {
            if (flagsMask == type.mask) {
                return type;
            }
        }
        // Reached only for 0b111. For example, flags 0x0D keep 0b101 and return CONTACTLESS_EMV,
        // while 0x0F ends here.
        return MAGNETIC_STRIPE;
    }
}
