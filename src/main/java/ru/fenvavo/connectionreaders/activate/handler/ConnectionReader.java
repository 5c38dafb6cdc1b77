package ru.fenvavo.connectionreaders.activate.handler;

import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;

/**
 * The app's side of activating a card reader: told when it connects, fails or goes, and offered
 * the readers found to pick one.
 */
public interface ConnectionReader {

    void onConnected(CardReader cardReader);

    /**
     * Gets the reader that failed, so one handler can tell readers apart.
     */
    void onConnectedError(CardReader cardReader);

    /**
     * Raw List: check the element type before casting.
     */
    void onDeviceList(List list);

    void onDisconnected(CardReader cardReader);
}
