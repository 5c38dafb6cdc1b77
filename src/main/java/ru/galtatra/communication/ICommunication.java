/*
 * Common contract for the byte links to a terminal (USB, TCP/IP, Bluetooth): set up with init,
 * connect with open, move byte arrays with read and write, release with close, and report state
 * and the last error.
 */
package ru.galtatra.communication;

public interface ICommunication {

    int read(byte[] data);
    int write(byte[] data);
    int open(Object params);
    int close();
    int init(Object params);
    boolean isInit();
    boolean isOpen();
    DeviceType getDeviceType();
    ErrorCommunication getError();
    String getErrorDescription();

    enum DeviceType {
        NONETYPE,
        USBTYPE,
        TCPIPTYPE,
        BLUETOOTH
    }

    /**
     * The implementations return ordinal() of these constants from open, so declaration order
     * fixes the numbers callers see: OK is 0, NO_INIT 1 and ERR_OPEN 4.
     */
    enum ErrorCommunication {
        OK,
        NO_INIT,
        ERR_INIT_PARAMS,
        NO_OPEN,
        ERR_OPEN,
        ERR_READ,
        ERR_WRITE,
        ERR_CLOSE
    }
}
