/*
 * Commands sent to a card reader. The methods that take a handler report their outcome to it;
 * connect, disconnect, disconnectWithOutCallBacks, selectedReader and the handler-less
 * revertLastOperation take none.
 */
package ru.fenvavo.cardreaderlib.manager.methods.input;

import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.GetMerchantIdGroupHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;

/**
 * What a card reader is asked to do; each answer goes to the handler given with the request.
 */
public interface Controller {

    void connect();

    void disconnect();

    void disconnectWithOutCallBacks();

    void selectedReader(String reader);

    void getCardReaderInformation(ReaderInfoStatusTransactionHandler handler);

    void readCard(TransactionComponents components, CardReaderResponseExternalHandler handler);

    void reconciliation(CardReaderResponseExternalHandler handler);

    void reconciliationNotCloseDay(CardReaderResponseExternalHandler handler);

    /**
     * Takes the handler first and the components second, the reverse of readCard's order.
     */
    void reversalOperation(CardReaderResponseExternalHandler handler, ReversalTransactionComponents components);

    /**
     * Overload without a handler; revertLastOperation(handler) below takes one for the outcome.
     */
    void revertLastOperation();

    void revertLastOperation(CardReaderResponseExternalHandler handler);

    void enterServiceMenu(CardReaderResponseExternalHandler handler);

    void getLastTransactionInformation(CardReaderResponseExternalHandler handler);

    void getMerchantIdGroupExTask(GetMerchantIdGroupHandler handler);
}
