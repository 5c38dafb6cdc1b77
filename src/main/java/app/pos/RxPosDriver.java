/*
 * Adapts a PosDevice with blocking calls to the reactive PosApi. Each operation wraps one device
 * call in a Single and maps the returned TransactionRecord through PosResponseMapper to a
 * CallResponse tagged with its operation type. Device state changes arrive through a listener
 * registered in the constructor, are mapped to multipos states and pushed into the subject that
 * observeResults exposes. Transport choice, timeout configuration, start, stop and interrupt pass
 * straight through to the device.
 */
package app.pos;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;

import app.payment.PosDevice;
import app.payment.TransactionRecord;

import com.dorrania.multipos.Type;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.math.BigDecimal;

class RxPosDriver extends AbstractPosApi
{
    private final PosDevice device;
    PosDevice.StateListener stateListener;
    /**
     * A PublishSubject, so subscribers see only states reported after they subscribe;
     * MultiPosDriver subscribes before calling start for this reason.
     */
    private final Subject stateSubject;

    RxPosDriver( PosDevice device )
    {
        this.stateSubject = PublishSubject.create();
        // The listener is registered as soon as the driver exists, so device states emitted before
        // anyone subscribes are dropped by the subject.
        this.stateListener = ( state ) -> this.onStateChanged(state);
        this.device = device;
        this.device.setStateListener( this.stateListener );
    }

    private static CallResponse activationResponse( TransactionRecord record )
    {
        return PosResponseMapper.toResponse( record, Type.ACTIVATION );
    }

    private static CallResponse closeDayResponse( TransactionRecord record )
    {
        return PosResponseMapper.toResponse( record, Type.CLOSE_DAY );
    }

    private static CallResponse fullReportResponse( TransactionRecord record )
    {
        return PosResponseMapper.toResponse( record, Type.FULL_REPORT );
    }

    private void onStateChanged( com.dorrania.usbpos.State state )
    {
        // A state the mapper cannot convert is dropped rather than thrown back into the device's
        // callback.
        try {
            this.stateSubject.onNext( PosResponseMapper.stateFunction().apply( state ) );
        }
        catch( Exception ignored ) {
        }
    }

    private TransactionRecord depositTransaction( BigDecimal amount )
    {
        return this.device.deposit( amount );
    }

    private static CallResponse paymentResponse( TransactionRecord record )
    {
        return PosResponseMapper.toResponse( record, Type.PAYMENT );
    }

    private TransactionRecord saleTransaction( BigDecimal amount, String textContext )
    {
        return this.device.sale( amount, textContext );
    }

    private static CallResponse refundResponse( TransactionRecord record )
    {
        return PosResponseMapper.toResponse( record, Type.REFUND );
    }

    private static CallResponse reportResponse( TransactionRecord record )
    {
        return PosResponseMapper.toResponse( record, Type.REPORT );
    }

    private static CallResponse reversalLastResponse( TransactionRecord record )
    {
        return PosResponseMapper.toResponse( record, Type.REVERSAL_LAST );
    }

    private static CallResponse testConnectionResponse( TransactionRecord record )
    {
        return PosResponseMapper.toResponse( record, Type.TEST_CONNECTION );
    }

    @Override
    public Single activate()
    {
        // fromCallable defers the device call until subscription, so building the Single does no
        // I/O, and an exception thrown by the device becomes the Single's error.
        return Single.fromCallable( this.device::initialize ).map( ( record ) ->
            activationResponse( record ) );
    }

    @Override
    public Single closeDay()
    {
        return Single.fromCallable( device::reset ).map( ( record ) ->
            closeDayResponse( record ) );
    }

    @Override
    public boolean setUsbDevice( UsbDevice device )
    {
        // Returns true once the device has been handed over, regardless of what connectUsb does.
        this.device.connectUsb( device );
        return true;
    }

    @Override
    public void interrupt()
    {
        this.device.disconnect();
    }

    @Override
    public Single refund( final BigDecimal amount, String history, Integer rrn )
    {
        // Runs the device sale with the amount and history text; rrn is not passed on.
        return Single.fromCallable( () -> this.saleTransaction( amount, history ) )
                .map( ( record ) -> refundResponse( record ) );
    }

    @Override
    public boolean setBluetoothDevice( BluetoothDevice device )
    {
        this.device.connectBluetooth( device );
        return true;
    }

    @Override
    public com.dorrania.multipos.State getState()
    {
        // Falls back to STOPPED when the mapper throws, so callers such as the selector's READY
        // poll never see an exception.
        try {
            return PosResponseMapper.stateFunction().apply(
                    this.device.getState() );
        }
        catch( Exception e ) {
            return com.dorrania.multipos.State.STOPPED;
        }
    }

    @Override
    public Single pay( final BigDecimal amount )
    {

        return Single.fromCallable( () -> this.depositTransaction( amount ) )
                .map( ( record ) -> paymentResponse( record ) );
    }

    @Override
    public Single testConnection()
    {
        // The connection test is the device's finish call mapped as TEST_CONNECTION;
        // ProtocolSelector treats a SUCCESS result here as the terminal answering.
        return Single.fromCallable( this.device::finish ).map( ( record ) ->
            testConnectionResponse( record ) );
    }

    @Override
    public Observable observeResults()
    {
        return this.stateSubject;
    }

    @Override
    public Single fullReport()
    {
        return Single.fromCallable( this.device::status ).map
                ( ( record ) -> fullReportResponse( record ) );
    }

    @Override
    public Single reversalLast( BigDecimal amount )
    {
        return Single.fromCallable( this.device::close ).map( ( record ) ->
            reversalLastResponse( record ) );
    }

    @Override
    public void setConfiguration( Bundle options )
    {
        if( options != null ) {
            // Only skypos_io_timeout is read, and -1 doubles as absent. A stored 5000 sets a 5000
            // timeout, while a stored -1 or a missing key leaves the device unchanged.
            int timeout = options.getInt( "skypos_io_timeout", -1 );
            if( timeout != -1 )
                this.device.setTimeout( timeout );
        }
    }

    @Override
    public Single report()
    {
        // Maps the result of the device's cancel call as a REPORT response.
        return Single.fromCallable( this.device::cancel ).map( ( record ) ->
            reportResponse( record ) );
    }

    @Override
    public void start()
    {
        this.device.start();
    }

    @Override
    public void stop()
    {
        this.device.stop();
    }
}
