/*
 * Transport variant with no state of its own: connect, disconnect and both write methods return at
 * once, isConnected reports false, and every read variant returns 0 without touching the buffer.
 */
package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import java.io.IOException;

public final class UsbTransport extends Transport {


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
    public void write(byte b) throws IOException {
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return 0;
    }

    @Override
    public void write(byte[] bytes) {

    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return 0;
    }
}
