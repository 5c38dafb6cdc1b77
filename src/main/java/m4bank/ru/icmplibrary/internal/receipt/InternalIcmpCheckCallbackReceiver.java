package m4bank.ru.icmplibrary.internal.receipt;

/**
 * The receipts (cheques) the terminal prints through the PCL service.
 */
public interface InternalIcmpCheckCallbackReceiver {

    /** Stops taking the terminal's receipts. */
    void stopServiceCheck();
}
