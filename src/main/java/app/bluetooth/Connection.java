package app.bluetooth;

import app.hardware.command.HardwareCommand;
import fiscal.response.PortResponse;

import java.io.IOException;

/**
 * A link to a register of the port protocol: each command is sent as one frame and its answer
 * parsed (null for a command that expects none).
 */
public interface Connection {

    /**
     * Called once, before any transact; reset follows only a successful open.
     */
    void open() throws IOException;

    /**
     * Failures are unchecked.
     */
    PortResponse transact(HardwareCommand command);

    /** Starts the OFD exchange worker of the register. */
    void reset();

    void close();
}
