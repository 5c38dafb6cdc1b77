/*
 * Base for a framed request/response link to a fiscal device, where the subclass supplies raw
 * frame input, frame output and close. execute stamps each command frame with a rolling counter
 * and sends it through sendFrame. When the command expects a reply, execute gathers frames via
 * receiveFrame until the message ends with ETX or starts with NAK, checks the leading flag byte
 * and lets the command parse the bytes. execute is synchronized, so the OfdSyncThread started by
 * startWorker and other callers use the channel one exchange at a time. Each construction also
 * reloads the static error-code table from a classpath CSV.
 */
package ofd.sync;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.hardware.command.HardwareCommand;
import app.exception2.AppException;
import fiscal.response.PortResponse;

public abstract class OfdChannel implements Closeable {

    /**
     * Shared by all instances and replaced on every construction; keys and values are the two
     * halves of each CSV line split at '#'.
     */
    public static Map errorCodes;

    /**
     * Starts between 0x20 and 0x29: nextInt(10) gives 0 to 9, so a draw of 5 starts the counter at
     * 37.
     */
    private AtomicInteger counter = new AtomicInteger((new Random().nextInt(10) & 255) + 0x20);
    protected TraceListener tracer;

    protected Thread worker;

    protected OfdChannel(TraceListener p_Tracer) {
        tracer = p_Tracer;
        loadErrorCodes();
    }

    private byte[] readResponse() {
        try {
            byte[] msg = readMessage();
            // 0x15 (NAK) means the device rejected the packet; only 0x01 is accepted as a reply.
            switch (msg[0]) {
                case 0x15:
                    throw new AppException("Некорректный пакет");
                case 0x01:
                    break;
                default:
                    throw new AppException("Неизвестный флаг ответа " + msg[0]);
            }
            return msg;
        } catch (Exception e) {
            // Every failure here, including the two AppExceptions above, leaves wrapped in a new
            // AppException.
            throw new AppException(e);
        }
    }

    private void loadErrorCodes() {
        errorCodes = new HashMap();
        InputStream in = null;
        try {
            in = getClass().getResourceAsStream("/ERROR_CODE.csv");

            byte[] data = readAll(in);  // Считываем все данные из файла
            String[] lines = new String(data, StandardCharsets.UTF_8).split("\n");  // Разделяем считанную строку на массив строк по переносам строки
            for (String line : lines) { // Идем по строкам чтобы разбить
                String[] values = line.split("#"); // Получаем пару значений (код = значение)
                errorCodes.put(values[0], values[1]);   // Добавляем значения в словарь
            }
        } catch (IOException e) {
            throw new AppException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private byte[] readMessage() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The 120-second deadline covers the whole message, not each fragment.
        final long timeout = System.currentTimeMillis() + 120000L;
        while (System.currentTimeMillis() < timeout) {
            try {
                byte[] fragment = receiveFrame();
                if (fragment != null) {
                    tracer.traceInput(fragment);
                    int len = fragment.length;
                    for (int i = 0; i < len; i++) {
                        // Leading 0x16 bytes are dropped: {0x16, 0x16, 0x01, ...} becomes {0x01,
                        // ...}, and a fragment made only of 0x16 becomes null and is skipped.
                        if ((fragment[i] & 0xFF) != 0x16) {
                            fragment = Arrays.copyOfRange(fragment, i, fragment.length);
                            break;
                        } else if (i == len - 1) {
                            fragment = null;
                        }
                    }
                }
                if (fragment != null && fragment.length > 0) {
                    bos.write(fragment);
                    // ETX END_OF_MESSAGE_FLAG
                    // NAK - incorrect message
                    if (fragment[fragment.length - 1] == 3 || fragment[0] == 21) {
                        return bos.toByteArray();
                    }
                }
            } catch (Exception e) {
                throw new AppException(e);
            }
        }
        throw new AppException("Превышено время ожидания ответа");
    }

    private byte[] readAll(InputStream source) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int bt;
        while ((bt = source.read()) != -1) {
            bos.write(bt);
        }
        return bos.toByteArray();
    }

    abstract protected byte[] receiveFrame() throws IOException;

    private PortResponse parseResponse(HardwareCommand p_HardwareCommand) {
        byte[] response = readResponse();
        if (response[0] != 0x01) {
            throw new AppException("Неожидаемый формат ответа");
        }
        return p_HardwareCommand.parseResponse(response);
    }

    public synchronized PortResponse execute(HardwareCommand command) {
        // Keeps frame numbers in 0x20..0xFF: after 255 is handed out the counter holds 256, and
        // the next call resets it to 0x20.
        if (counter.get() > 255) {
            counter.set(0x20);
        }
        byte[] frame = command.buildFrame(counter.getAndIncrement());
        sendFrame(frame);
        // Commands that expect no reply return null without reading the input.
        if (command.isReady()) {
            return parseResponse(command);
        }
        return null;
    }

    protected void sendFrame(byte[] bytes) {
        // The base only traces the bytes; subclasses write them to the device after calling this.
        tracer.traceOutput(bytes);
    }

    public void startWorker() {
        worker = new OfdSyncThread(this, tracer);
        worker.start();
    }

    @Override
    abstract public void close() throws IOException;
}
