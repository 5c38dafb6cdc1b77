package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;

/**
 * Receives what a card reader tells about itself.
 */
public interface ReaderInfoStatusTransactionHandler {

    /**
     * Gets a ReaderInfo; getReaderVersion() is null until createReaderVersion has run on it.
     */
    void success(ReaderInfo readerInfo);

    /** The reader can't tell about itself. */
    void unsupportedMethod();
}
