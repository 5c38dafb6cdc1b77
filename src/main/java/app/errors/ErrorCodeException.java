/*
 * Checked exception that carries an integer error code, which callers read back through getCode.
 */
package app.errors;

public class ErrorCodeException extends Exception {

    private int code;

    public ErrorCodeException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
