/*
 * Base for card reader drivers: it keeps the connection flag, forwards connection events to the
 * caller's CardReaderConnectionHandler, and gives default behaviour for each Controller operation.
 * The operation methods here only store the response handler the caller passed; subclasses call
 * super first and then start the real exchange, and their asynchronous completion reads the stored
 * handler. Because one field holds that handler, starting a second operation before the first
 * completes changes who receives the first result. connect() here only resets the parser error
 * list, and disconnect() does nothing.
 */
package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.manager.methods.input.Controller;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.GetMerchantIdGroupHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;

public abstract class CardReader implements CardReaderConnectionHandler, Controller {

    /**
     * Shared by all operations; the most recent operation call overwrites it, and subclasses read
     * it when a result arrives.
     */
    protected CardReaderResponseExternalHandler cardReaderResponseExternalHandler;
    protected GetMerchantIdGroupHandler getMerchantIdGroupHandler;
    protected Context context;
    protected ReaderInfo readerInfo;
    /**
     * Recreated empty on each connect() here; a subclass that overrides connect() without calling
     * super, as CardReaderD200 does, leaves it null.
     */
    protected List<String> parserError;
    /**
     * True from onReaderConnected until onReaderDisconnected or onReaderError; isConnected returns
     * it and CardReaderD200.disconnect checks it.
     */
    protected boolean statusConnect;
    /**
     * Private, so subclasses reach the caller only through the on... methods below; once
     * onReaderDisconnectedWithOutCallbacks sets it to null, every forward is skipped.
     */
    private CardReaderConnectionHandler cardReaderConnectionHandler;

    public CardReader(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        this.context = context;
        this.cardReaderConnectionHandler = cardReaderConnectionHandler;
        statusConnect = false;
    }

    @Override
    public void connect() {
        parserError = new ArrayList<>();
    }
    /**
     * The caller is told once and its handler dropped before disconnecting, so the
     * onReaderDisconnected that disconnect() may trigger no longer reaches the caller, though it
     * still clears statusConnect.
     */
    @Override
    public void disconnectWithOutCallBacks() {
        onReaderDisconnectedWithOutCallbacks();
        disconnect();
    };

    @Override
    public void getCardReaderInformation(ReaderInfoStatusTransactionHandler
                                                 readerInfoStatusTransactionHandler) {
        // Default answer for readers that cannot report device information; CardReaderD200
        // overrides it.
        readerInfoStatusTransactionHandler.unsupportedMethod();
    }

    @Override
    public void onReaderConnected() {
        // Set before forwarding, so the caller's handler already sees isConnected() as true.
        statusConnect = true;
        if (cardReaderConnectionHandler != null)
            cardReaderConnectionHandler.onReaderConnected();
    }

    @Override
    public void onReaderDisconnected() {
        statusConnect = false;
        if (cardReaderConnectionHandler != null)
            cardReaderConnectionHandler.onReaderDisconnected();
    }

    @Override
    public void onReaderDisconnectedWithOutCallbacks() {
        if (cardReaderConnectionHandler != null) {
            cardReaderConnectionHandler.onReaderDisconnectedWithOutCallbacks();
            // Cleared so this notice goes out at most once and no later connection event is
            // forwarded.
            cardReaderConnectionHandler = null;
        }
    }

    @Override
    public void onReaderError() {
        // An error counts as a lost connection, so CardReaderD200.disconnect will then skip its
        // controller call.
        statusConnect = false;
        if (cardReaderConnectionHandler != null)
            cardReaderConnectionHandler.onReaderError();
    }

    /**
     * No-op by default; the overload that takes a handler only stores that handler.
     */
    @Override
    public void revertLastOperation() {

    }

    @Override
    public void viewDeviceOfList(List<String> list) {
        if (cardReaderConnectionHandler != null)
            cardReaderConnectionHandler.viewDeviceOfList(list);
    }

    @Override
    public void revertLastOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public void enterServiceMenu(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void getLastTransactionInformation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void getMerchantIdGroupExTask(GetMerchantIdGroupHandler getMerchantIdGroupHandler) {
        this.getMerchantIdGroupHandler = getMerchantIdGroupHandler;
    }

    public boolean isConnected() {
        return statusConnect;
    }

    @Override
    public void readCard(TransactionComponents c, CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void reconciliation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void reconciliationNotCloseDay(CardReaderResponseExternalHandler cardReaderResponseExternalHandler) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    @Override
    public void reversalOperation(CardReaderResponseExternalHandler cardReaderResponseExternalHandler,
                                  ReversalTransactionComponents reversalTransactionComponents) {
        this.cardReaderResponseExternalHandler = cardReaderResponseExternalHandler;
    }

    /**
     * No-op by default; CardReaderD200 uses the chosen string to pick a device from the list that
     * connect() offered.
     */
    @Override
    public void selectedReader(String r) {

    }
}
