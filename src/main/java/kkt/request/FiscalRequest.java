package kkt.request;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.afp.response.CommandResponse;
import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base for one PIRI command frame. Subclasses supply the command code and encode their own
 * parameter fields.
 */
public abstract class FiscalRequest {

    private String prefix = "PIRI";

    protected boolean enabled = true;

    private Command command;

    FiscalRequest(Command command) {
        this.command = command;
    }

    /**
     * Convert this query to a byte array.
     *
     * @return byte array, representing this query message.
     */
    public byte[] toBytes() {
        // Frame layout is STX, prefix, byte 64, command code, parameters, ETX, checksum. The
        // checksum covers every byte written before it, so nothing may be appended after line 50.
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            // STX
            os.write(2);
            os.write(prefix.getBytes());
            // Byte 64 always follows the prefix, whatever it is set to.
            os.write(64);
            os.write(this.command.code);

            // Null means the command has no parameters, and ETX then follows the command code
            // directly.
            byte[] encodingParams = encodeParams();
            if (encodingParams != null) {
                os.write(encodingParams, 0, encodingParams.length);
            }
            // ETX
            os.write(3);
            // The checksum is computed over the frame up to and including ETX, then appended to
            // it.
            byte[] crc = BytesUtils.checksum(os.toByteArray());
            os.write(crc);
            return os.toByteArray();
        } catch (IOException e) {
            // Stream failures are rethrown unchecked, so callers of toBytes never handle
            // IOException.
            throw new AppException(e);
        }
    }

    /**
     * Returns <code>true</code> if this request is enabled.
     *
     * @return <code>true</code> if this request is enabled, otherwise <code>false</code>.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets prefix.
     *
     * @param prefix command prefix.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Encode the request parameters (omitting the STX character, prefix, command number
     * and ETX character). Each field is followed by the separator byte 28.
     *
     * @return byte array to be placed in the message, or <code>null</code> if there are no parameters.
     */
    protected abstract byte[] encodeParams();

    /**
     * Parse command response.
     *
     * @param data response array of bytes.
     * @return response containing the execution result of this PIRI command.
     */
    public abstract CommandResponse parseResponse(byte[] data);
}
