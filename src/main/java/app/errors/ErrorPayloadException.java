/*
 * Checked exception that holds an integer code and its own copy of a byte payload. The copy is
 * made in the constructor, so later changes to the caller's array do not reach it.
 */
package app.errors;

public class ErrorPayloadException extends Exception {

    private byte[] payload;
    private int code;

    public ErrorPayloadException(byte[] payload, int code) {
        // An empty array is not copied, so getPayload then returns null; a null array throws
        // NullPointerException on the length check.
        if (payload.length > 0) {
            this.payload = new byte[payload.length];
            System.arraycopy(payload, 0, this.payload, 0, payload.length);
        }
        this.code = code;
    }

    public byte[] getPayload() {
        return payload;
    }
}
