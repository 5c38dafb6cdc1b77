package ibox.pro.sdk.external.hardware.reader;

import java.util.Hashtable;

/**
 * Ридер карт (Bluetooth или USB), которым управляет контроллер платежей; о ходе работы он
 * сообщает своему ReaderListener.
 */
public interface IReaderHandler {

    /** Вид EMV-транзакции на чипе. */
    enum ChipTransactionType {
        SALE,
        RETURN,
        CANCEL
    }

    void setListener(ReaderListener listener);

    void start();

    void stop();

    void pause();

    void resume();

    boolean isConnected();

    boolean isEMVSupported();

    boolean isNFCSupported();

    boolean canDetectChip();

    /**
     * Returns nothing, so progress and the outcome can only arrive through ReaderListener's
     * onAutoConfig callbacks.
     */
    void startAutoConfig();

    void requestInsertCard();

    void setAcceptSwipe(boolean accept);

    void setAcceptEMV(boolean accept);

    void setAcceptNFC(boolean accept);

    /**
     * Takes the same arguments as startEMVTransaction.
     */
    void setAmount(ChipTransactionType type, double amount, String currencyCode, int currencyExponent);

    void setCurrencyName(String currencyName);

    void setCustomReaderParams(Hashtable<String, Object> params);

    void startEMVTransaction(ChipTransactionType type, double amount, String currencyCode, int currencyExponent);

    void finalizeTransaction();

    /**
     * Returns nothing. The outcome comes through ReaderListener.onReturnPowerOnNFCResult.
     */
    void powerOnNFC(int pid, int slot);

    /**
     * The outcome comes through ReaderListener.onReturnPowerOffNFCResult.
     */
    void powerOffNFC(int slot);

    /**
     * The reply comes through ReaderListener.onReturnNFCApduResult.
     */
    void sendApduByNFC(String apdu, int timeout);

    void doMifareCard(String data, int timeout);

    String getMifareStatusMsg();

    void setMifareBlockaddr(String blockAddress);

    void setMifareKeyValue(String keyValue);

    void setMifareLen(int len);
}
