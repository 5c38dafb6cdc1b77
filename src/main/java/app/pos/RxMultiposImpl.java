/*
 * Each terminal operation logs its name under the RxMultiposImpl tag, then asks the driver wrapper
 * whether it is emulated and picks either a canned Single or multipos.driver. Device selection,
 * mode, configuration, state, device listing and start/stop go straight to MultiPosDriver whatever
 * the emulation flag says. Because emulation is checked on every call, the answer at the moment of
 * each call decides its path.
 */
package app.pos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import app.log.Logger2;

import com.dorrania.multipos.Mode;
import com.dorrania.multipos.State;
import com.dorrania.multipos.Type;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.List;

/**
 * Adapts MultiPosDriver to PosApi. In emulated mode, terminal operations return canned
 * responses and never reach the device.
 */
public class RxMultiposImpl implements PosApi {

    private final MultiPosDriver multipos;

    RxMultiposImpl(MultiPosDriver f) {
        multipos = f;
    }

    /**
     * Queried on every call instead of being cached, so whatever the driver reports at that moment
     * decides the path.
     */
    private boolean isSimulated() {
        return multipos.isEmulated();
    }

    @Override
    public Single activate() {
        Logger2.tag("RxMultiposImpl").info("activation");

        if (isSimulated()) {
            // Single.just builds its value eagerly, so the canned response is created when
            // activate is called, not when someone subscribes.
            return Single.just(MultiPosDriver.emulatedResponse(Type.ACTIVATION));
        }

        // The driver's Single is returned as-is; the log line above is written at call time even
        // if nobody subscribes.
        return multipos.driver.activate();
    }

    @Override
    public Single closeDay() {
        Logger2.tag("RxMultiposImpl").info("closeDay");

        if (isSimulated()) {
            return Single.just(MultiPosDriver.emulatedResponse(Type.CLOSE_DAY));
        }

        return multipos.driver.closeDay();
    }

    @Override
    public boolean setUsbDevice(UsbDevice device) {
        Logger2.tag("RxMultiposImpl").debug("setUsbDevice");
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
        Logger2.tag("RxMultiposImpl").info("interrupt");

        // In emulation the driver is never called, so interrupt returns early as well.
        if (isSimulated()) {
            return;
        }

        multipos.driver.interrupt();
    }

    @Override
    public Single pay(BigDecimal amount) {
        Logger2.tag("RxMultiposImpl").info("pay");

        if (isSimulated()) {
            return Single.just(MultiPosDriver.emulatedResponse(Type.PAYMENT));
        }

        return multipos.driver.pay(amount);
    }

    @Override
    public Single testConnection() {
        Logger2.tag("RxMultiposImpl").info("testConnection");

        if (isSimulated()) {
            return Single.just(MultiPosDriver.emulatedResponse(Type.TEST_CONNECTION));
        }

        return multipos.driver.testConnection();
    }

    @Override
    public Single fullReport() {
        Logger2.tag("RxMultiposImpl").info("fullReport");

        if (isSimulated()) {
            return Single.just(MultiPosDriver.emulatedResponse(Type.FULL_REPORT));
        }

        return multipos.driver.fullReport();
    }

    @Override
    public Single reversalLast(BigDecimal amount) {
        Logger2.tag("RxMultiposImpl").info("reversalLast");

        if (isSimulated()) {
            return Single.just(MultiPosDriver.emulatedResponse(Type.REVERSAL_LAST));
        }

        // Unlike the Ingenico backend, this adapter passes the amount to the driver.
        return multipos.driver.reversalLast(amount);
    }

    @Override
    public Single refund(BigDecimal amount, String rrn, Integer code) {
        Logger2.tag("RxMultiposImpl").info("refund");

        if (isSimulated()) {
            return Single.just(MultiPosDriver.emulatedResponse(Type.REFUND));
        }

        // The rrn and code reach the driver unchanged.
        return multipos.driver.refund(amount, rrn, code);
    }

    @Override
    public Single report() {
        Logger2.tag("RxMultiposImpl").info("report");

        if (isSimulated()) {
            return Single.just(MultiPosDriver.emulatedResponse(Type.REPORT));
        }

        return multipos.driver.report();
    }

    @Override
    public List getDevices() {
        return multipos.getDeviceList();
    }

    @Override
    public void setConfiguration(Bundle configurationBundle) {
        Logger2.tag("RxMultiposImpl").info("setConfiguration");

        // The bundle is handed to setOptions without being inspected here.
        multipos.setOptions(configurationBundle);
    }

    @Override
    public boolean setMode(Mode mode) {
        Logger2.tag("RxMultiposImpl").debug("setMode");

        // The driver's own success flag is returned to the caller.
        return multipos.setMode(mode);
    }

    @Override
    public State getState() {
        return multipos.getState();
    }

    @Override
    public Observable observeResults() {
        // The driver's state observable is returned directly, including in emulation.
        return multipos.getStateObservable();
    }

    @Override
    public void start() {
        Logger2.tag("RxMultiposImpl").info("start");

        // This adapter always passes null as the driver's start argument.
        multipos.start(null);
    }

    @Override
    public void stop() {
        Logger2.tag("RxMultiposImpl").info("stop");

        multipos.stop();
    }
}
