package ru.fenvavo.cardreaderlib.manager;

import android.content.Context;

import ru.fenvavo.cardreaderlib.data.ReversalTransactionComponents;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;

/**
 * Stand-in for the ICMP (UPOS) card reader: the ICMP library that drives that terminal
 * (m4bank.ru.icmplibrary.IcmpController) is not in the build (see README), so connecting reports a
 * reader error and every operation is unsupported.
 */
public class CardReaderIcmp extends CardReader {

    private CardReaderIcmp(Context context, CardReaderConnectionHandler handler) {
        super(context, handler);
    }

    public static CardReaderIcmp getNewInstance(Context context, CardReaderConnectionHandler handler) {
        return new CardReaderIcmp(context, handler);
    }

    @Override
    public void connect() {
        super.connect();
        onReaderError();
    }

    @Override
    public void readCard(TransactionComponents c, CardReaderResponseExternalHandler handler) {
        super.readCard(c, handler);
        handler.unsupportedMethod();
    }

    @Override
    public void reconciliation(CardReaderResponseExternalHandler handler) {
        super.reconciliation(handler);
        handler.unsupportedMethod();
    }

    @Override
    public void reversalOperation(CardReaderResponseExternalHandler handler, ReversalTransactionComponents components) {
        super.reversalOperation(handler, components);
        handler.unsupportedMethod();
    }
}
