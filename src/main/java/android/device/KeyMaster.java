/*
 * Exposes static native key calls backed by the WKeystore library, loaded once at class
 * initialization.
 */
package android.device;

public class KeyMaster {
    static {
        System.loadLibrary("WKeystore");
    }

    public static native int init();

    public static native int release();

    public static native int readKey(int sector, byte[] data);

    public static native int writeKey(int sector, byte[] data, int keyId);
}
