// Stand-in for the iBox SDK's driver of the QPOS card readers (a Bluetooth/USB device, not had
// here): no reader answers, so it never connects and tells its listener so on start.
package ibox.pro.sdk.external.hardware.reader.qpos;

import java.util.Hashtable;

import ibox.pro.sdk.external.hardware.reader.IReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;

public abstract class QPOSHandler implements IReaderHandler {

    protected ReaderListener listener;

    public void beep(int sig) {
    }

    @Override
    public void setListener(ReaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        if (listener != null)
            listener.onConnectionChanged(false);
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean isEMVSupported() {
        return true;
    }

    @Override
    public boolean isNFCSupported() {
        return true;
    }

    @Override
    public boolean canDetectChip() {
        return true;
    }

    @Override
    public void startAutoConfig() {
        if (listener != null)
            listener.onAutoConfigError();
    }

    @Override
    public void requestInsertCard() {
    }

    @Override
    public void setAcceptSwipe(boolean accept) {
    }

    @Override
    public void setAcceptEMV(boolean accept) {
    }

    @Override
    public void setAcceptNFC(boolean accept) {
    }

    @Override
    public void setAmount(ChipTransactionType type, double amount, String currencyCode, int currencyExponent) {
    }

    @Override
    public void setCurrencyName(String currencyName) {
    }

    @Override
    public void setCustomReaderParams(Hashtable<String, Object> params) {
    }

    @Override
    public void startEMVTransaction(ChipTransactionType type, double amount, String currencyCode, int currencyExponent) {
        // Ends each EMV transaction at once with DEVICE_ERROR and no data, because no reader is
        // attached here; the SDK's driver would run the transaction on the connected reader.
        if (listener != null)
            listener.onEMVFinished(ReaderListener.TransactionResult.DEVICE_ERROR, null);
    }

    @Override
    public void finalizeTransaction() {
    }

    @Override
    public void powerOnNFC(int pid, int slot) {
        if (listener != null)
            listener.onReturnPowerOnNFCResult(false);
    }

    @Override
    public void powerOffNFC(int slot) {
        if (listener != null)
            listener.onReturnPowerOffNFCResult(false);
    }

    @Override
    public void sendApduByNFC(String apdu, int timeout) {
        if (listener != null)
            listener.onReturnNFCApduResult(false, null, 0);
    }

    @Override
    public void doMifareCard(String data, int timeout) {
    }

    @Override
    public String getMifareStatusMsg() {
        return null;
    }

    @Override
    public void setMifareBlockaddr(String blockAddress) {
    }

    @Override
    public void setMifareKeyValue(String keyValue) {
    }

    @Override
    public void setMifareLen(int len) {
    }
}
