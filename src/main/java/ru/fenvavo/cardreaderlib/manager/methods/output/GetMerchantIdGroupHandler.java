package ru.fenvavo.cardreaderlib.manager.methods.output;

/**
 * Receives the merchant ids a card reader holds.
 */
public interface GetMerchantIdGroupHandler {
}
