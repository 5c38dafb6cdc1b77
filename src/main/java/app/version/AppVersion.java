/*
 * Reports the app version as a fixed string rather than reading it from build data.
 */
package app.version;

public abstract class AppVersion {

    public static String getVersion() {
        return "4.12";
    }
}
