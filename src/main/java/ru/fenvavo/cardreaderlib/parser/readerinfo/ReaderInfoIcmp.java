package ru.fenvavo.cardreaderlib.parser.readerinfo;

import m4bank.ru.icmplibrary.dto.InformationResultData;

/**
 * The ICMP terminal's information: its serial and part numbers.
 */
public class ReaderInfoIcmp extends ReaderInfo {

    @Override
    public void createReaderVersion(Object information) {
        InformationResultData data = (InformationResultData) information;
        // Serial 123 and part 45 give "SN 123, PN 45"; a null number is written as "null".
        readerVersion = "SN " + data.getSn() + ", PN " + data.getPn();
    }
}
