/*
 * Maps a Mode to a PosApi and reuses one device object per hardware family across calls. INGENICO
 * and SKYPOS get real drivers built over static devices that are created on first use. SBERBANK,
 * CASTLES and LAN4GATE yield null, and isSupported rejects exactly those three so setMode never
 * stores them.
 */
package app.pos;

import android.content.Context;

import app.payment.PosDevice;
import app.payment.SkyPosDriver;

import com.dorrania.ingenicopos.IngenicoDriver;
import com.dorrania.multipos.Mode;

abstract class DriverFactory
{
    private static PosDevice skyPosDevice;
    private static IngenicoDriver ingenicoDevice;

    /**
     * AUTO passes this check because connect resolves it later through ProtocolSelector.
     */
    static boolean isSupported( Mode mode )
    {
        return mode != Mode.SBERBANK && mode != Mode.CASTLES && mode != Mode.LAN4GATE;
    }

    private static PosApi createCastles( Context context )
    {
        return null;
    }

    private static PosApi createIngenico( Context context )
    {
        // Created once and kept in a static field, so every later IngenicoPosApi wraps the same
        // device.
        if( ingenicoDevice == null )
            ingenicoDevice = IngenicoDriver.getInstance( context );

        return new IngenicoPosApi( ingenicoDevice );
    }

    private static PosApi createLan4gate()
    {
        return null;
    }

    /**
     * AUTO falls to the default branch and also yields null, so only a concrete mode with a driver
     * gives a usable PosApi.
     */
    static PosApi create( Context context, Mode mode )
    {
        switch( mode ) {
            case INGENICO:
                return createIngenico( context );
            case SKYPOS:
                return createSkyPos( context );
            case SBERBANK:
                return createSberbank( context );
            case CASTLES:
                return createCastles( context );
            case LAN4GATE:
                return createLan4gate();
            default:
                return null;
        }
    }

    private static PosApi createSberbank( Context context )
    {
        return null;
    }

    private static PosApi createSkyPos( Context context )
    {
        if( skyPosDevice == null )
            skyPosDevice = SkyPosDriver.getInstance( context );

        return new RxPosDriver( skyPosDevice );
    }
}
