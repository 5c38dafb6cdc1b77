// Stand-in for the USB driver of the Ingenico payment terminal (a device, not had here). It keeps
// the device it is given and the link state, and answers each operation with an error, as the real
// driver does while no terminal is attached.
package com.dorrania.ingenicopos;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.dorrania.usbpos.State;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.math.BigDecimal;

public class IngenicoDriver {

    private static IngenicoDriver instance;

    private final BehaviorSubject<State> state = BehaviorSubject.createDefault(State.STOPPED);
    private UsbDevice device;

    public static IngenicoDriver getInstance(Context context) {
        if (instance == null) instance = new IngenicoDriver();
        return instance;
    }

    public void setUsbDevice(UsbDevice device) {
        this.device = device;
    }

    public State getState() {
        return state.getValue();
    }

    public Observable<State> observeState() {
        return state;
    }

    /** No terminal answers: the link stays STOPPED. */
    public void start() {
        state.onNext(State.STOPPED);
    }

    public void stop() {
        state.onNext(State.STOPPED);
    }

    public void interrupt() {
    }

    private Single<TransactionResponse> notConnected() {
        return Single.error(new IllegalStateException(device == null
                ? "Терминал не выбран" : "Терминал не подключён"));
    }

    public Single<TransactionResponse> activate() { return notConnected(); }
    public Single<TransactionResponse> closeDay() { return notConnected(); }
    public Single<TransactionResponse> pay(BigDecimal amount) { return notConnected(); }
    public Single<TransactionResponse> testConnection() { return notConnected(); }
    public Single<TransactionResponse> reversalLast() { return notConnected(); }
    public Single<TransactionResponse> fullReport() { return notConnected(); }
    public Single<TransactionResponse> refund(BigDecimal amount, String authCode, Integer code) { return notConnected(); }
    public Single<TransactionResponse> report() { return notConnected(); }
}
