/*
 * Coordinates one payment terminal connection over USB or Bluetooth. While idle, the caller picks
 * a device, a mode and options; start then obtains USB permission if needed and either builds a
 * driver for a fixed mode or runs ProtocolSelector to find one. States reported by the active
 * driver are relayed into stateSubject and a static state field. stop tears down the driver,
 * subscriptions, receivers and selection and returns to STOPPED. The static idle flag is shared
 * with ProtocolSelector, which reads it to decide whether to keep probing, and getInstance wraps
 * the single shared MultiPosDriver in a new RxMultiposImpl on each call.
 */
package app.pos;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import com.dorrania.multipos.Mode;
import com.dorrania.multipos.Result;
import com.dorrania.multipos.State;
import com.dorrania.multipos.Type;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.log.Logger2;

public class MultiPosDriver
{
    private static MultiPosDriver instance;
    /**
     * The application context is held weakly; getContext and the receiver calls assume it is still
     * reachable.
     */
    private final WeakReference< Context > contextRef;
    PosApi driver;
    /**
     * This action is unique to this class and serves both as the permission PendingIntent's action
     * and as the receiver's filter.
     */
    private final String usbPermissionAction;
    Mode mode;
    /**
     * Republishes every state passed to setState to observers of getStateObservable; being a
     * PublishSubject, it gives late subscribers only later states.
     */
    private final Subject< State > stateSubject;
    private final BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver usbPermissionReceiver;
    // true while the driver is not started
    static boolean idle = true;
    private final UsbManager usbManager;
    /**
     * Replaced on each start because stop disposes it, and a disposed CompositeDisposable
     * immediately disposes anything added later.
     */
    CompositeDisposable disposables;
    private UsbDevice usbDevice;
    private BluetoothDevice bluetoothDevice;
    private Bundle config;
    /**
     * Static like idle; isRunning and getState read it, and it stays STOPPED until the first
     * setState.
     */
    private static State state = State.STOPPED;
    private Disposable stateSubscription;
    /**
     * Unregistered in stop only when a Bluetooth device is set and the reference holds a receiver.
     */
    private AtomicReference registeredReceiver;
    /**
     * Recreated by connect for AUTO mode or whenever a callback is given; stop halts its current
     * probe.
     */
    private ProtocolSelector selector;
    // Set for a run without a terminal; nothing in the app turns it on.
    private boolean emulated;
    // Callback passed to start while it waits for USB permission.
    private StartCallback pendingStartCallback;

    private MultiPosDriver( Context context )
    {
        usbPermissionAction = getClass().getName() + ".USB_PERMISSION";
        mode = Mode.AUTO;
        stateSubject = PublishSubject.create();
        disposables = new CompositeDisposable();
        usbPermissionReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                // The filter registered in start also delivers USB attach and detach actions,
                // which are ignored here.
                if( !usbPermissionAction.equals( intent.getAction() ) )
                    return;

                boolean permissionGranted = intent.getBooleanExtra( "permission",
                        false );
                UsbDevice device = intent.getParcelableExtra( "device" );
                // Connects only while a start is in progress and the grant is for the chosen
                // device. Any other case, including a grant arriving after stop, is logged as
                // denied.
                if( !idle && device != null && permissionGranted && device.equals(
                        usbDevice ) )
                    connect( pendingStartCallback );
                else
                    Logger2.tag( "MultiPosDriver" ).error(
                            "USB permission denied for device: %s", device );
            }
        };
        registeredReceiver = new AtomicReference();
        contextRef = new WeakReference( context.getApplicationContext() );
        usbManager = (UsbManager) context.getApplicationContext().getSystemService( "usb" );
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * A non-null callback always goes through protocol selection, even when a fixed mode was set.
     * Without one, AUTO selects a mode and any other mode builds its driver directly.
     */
    private void connect( StartCallback callback )
    {
        if( callback != null ) {
            selector = new ProtocolSelector( this );
            selector.startSelectionWithCallback( callback );
        }
        else {
            switch( mode ) {
                case AUTO:
                    selector = new ProtocolSelector( this );
                    selector.startSelection();
                    break;
                default:
                    driver = DriverFactory.create( getContext(), mode );
                    // Stores the current config again and applies it on an io thread, now that a
                    // driver exists to receive it.
                    setOptions( config );
                    // The state stream is subscribed before start, so states the driver emits
                    // while starting reach stateSubject.
                    subscribeState( driver.observeResults() );
                    // Bluetooth is checked first, although each device setter clears the other
                    // device.
                    if( bluetoothDevice != null )
                        driver.setBluetoothDevice( bluetoothDevice );
                    else if( usbDevice != null )
                        driver.setUsbDevice( usbDevice );
                    driver.start();
            }
        }
    }

    /**
     * While mode is still AUTO, no selection has succeeded and the probing driver is left to
     * stopSelection and the disposables. After a successful selection, mode holds the chosen mode,
     * so that driver is stopped here.
     */
    private void stopDriver()
    {
        switch( mode ) {
            case AUTO:
                break;
            default:
                if( driver != null )
                    driver.stop();
        }
    }

    private void enableBluetooth()
    {
        // Does nothing without an adapter or when Bluetooth is already on; enable starts switching
        // Bluetooth on without waiting for it.
        if( bluetoothAdapter != null && !bluetoothAdapter.isEnabled() ) {
            Logger2.tag( "MultiPosDriver" ).debug( "enableBT" );
            bluetoothAdapter.enable();
        }
    }

    /**
     * The result is forced to FAILED, so callers can answer an operation of this type without
     * reaching a terminal.
     */
    static CallResponse failedTransaction( Type type )
    {
        Logger2.tag( "MultiPosDriver" ).verbose( "getFailedTransaction" );
        CallResponse response = new CallResponse( type );
        response.result = Result.FAILED;
        return response;
    }

    /**
     * The successful answer an emulated terminal gives to an operation of the given type.
     */
    static CallResponse emulatedResponse( Type type )
    {
        return new CallResponse( type );
    }

    boolean isEmulated()
    {
        return emulated;
    }

    /**
     * Only the first context creates the shared instance; contexts passed later are ignored.
     */
    public static PosApi getInstance( Context context )
    {
        if( instance == null )
            instance = new MultiPosDriver( context.getApplicationContext() );

        return new RxMultiposImpl( instance );
    }

    /**
     * PERMISSION_DENIED counts as not running, just like STOPPED.
     */
    private boolean isRunning()
    {
        return state != State.STOPPED && state != State.PERMISSION_DENIED;
    }

    private void applyOptions( Bundle options )
    {
        if( driver != null )
            driver.setConfiguration( options );
    }

    private static void noop()
    {
    }

    private ObservableSource handleState( Observable observable, State state )
    {
        // Records and publishes the state, then hands the source observable back to switchMap.
        setState( state );
        stateSubject.onNext( state );
        return observable;
    }

    void setState( State state )
    {
        Logger2.tag( "MultiPosDriver" ).info( "State: %s", state );
        MultiPosDriver.state = state;
        stateSubject.onNext( state );
    }

    /**
     * Only one driver stream is followed at a time. The earlier subscription is disposed first,
     * for example when a successful selection replaces a fixed-mode stream.
     */
    void subscribeState( final Observable observable )
    {
        if( stateSubscription != null )
            stateSubscription.dispose();

        stateSubscription = observable.switchMap(
                (Function< State, ObservableSource >) state -> handleState( observable, state ) )
                .subscribe();
    }

    boolean setUsbDevice( UsbDevice device )
    {
        Logger2.tag( "MultiPosDriver" ).debug( "setDevice %s", device );
        // Refused while started. Choosing a USB device clears any Bluetooth device, so only one
        // transport is set.
        if( !idle ) {
            Logger2.tag( "MultiPosDriver" ).debug( "setDevice abort cause running" );
            return false;
        }
        else {
            usbDevice = device;
            bluetoothDevice = null;
            return true;
        }
    }

    /**
     * A second start before stop is ignored. idle is cleared before the permission request so the
     * receiver accepts the later grant as part of this start.
     */
    void start( StartCallback callback )
    {
        Logger2.tag( "MultiPosDriver" ).debug( "start" );
        if( !idle )
            return;

        disposables = new CompositeDisposable();
        idle = false;
        if( usbDevice != null ) {
            IntentFilter permissionFilter = new IntentFilter( usbPermissionAction );
            permissionFilter.addAction( "android.hardware.usb.action.USB_DEVICE_ATTACHED" );
            permissionFilter.addAction( "android.hardware.usb.action.USB_DEVICE_DETACHED" );
            // Registered whenever a USB device is set; stop unregisters on the same condition, and
            // the device cannot change while running.
            contextRef.get().registerReceiver( usbPermissionReceiver, permissionFilter );
            if( !usbManager.hasPermission( usbDevice ) ) {
                Logger2.tag( "MultiPosDriver" ).debug( "permission needed" );
                // Kept for the receiver, which passes it to connect once permission is granted;
                // until then start returns without connecting.
                pendingStartCallback = callback;
                PendingIntent permissionPendingIntent =
                        PendingIntent.getBroadcast( contextRef.get(), 0,
                        new Intent( usbPermissionAction ), 0 );
                usbManager.requestPermission( usbDevice, permissionPendingIntent );
                return;
            }
        }

        if( bluetoothDevice != null )
            enableBluetooth();

        connect( callback );
    }

    /**
     * Cancels driver work and subscriptions first, then drops receivers and the selection. idle
     * becomes true and STOPPED is published only at the end.
     */
    void stop()
    {
        Logger2.tag( "MultiPosDriver" ).debug( "stop" );
        if( idle )
            return;

        stopDriver();
        if( disposables != null )
            disposables.dispose();

        if( stateSubscription != null )
            stateSubscription.dispose();

        // Mirrors start, which registers this receiver exactly when a USB device is set.
        if( usbDevice != null )
            contextRef.get().unregisterReceiver( usbPermissionReceiver );

        if ( bluetoothDevice != null && registeredReceiver.get() != null )
            contextRef.get().unregisterReceiver( (BroadcastReceiver) registeredReceiver.get() );

        if( selector != null )
            selector.stopSelection();

        idle = true;
        setState( State.STOPPED );
    }

    /**
     * True when the state is STOPPED or PERMISSION_DENIED even after start has run, and also
     * whenever start has not run.
     */
    boolean isIdle()
    {
        return !isRunning() || idle;
    }

    public BluetoothDevice getBluetoothDevice()
    {
        return bluetoothDevice;
    }

    public Bundle getOptions()
    {
        return config;
    }

    Context getContext()
    {
        return contextRef.get();
    }

    Mode getMode()
    {
        return mode;
    }

    State getState()
    {
        return state;
    }

    Observable getStateObservable()
    {
        return stateSubject;
    }

    UsbDevice getUsbDevice()
    {
        return usbDevice;
    }

    List getDeviceList()
    {
        // Returns a copy of the currently attached USB devices, detached from the manager's map.
        return new ArrayList( usbManager.getDeviceList().values() );
    }

    public boolean setBluetoothDevice( BluetoothDevice device )
    {
        Logger2.tag( "MultiPosDriver" ).debug( "setBluetoothDevice %s", device );
        if( !idle ) {
            Logger2.tag( "MultiPosDriver" ).debug( "setBluetoothDevice abort cause running" );
            return false;
        }
        else {
            bluetoothDevice = device;
            usbDevice = null;
            return true;
        }
    }

    /**
     * Stores the options for drivers built later and applies them to the current driver on an io
     * thread; errors are logged, not thrown.
     */
    public void setOptions( Bundle options )
    {
        config = options;
        disposables.add( Completable.fromRunnable( () -> applyOptions( options ) ).subscribeOn(
                Schedulers.io() ).observeOn( Schedulers.io() ).subscribe( () -> noop(),
                Logger2::logError ) );
    }

    boolean setMode( Mode mode )
    {
        Logger2.tag( "MultiPosDriver" ).debug( "setMode %s", mode );
        // Refused while started or for modes DriverFactory cannot build; AUTO is accepted.
        if( !idle ) {
            Logger2.tag( "MultiPosDriver" ).debug( "setMode abort cause running" );
            return false;
        }
        else {
            if( !DriverFactory.isSupported( mode ) )
                return false;

            this.mode = mode;
            return true;
        }
    }
}
