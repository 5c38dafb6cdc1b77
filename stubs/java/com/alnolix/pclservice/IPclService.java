// Stand-in for the terminal vendor's PCL service SDK (not served by any registry): the link to a
// paired card terminal that the transaction protocols use.
package com.alnolix.pclservice;

public interface IPclService {

    /** Fills status[0]; bit 0x10 is set while a terminal is connected. */
    boolean serverStatus(byte[] status);

    boolean doTransaction(TransactionIn transIn, TransactionOut transOut);

    boolean doTransactionEx(TransactionIn transIn, TransactionOut transOut, int appNumber,
                            byte[] inData, long inDataLength, byte[] outData, long[] outDataLength);
}
