package android.device;

/**
 * Stand-in for the terminal maker's secure element service (a device API of its own Android
 * build, not served): no secure element is present, so open and every key operation answer -1.
 */
public class SEManager {

    public int open() {
        return -1;
    }

    public int encryptData(int keyType, int keyIndex, int mode, byte[] iv, int ivLength, int padding,
                           byte[] input, int inputLength, byte[] output, byte[] status) {
        return -1;
    }

    public int deleteKey(int keyType, int keyIndex, byte[] output, byte[] status) {
        return -1;
    }

    public int downloadKey(int keyType, int keyIndex, int mode, byte[] key, int keyLength,
                           byte[] output, byte[] status) {
        return -1;
    }
}
