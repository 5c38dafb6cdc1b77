/*
 * Error-code exception whose code is fixed at -1.
 */
package app.errors;

public class UnknownErrorException extends ErrorCodeException {
    public UnknownErrorException() {
        super(-1);
    }
}
