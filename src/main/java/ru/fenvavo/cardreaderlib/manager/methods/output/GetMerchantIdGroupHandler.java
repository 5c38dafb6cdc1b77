package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.data.TerminalIdResultDataConv;

/**
 * Receives the merchant ids a card reader holds.
 */
public interface GetMerchantIdGroupHandler {

    /**
     * Gets the ids already converted to the library's terminal id data.
     */
    void success(TerminalIdResultDataConv terminalIdResultData);

    /** The reader could not give them. */
    void error();
}
