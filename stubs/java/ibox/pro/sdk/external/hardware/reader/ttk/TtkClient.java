// Stand-in for the iBox SDK's client of the TTK payment terminal (a device, not had here): it never
// connects, and each operation ends unsuccessful ("Терминал не подключен").
package ibox.pro.sdk.external.hardware.reader.ttk;

import android.content.Context;

import java.math.BigDecimal;

import ibox.pro.sdk.external.hardware.reader.ISettings;
import ibox.pro.sdk.external.hardware.reader.ITtkReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;

public class TtkClient implements ITtkReaderHandler {

    private static final String NOT_CONNECTED = "Терминал не подключен";

    private ReaderListener listener;
    private ISettings settings;

    public static TtkClient getInstance(Context context, ReaderListener listener) {
        TtkClient client = new TtkClient();
        client.listener = listener;
        return client;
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
    public boolean isConnected() {
        return false;
    }

    @Override
    public ISettings getSettings() {
        return settings;
    }

    @Override
    public boolean setSettings(ISettings settings) {
        this.settings = settings;
        return true;
    }

    @Override
    public void setTransactionData(String posID, int ern, String rrn, BigDecimal amount, String currencyCode, String description) {
    }

    private static PaymentOperationResult failed() {
        return (PaymentOperationResult) new PaymentOperationResult().setSuccess(false).setErrorMsg(NOT_CONNECTED);
    }

    @Override
    public PaymentOperationResult sale() {
        return failed();
    }

    @Override
    public PaymentOperationResult refund() {
        return failed();
    }

    @Override
    public PaymentOperationResult void_() {
        return failed();
    }

    @Override
    public Result settlement(String posID) {
        return new Result().setSuccess(false).setErrorMsg(NOT_CONNECTED);
    }
}
