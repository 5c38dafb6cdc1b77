/*
 * Sends commands to the register through a MessageSender and takes replies from a blocking queue
 * that is filled elsewhere. execute stamps the access code on the command, clears stale replies,
 * sends the encoded bytes and, for valid commands, waits up to 20 seconds for a reply whose first
 * byte must be 2. connect first checks the link by sending byte 5 and expecting a reply starting
 * with 6, and can start a DocumentDownloader that shares this connection; close interrupts that
 * thread. execute holds this object's lock across send and receive, so two execute calls cannot
 * interleave.
 */
package kkm;

import app.error.KktException2;
import app.printer.commands.BaseCommand;
import pridanix.response.PridanixResponse;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class KkmConnection implements Closeable {

    protected Tracer2 tracer;

    private String accessCode;
    /**
     * Holds reply byte arrays; execute clears it before each send so an earlier reply is not taken
     * as the answer to the new command.
     */
    private BlockingQueue queue;
    private MessageSender sender;
    private Thread worker;

    public KkmConnection(String accessCode, BlockingQueue queue, MessageSender sender, Tracer2 tracer) {
        this.queue = queue;
        this.sender = sender;
        this.tracer = tracer;
        this.accessCode = accessCode;
    }

    private boolean ping() {
        this.sendByte((byte) 5);
        return this.readResponse()[0] == 6;
    }

    private synchronized byte[] readResponse() {
        byte[] data = null;

        try {
            // lets the compiler accept the IOException handler below
            if (false) throw (IOException) null;
            data = this.receive();
            // Only first bytes 2 and 6 pass; anything else throws before tracing, so rejected
            // replies are not traced.
            if (data[0] != 2 && data[0] != 6) {
                throw new KktException2("Неизвестный флаг ответа " + data[0]);
            }

            this.tracer.traceInput(data);
        } catch (IOException ex) {
            throw new KktException2(ex);
        }

        return data;
    }

    private synchronized void sendByte(byte b) {
        this.sendBytes(new byte[]{b});
    }

    private synchronized PridanixResponse parseResponse(BaseCommand command) {
        byte[] data = this.readResponse();
        // A reply starting with 6 passes readResponse but is rejected here.
        if (data[0] == 2) return command.parseResponse(data);
        else
            throw new KktException2("Неожидаемый формат ответа");
    }

    @Override
    public void close() {
        // The downloader checks its interrupt flag between steps and stops; clearing the field
        // makes a second close do nothing.
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    public void connect(boolean b) {
        if (this.ping()) {
            if (b) {
                this.worker = new DocumentDownloader(this, tracer);
                this.worker.start();
            }

        } else
            throw new KktException2("Невозможно начать работу с ККМ");
    }

    protected synchronized byte[] receive() {
        byte[] data = null;
        try {
            // Waits up to 20 seconds for a reply; if interrupted it restores the interrupt
            // status and throws.
            if ((data = (byte[]) queue.poll(20, TimeUnit.SECONDS)) != null) return data;
            else throw new RuntimeException("Превышено время ожидания ответа");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Ожидание ответа прервано", e);
        }
    }

    public synchronized PridanixResponse execute(BaseCommand command) {
        command.setHeader(accessCode);

        if (queue != null) queue.clear();
        this.sendBytes(command.encode());

        // Invalid commands are still sent but not awaited, and the result is null.
        if (command.isValid()) return parseResponse(command);
        else return null;
    }

    protected synchronized void sendBytes(byte[] bytes) {
        tracer.traceOutput(bytes);
        sender.send(bytes);
    }


}
