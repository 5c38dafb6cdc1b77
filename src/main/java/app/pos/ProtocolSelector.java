/*
 * Finds which terminal protocol answers by trying modes in turn. Each probe builds a driver,
 * starts it, polls every 100 ms until it reports READY and then runs a connection test. Success
 * gives the owner that driver's state stream, mode and READY state. A failure, error or timeout
 * stops the probe and moves to the next mode unless the owner has gone idle. Modes without drivers
 * are skipped, and the cycle repeats for a limited number of rounds with a longer timeout after
 * the first.
 */
package app.pos;

import com.dorrania.multipos.Mode;
import com.dorrania.multipos.Result;
import com.dorrania.multipos.State;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.log.Logger2;

class ProtocolSelector
{
    private Mode currentMode;
    private MultiPosDriver owner;
    private final AtomicInteger tryCount;
    /**
     * Volatile because probe callbacks on io threads read it while nextTry raises it.
     */
    private volatile long currentTimeoutMs;
    private final long initialTimeoutMs;
    private final long maxTimeoutMs;
    private Disposable selectionSubscription;

    ProtocolSelector( MultiPosDriver owner )
    {
        currentMode = Mode.AUTO;
        initialTimeoutMs = TimeUnit.SECONDS.toMillis( 1L );
        maxTimeoutMs = TimeUnit.SECONDS.toMillis( 10L );
        currentTimeoutMs = initialTimeoutMs;
        tryCount = new AtomicInteger( 0 );
        this.owner = owner;
    }

    private boolean nextTry()
    {
        // Both start methods set tryCount to 1, so the check passes at 1 and 2, raising it to 2
        // and then 3, and fails at 3, giving three rounds in all.
        if( tryCount.get() > 2 ) {
            Logger2.tag( "ProtocolSelector" ).error( "No terminal found" );
            return false;
        } else {
            Logger2.tag( "ProtocolSelector" ).info( "TRY %s", tryCount.incrementAndGet() );
            // Rounds after the first allow 10 s instead of the 1 s initial timeout for both the
            // connect phase and the test.
            currentTimeoutMs = maxTimeoutMs;
            return true;
        }
    }

    private void onTestResult( Mode mode, PosApi driver, CallResponse response )
    {
        // Only a SUCCESS result selects the mode. Setting owner.mode lets a later stopDriver stop
        // this driver.
        if( response.getResult() == Result.SUCCESS ) {
            Logger2.log( "%s selected", mode );
            owner.subscribeState( driver.observeResults() );
            owner.mode = mode;
            owner.setState( State.READY );
        } else {
            Logger2.log( "%s testing failed", mode );
            driver.stop();
            // Checking idle keeps a selection that was cancelled by stop from starting new
            // drivers.
            if( !MultiPosDriver.idle )
                tryNextMode();
        }

    }

    private void onTestError( Mode mode, PosApi driver, Throwable throwable )
    {
        Logger2.log( "Timeout or error in %s library", mode );
        driver.stop();
        if( !MultiPosDriver.idle )
            tryNextMode();
    }

    private static boolean isNotReady( PosApi driver, Long tick )
    {
        return driver.getState() != State.READY;
    }

    private void onConnected( PosApi driver, Mode mode, Long tick )
    {
        // The test gets the same timeout as the connect phase, and a timeout arrives through
        // onTestError.
        Disposable disposable = driver.testConnection().timeout(currentTimeoutMs,
                TimeUnit.MILLISECONDS).subscribeOn( Schedulers.io() ).subscribe(
                ( response ) -> onTestResult( mode, driver, response ), ( error ) ->
                onTestError( mode, driver, error ) );
        owner.disposables.add( disposable );
        // Disposing the polling stops further ticks, so onConnected runs once per probe.
        selectionSubscription.dispose();
    }

    private void onConnectTimeout( Mode mode, PosApi driver, Throwable throwable )
    {
        Logger2.log( "Connection timeout for %s library", mode );
        driver.stop();
        if( !MultiPosDriver.idle )
            tryNextMode();
    }

    private void tryNextMode()
    {
        // SBERBANK, CASTLES and LAN4GATE have no driver, so they pass straight through by
        // recursion. Reaching LAN4GATE ends a round, which restarts at INGENICO if nextTry allows
        // it.
        switch( currentMode ) {
            case AUTO:
                currentMode = Mode.INGENICO;
                break;
            case INGENICO:
                currentMode = Mode.SKYPOS;
                break;
            case SKYPOS:
                currentMode = Mode.SBERBANK;
                tryNextMode();
                return;
            case SBERBANK:
                currentMode = Mode.CASTLES;
                tryNextMode();
                return;
            case CASTLES:
                currentMode = Mode.LAN4GATE;
                tryNextMode();
                return;
            case LAN4GATE:
                if( !nextTry() )
                    return;

                currentMode = Mode.INGENICO;
        }

        testMode( currentMode );
    }

    private void testMode( Mode mode )
    {
        Logger2.tag( "ProtocolSelector" ).info( "testPos %s, try %s", mode, tryCount );
        PosApi driver = DriverFactory.create( owner.getContext(), mode );
        // Pointing owner.driver at the probe makes setOptions reach it during selection.
        owner.driver = driver;
        driver.setConfiguration( owner.getOptions() );
        if( owner.getBluetoothDevice() != null )
            driver.setBluetoothDevice( owner.getBluetoothDevice() );
        else
            driver.setUsbDevice( owner.getUsbDevice() );
        driver.start();
        // poll the driver until it reports READY, then run the connection test
        selectionSubscription = Observable.interval(100L, TimeUnit.MILLISECONDS).skipWhile(
                ( tick ) -> isNotReady( driver, tick ) ).timeout( currentTimeoutMs,
                TimeUnit.MILLISECONDS ).subscribeOn( Schedulers.io() ).subscribe(
                ( tick ) -> onConnected( driver, mode, tick ), ( error ) -> onConnectTimeout(
                mode, driver, error ) );
        // Added to the owner's composite so stop disposes a probe that is still polling.
        owner.disposables.add( selectionSubscription );
    }

    void startSelection()
    {
        Logger2.tag( "ProtocolSelector" ).info( "startSelection" );
        tryCount.set(1);
        tryNextMode();
    }

    void startSelectionWithCallback( final StartCallback callback )
    {
        Logger2.tag( "ProtocolSelector" ).info( "startSelection with callback" );
        tryCount.set(1);
        // Starts round one exactly as startSelection does.
        tryNextMode();
    }

    void stopSelection()
    {
        Logger2.tag( "ProtocolSelector" ).info( "stopSelection" );
        // Ends only the polling of the current probe; pending tests are disposed through the
        // owner's composite.
        selectionSubscription.dispose();
    }
}
