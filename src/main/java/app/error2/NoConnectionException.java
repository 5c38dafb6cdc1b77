/*
 * Subtype of FrameParseException whose error code is always -201.
 */
package app.error2;

public class NoConnectionException extends FrameParseException {

    public NoConnectionException() {
        super(-201);
    }

}
