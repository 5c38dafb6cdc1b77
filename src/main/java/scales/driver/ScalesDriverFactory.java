package scales.driver;

import app.scale.AsciiUsbScale;
import app.scale.BinaryUsbScale;
import app.scale.UsbScaleDriver;

/**
 * Фабрика драйверов весов.
 */

public abstract class ScalesDriverFactory {

    /**
     * @param config - конфигурация весов, должна быть валидной
     * @return драйвер весов или null, если конфигурация невалидна или тип весов не поддерживается
     */
    public static UsbScaleDriver create( ScalesConfig config ) {

        // A null, untyped or malformed config yields null rather than an exception.
        if ( config != null && config.getType() != null && config.isValid() ) {

            // Types not listed here fall through and also return null.
            switch ( config.getType() ) {

                case CAS: {
                    return new AsciiUsbScale( config );
                }
                // Both of these types share the binary protocol driver.
                case SHTRIH_SLIM_3_6:
                case SHTRIH_SLIM_6_12: {
                    return new BinaryUsbScale( config );
                }
            }
        }

        return null;
    }
}
