/*
 * Subtype of FrameParseException whose error code is always -601.
 */
package app.error2;

public class RequestTimeoutException extends FrameParseException {

    public RequestTimeoutException() {
        super(-601);
    }

}
