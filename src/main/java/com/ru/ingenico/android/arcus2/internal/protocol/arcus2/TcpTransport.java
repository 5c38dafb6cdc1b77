/*
 * Transport variant that stores a host address and port through its getters and setters; its
 * overrides do no work, with isConnected reporting false and each read returning 0.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import java.io.IOException;

public final class TcpTransport extends Transport {

    /**
     * These fields are set only through setAddress and setPort, and nothing in this class reads
     * them except the getters.
     */
    private String mAddress;
    private int mPort;

    @Override
    public void connect() {

    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void disconnect() {

    }

    @Override
    public int read() {
        return 0;
    }

    @Override
    public void write(byte data) throws IOException {

    }

    @Override
    public int read(byte[] data) throws IOException {
        return 0;
    }

    @Override
    public void write(byte[] data) {

    }

    @Override
    public int read(byte[] data, int offset, int length) throws IOException {
        return 0;
    }

    public String getAddress(){
        return mAddress;
    }

    public void setAddress(String address){
        mAddress = address;
    }

    public int getPort(){
        return mPort;
    }

    public void setPort(int port){
        mPort = port;
    }
}
