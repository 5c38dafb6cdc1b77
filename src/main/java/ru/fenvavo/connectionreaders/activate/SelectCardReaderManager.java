/*
 * Turns the ReaderType chosen at construction into a fresh CardReader, calling the matching
 * library factory with the given context and connection handler.
 */
package ru.fenvavo.connectionreaders.activate;

import android.content.Context;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.CardReaderD200;
import ru.fenvavo.cardreaderlib.manager.CardReaderIcmp;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.connectionreaders.activate.enums.ReaderType;

/**
 * Класс создает необходимый считыватель, который задается в конструкторе,
 * через параметр {@link ReaderType}
 */
public class SelectCardReaderManager {
    private ReaderType readerType;

    public SelectCardReaderManager(ReaderType readerType) {
        this.readerType = readerType;
    }

    public CardReader create(Context context, CardReaderConnectionHandler cardReaderConnectionHandler) {
        CardReader cardReader = null;

        // A null readerType makes this switch throw NullPointerException, and a value with no case
        // here leaves the result null, which is returned to the caller unchanged.
        switch (readerType) {
            case D200:
                cardReader = CardReaderD200.getNewInstance(context, cardReaderConnectionHandler);
                break;
            case ICMP_UPOS:
                cardReader = CardReaderIcmp.getNewInstance(context, cardReaderConnectionHandler);
                break;
        }

        return cardReader;
    }
}
