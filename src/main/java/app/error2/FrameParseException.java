/*
 * Checked exception that carries an integer error code, which callers read back through
 * getErrorCode.
 */
package app.error2;

public class FrameParseException extends Exception {

    private int errorCode;

    public FrameParseException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
