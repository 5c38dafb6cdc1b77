/*
 * TCP/IP link to a terminal at a fixed address and port. open starts a non-blocking SocketChannel
 * connect, polls it once per second up to the connect timeout read in init, then switches the
 * channel to blocking mode and keeps its socket streams for read and write. close closes the
 * channel and drops the streams. open reports failure only through its returned ordinal; read and
 * write also record ERR_READ or ERR_WRITE in error.
 */
package ru.galtatra.communication.android;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.connector.lib.PosExchange;
import ru.galtatra.connector.utils.Utils;

/**
 * Class to implement tcp/ip communication
 */

public class TcpClient implements ICommunication {
    /**
     * 1000 ms, used both as the poll interval while open waits for the connection and as the
     * socket read timeout.
     */
    private static int delaySec = 1 * 1000;

    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;
    private SocketChannel mSocketChannel = null;
    /**
     * Address and port are set only by the two-argument constructor; with the no-argument one they
     * stay null and 0, so open returns ERR_OPEN.
     */
    private String terminalIPAddress = null;
    private int terminalIPPort = 0;
    private String logName = "TCPIP ";
    ErrorCommunication error = ErrorCommunication.NO_INIT;
    private String addErrDescription = "";
    private boolean init = false;
    private boolean open = false;
    /**
     * In open this counts one-second waits for the connection; init replaces the default of 30
     * with the value from PosExchange.
     */
    private int connectTimeOut = 30;
    private int receiveTimeOut = 30;
    private DeviceType mDeviceType = DeviceType.TCPIPTYPE;

    public TcpClient() {
        Utils.d(logName + "Create TCPIP connection");
    }

    public TcpClient(String address, int port){
        this();
        terminalIPAddress = address;
        terminalIPPort = port;
    }

    /**
     * Always returns 0 and clears the open flag; the channel and streams are nulled even when
     * close throws.
     */
    @Override
    public int close() {
        Utils.d(logName + "close");
        open = false;
        if (mSocketChannel != null) {
            try {
                mSocketChannel.close();
            } catch (IOException e) {
                Utils.e(logName + "Socket Disconnect error " + e.getMessage());
            } finally {
                mSocketChannel = null;
                mInputStream = null;
                mOutputStream = null;
            }
        }

        return 0;
    }


    /**
     * Runs its body only once and always returns 0; a repeated call does not reset error.
     */
    @Override
    public int init(Object params) {
        Utils.d(logName + "init");
        if (!init) {
            connectTimeOut = PosExchange.GetParameter(PosExchange.ParameterId.CONNECT_TIMEOUT);
            receiveTimeOut = PosExchange.GetParameter(PosExchange.ParameterId.RECEIVE_TIMEOUT);
            init = true;
            error = ErrorCommunication.OK;
        }
        return 0;
    }

    /**
     * Returns 0 on success, 1 before init and 4 on any other failure; it does not change error or
     * the description, so failures show only in the returned value and the log.
     */
    @Override
    public int open(Object params) {
        Utils.d(logName + "open");
        ErrorCommunication ret = ErrorCommunication.ERR_OPEN;

        if (!init) {
            ret = ErrorCommunication.NO_INIT;
        }
        else if ((terminalIPAddress == null) || (terminalIPPort == 0)){
            ret = ErrorCommunication.ERR_OPEN;
            Utils.e("IP address is " + terminalIPAddress + " IP port is " + terminalIPPort);
        }
        else try {
                mSocketChannel = SocketChannel.open();
                // Non-blocking mode makes connect return at once, so the loop below can bound the
                // wait with connectTimeOut.
                mSocketChannel.configureBlocking(false);
                mSocketChannel.connect(new InetSocketAddress(terminalIPAddress, terminalIPPort));
                Utils.d("Connect to "+terminalIPAddress+":"+terminalIPPort);
                int timeOutLeft = connectTimeOut;
                while (!mSocketChannel.finishConnect()) {
                    try {
                        // With connectTimeOut 30 the counter reaches 0 after 30 one-second sleeps,
                        // and the next check drops it to -1, which closes the channel and ends the
                        // wait after about 30 seconds.
                        if ((--timeOutLeft) < 0) {
                            try {
                                mSocketChannel.close();
                                mSocketChannel = null;
                                break;
                            }
                            catch (Exception e){
                                // close failed: keep waiting
                            }
                        }
                        Thread.sleep(delaySec);
                    } catch (InterruptedException e) {
                        try {
                            mSocketChannel.close();
                            mSocketChannel = null;
                            break;
                        }
                        catch (Exception ex){
                            // close failed: keep waiting
                        }
                    }
                }
                // A null channel here means a timeout or an interrupt, so ret stays ERR_OPEN.
                if (mSocketChannel != null) {

                    // The socket streams require blocking mode; the one-second SO_TIMEOUT makes
                    // each later read return within about a second.
                    mSocketChannel.configureBlocking(true);
                    mSocketChannel.socket().setSoTimeout(delaySec);

                    mInputStream = mSocketChannel.socket().getInputStream();
                    mOutputStream = mSocketChannel.socket().getOutputStream();
                    Utils.d("mInputStream " + mInputStream);
                    Utils.d("mOutputStream " + mOutputStream);

                    ret = ErrorCommunication.OK;
                    open = true;
                }
            } catch (Throwable e) {
                Utils.d("ERROR");
                if (mSocketChannel != null) {
                    try {
                        mSocketChannel.close();
                    } catch (IOException ex) {
                        Utils.e(logName + "Socket Disconnect error " + ex.getMessage());
                    }
                }
                mSocketChannel = null;
                mInputStream = null;
                mOutputStream = null;
                ret = ErrorCommunication.ERR_OPEN;
            }
        if (ret != ErrorCommunication.OK) {
            Utils.d(logName + "open error");
        }
        return ret.ordinal();
    }

    /**
     * Blocks for at most the one-second socket timeout. A timeout throws SocketTimeoutException,
     * which is an IOException, so having no data for a second returns -1 and sets ERR_READ; the
     * stream's own -1 at end of stream passes through as well. A null or empty buffer returns 0.
     */
    @Override
    public int read(byte[] buff) {
        int ret = 0;
        if ((buff != null) && (buff.length > 0)) {
            try {
                ret = mInputStream.read(buff);

            } catch (IOException e) {
                error = ErrorCommunication.ERR_READ;
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * Writes the whole buffer and returns its length, -1 with ERR_WRITE on IOException, or 0 for a
     * null or empty buffer.
     */
    @Override
    public int write(byte[] buff) {
        int ret = 0;
        if ((buff != null) && (buff.length > 0)) {
            try {
                mOutputStream.write(buff);
                ret = buff.length;
            } catch (IOException e) {
                error = ErrorCommunication.ERR_WRITE;
                ret = -1;
            }
        }
        return ret;
    }

    @Override
    public DeviceType getDeviceType() {
        return mDeviceType;
    }

    @Override
    public ErrorCommunication getError() {
        return error;
    }

    @Override
    public String getErrorDescription() {
        return addErrDescription;
    }

    @Override
    public boolean isInit() {
        return init;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

}
