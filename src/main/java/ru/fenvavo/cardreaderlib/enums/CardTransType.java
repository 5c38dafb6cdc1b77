package ru.fenvavo.cardreaderlib.enums;

/**
 * How the card of a completed operation was read.
 */
public enum CardTransType {
    /**
     * Says how the card was read, not which operation was done.
     */
    MAGNETIC_STRIPE,
    MANUAL,
    CHIP,
    FALLBACK,
    CONTACTLESS,
    CLIENT_ID
}
