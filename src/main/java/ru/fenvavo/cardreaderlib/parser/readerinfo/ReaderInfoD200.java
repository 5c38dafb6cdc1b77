package ru.fenvavo.cardreaderlib.parser.readerinfo;

import ru.fenvavo.util.d200lib.dto.DeviceInformationData;

/**
 * The D200 reader's information: its text as the terminal gives it.
 */
public class ReaderInfoD200 extends ReaderInfo {

    @Override
    public void createReaderVersion(Object information) {
        // Throws ClassCastException unless given the D200 library's DeviceInformationData.
        readerVersion = ((DeviceInformationData) information).getDeviceInformation();
    }
}
