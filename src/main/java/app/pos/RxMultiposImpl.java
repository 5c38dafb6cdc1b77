package app.pos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import app.log.Logger;

import com.dorrania.multipos.Mode;
import com.dorrania.multipos.State;
import com.dorrania.multipos.Type;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.List;

/**
 * Adapts AdvancePaymentFragment to PosApi. In emulated mode, terminal operations return canned
 * responses and never reach the device.
 */
public class RxMultiposImpl implements PosApi {

    private final AdvancePaymentFragment multipos;

    RxMultiposImpl(AdvancePaymentFragment f) {
        multipos = f;
    }

    private boolean isSimulated() {
        return multipos.isEmulated();
    }

    @Override
    public Single activate() {
        // Each operation logs its name before choosing between the emulated and real paths.
        Logger.tag("RxMultiposImpl").info("activation");

        if (isSimulated()) {
            // The emulated response carries the matching operation type, so callers can tell the
            // replies apart.
            return Single.just(AdvancePaymentFragment.emulatedResponse(Type.ACTIVATION));
        }

        return multipos.posApi.activate();
    }

    @Override
    public Single closeDay() {
        Logger.tag("RxMultiposImpl").info("closeDay");

        if (isSimulated()) {
            return Single.just(AdvancePaymentFragment.emulatedResponse(Type.CLOSE_DAY));
        }

        return multipos.posApi.closeDay();
    }

    @Override
    public boolean setUsbDevice(UsbDevice device) {
        Logger.tag("RxMultiposImpl").debug("setUsbDevice");
        return multipos.setUsbDevice(device);
    }

    @Override
    public boolean setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        return multipos.setBluetoothDevice(bluetoothDevice);
    }

    @Override
    public Mode getMode() {
        return multipos.getMode();
    }

    @Override
    public void interrupt() {
        Logger.tag("RxMultiposImpl").info("interrupt");

        // Interrupting does nothing in emulated mode, since there is no pending device call to
        // stop.
        if (isSimulated()) {
            return;
        }

        multipos.posApi.interrupt();
    }

    @Override
    public Single pay(BigDecimal amount) {
        Logger.tag("RxMultiposImpl").info("pay");

        if (isSimulated()) {
            return Single.just(AdvancePaymentFragment.emulatedResponse(Type.PAYMENT));
        }

        return multipos.posApi.pay(amount);
    }

    @Override
    public Single testConnection() {
        Logger.tag("RxMultiposImpl").info("testConnection");

        if (isSimulated()) {
            return Single.just(AdvancePaymentFragment.emulatedResponse(Type.TEST_CONNECTION));
        }

        return multipos.posApi.testConnection();
    }

    @Override
    public Single fullReport() {
        Logger.tag("RxMultiposImpl").info("fullReport");

        if (isSimulated()) {
            return Single.just(AdvancePaymentFragment.emulatedResponse(Type.FULL_REPORT));
        }

        return multipos.posApi.fullReport();
    }

    @Override
    public Single reversalLast(BigDecimal amount) {
        Logger.tag("RxMultiposImpl").info("reversalLast");

        if (isSimulated()) {
            return Single.just(AdvancePaymentFragment.emulatedResponse(Type.REVERSAL_LAST));
        }

        return multipos.posApi.reversalLast(amount);
    }

    @Override
    public Single refund(BigDecimal amount, String rrn, Integer code) {
        Logger.tag("RxMultiposImpl").info("refund");

        if (isSimulated()) {
            return Single.just(AdvancePaymentFragment.emulatedResponse(Type.REFUND));
        }

        return multipos.posApi.refund(amount, rrn, code);
    }

    @Override
    public Single report() {
        Logger.tag("RxMultiposImpl").info("report");

        if (isSimulated()) {
            return Single.just(AdvancePaymentFragment.emulatedResponse(Type.REPORT));
        }

        return multipos.posApi.report();
    }

    @Override
    public List getDevices() {
        return multipos.getDevices();
    }

    @Override
    public void setConfiguration(Bundle configurationBundle) {
        Logger.tag("RxMultiposImpl").info("setConfiguration");

        multipos.setConfiguration(configurationBundle);
    }

    @Override
    public boolean setMode(Mode mode) {
        Logger.tag("RxMultiposImpl").debug("setMode");

        return multipos.setMode(mode);
    }

    @Override
    public State getState() {
        return multipos.getState();
    }

    @Override
    public Observable observeResults() {
        return multipos.observeResults();
    }

    @Override
    public void start() {
        Logger.tag("RxMultiposImpl").info("start");

        // Starts the terminal with a null argument.
        multipos.start(null);
    }

    @Override
    public void stop() {
        Logger.tag("RxMultiposImpl").info("stop");

        multipos.stop();
    }
}
