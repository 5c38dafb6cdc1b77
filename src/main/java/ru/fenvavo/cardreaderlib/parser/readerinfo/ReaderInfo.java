package ru.fenvavo.cardreaderlib.parser.readerinfo;

/**
 * What a card reader tells about itself, read from the information its library gives.
 */
public abstract class ReaderInfo {

    /**
     * Null until createReaderVersion sets it, so read it only after that call.
     */
    protected String readerVersion;

    /** Reads the reader's version from its library's information object. */
    public abstract void createReaderVersion(Object information);

    public String getReaderVersion() {
        return readerVersion;
    }
}
