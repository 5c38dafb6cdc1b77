/*
 * Pairs a scale type with a configuration string of the form "a:b", where both parts must be
 * digits only. isValid checks that form, and the two getters parse one part each, returning 0
 * whenever isValid fails.
 */
package scales.driver;

import android.text.TextUtils;

import com.melrinia.cashdesk.mobile.scales_driver.ScalesType;

public class ScalesConfig {

    private String      config;
    private ScalesType type;

    public ScalesConfig( ScalesType type , String config ) {
        this.type = type;
        this.config = config;
    }

    public int getSecondNumber() {
        // Splits the string again on each call; for example "9600:3" gives 3, while "9600" fails
        // isValid and gives 0.
        return isValid() ? Integer.parseInt( config.split( ":" )[ 1 ] ) : 0;
    }

    public ScalesType getType() {
        return type;
    }

    public int getFirstNumber() {
        return isValid() ? Integer.parseInt( config.split( ":" )[ 0 ] ) : 0;
    }

    public boolean isValid() {

        if ( config != null ) {
            String[] splittedConfig = config.split( ":" );

            // Requires exactly two parts, so "1:2:3" is rejected; split drops trailing empty
            // parts, so "5:" also yields one part and is rejected.
            if ( splittedConfig.length == 2 ) {
                return TextUtils.isDigitsOnly( splittedConfig[ 0 ] ) && TextUtils
                        .isDigitsOnly( splittedConfig[ 1 ] );
            }
        }

        return false;
    }

    @Override
    public String toString() {
        // For type CAS with config "9600:3" this gives "CAS::9600:3".
        return String.format( "%s::%s" , type.name() , config );
    }
}
