package com.melrinia.cashdesk.hardware.starrys;

import com.melrinia.cashdesk.hardware.starrys.log.Logger;
import com.melrinia.cashdesk.hardware.starrys.request.NoOperationRequest;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The Starrys RS232 exchange: the request frame (STX, length, code, password, LRC) and an error
 * code in the register's answer turned into the driver's KktException.
 */
public class DeviceDriverTest {

    @Test
    public void errorAnswerBecomesKktException() throws Exception {
        BlockingQueue<byte[]> fromRegister = new LinkedBlockingQueue<>();
        BlockingQueue<byte[]> toRegister = new LinkedBlockingQueue<>();
        DeviceDriver driver = new DeviceDriver(fromRegister, toRegister, new Logger() {
            public void log(String data) { }
            public void log(Exception e) { }
        });
        byte[][] sent = new byte[1][];
        Thread register = new Thread(() -> {
            try {
                // The register waits five seconds for the request. If none comes, sent stays null
                // and the frame check fails.
                sent[0] = toRegister.poll(5, TimeUnit.SECONDS);
                // This is STX, then length 2 for the two bytes that follow, and the LRC in the
                // last byte.
                byte[] answer = {0x02, 0x02, 0x01, 0x33, 0};
                // The LRC covers the bytes after STX, as in the request.
                answer[4] = ByteUtils.calculateLrc(answer, 1, 4);
                // The ACK byte 0x06 comes before the answer frame, as the driver expects from the
                // register.
                fromRegister.put(new byte[]{0x06});
                fromRegister.put(answer);
            } catch (InterruptedException ignored) {
            }
        });
        register.start();
        try {
            driver.send(new NoOperationRequest());
            fail("an error code in the answer must fail the command");
        } catch (KktException e) {
            assertEquals("Параметр команды содержит неверные данные", e.getMessage());
        }
        register.join();

        // the request: STX, length, code, the administrator password 30 in 4 bytes, LRC of all after STX
        assertArrayEquals(new byte[]{0x02, 0x05, 0x01, 30, 0, 0, 0, 0x05 ^ 0x01 ^ 30}, sent[0]);
    }
}
