/*
 * Talks to a fiscal register over queues of byte chunks: each request is framed as STX, length,
 * command, optional subcommand, password, data and an XOR checksum, then put on the output queue.
 * The reply is assembled from incoming chunks until it forms a valid frame, then acknowledged and
 * parsed by the request. send runs the request's package commands in order, stops at the first
 * failed response and returns the last one. The public and internal send methods are synchronized,
 * so one exchange runs at a time per driver.
 */
package com.melrinia.cashdesk.hardware.starrys;

import com.melrinia.cashdesk.hardware.starrys.log.Logger;
import com.melrinia.cashdesk.hardware.starrys.log.LoggerWrapper;
import com.melrinia.cashdesk.hardware.starrys.request.AbstractRequest;
import com.melrinia.cashdesk.hardware.starrys.response.DefaultResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Драйвер ккт по протоколу RS232
 */
public class DeviceDriver {
    private static final byte STX = 0x02;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    /**
     * Incoming chunks from the device; a chunk may hold part of a frame or a lone ACK or NAK.
     */
    private BlockingQueue<byte[]> inputStream;
    private BlockingQueue<byte[]> outputStream;

    public DeviceDriver(BlockingQueue<byte[]> inputStream, BlockingQueue<byte[]> outputStream, Logger logger) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        // The logger is stored in LoggerWrapper, which every log call here reads through get().
        LoggerWrapper.setLogger(logger);
    }

    /**
     * A frame is valid when it has more than four bytes, starts with STX, its second byte equals
     * the total size minus three (STX, length and checksum), and the XOR of bytes from index 1 up
     * to the one before last equals the last byte.
     */
    private boolean isValidResponse(byte[] fullData) {
        return fullData.length > 4
                && fullData[0] == STX
                && fullData.length - 3 == fullData[1]
                && ByteUtils.calculateLrc(fullData, 1, fullData.length - 1) == fullData[fullData.length - 1];
    }

    private void log(AbstractRequest request) {
        LoggerWrapper.get().log(String.format(">>> %s: %s", request.getCommand().name(), GsonWrapper.getGson().toJson(request)));
    }

    private <R extends DefaultResponse> void sendRequest(AbstractRequest<R> request) throws IOException, InterruptedException {
        byte[] data = request.getData();

        //1 STX, 1 length, 1 cmd, 1 subcmd, password, data, 1 lrc
        //1 STX, 1 length, 1 cmd, password, data, 1 lrc
        int length;
        // The length byte counts one more when a subcommand byte is written.
        if (request.getCommand().getSubCommand() != null) {
            length = data.length + 6;
        } else {
            length = data.length + 5;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(STX); //1 STX
        outputStream.write(length); //1 length
        outputStream.write(request.getCommand().getCommandRs232().byteValue());//1 cmd
        if (request.getCommand().getSubCommand() != null) {
            outputStream.write(request.getCommand().getSubCommand().byteValue());  //1 subcmd
        }
        outputStream.write(request.getPasswordBytes());//password
        outputStream.write(data);//data
        byte[] forLrcCalculate = outputStream.toByteArray();
        // The checksum covers everything after STX, the same range isValidResponse checks.
        outputStream.write(ByteUtils.calculateLrc(forLrcCalculate, 1, forLrcCalculate.length)); //lrc
        LoggerWrapper.get().log(String.format(">>> %s", ByteUtils.b2h(outputStream.toByteArray())));
        send(outputStream.toByteArray());
    }

    private synchronized <R extends DefaultResponse> R sendUnsafe(AbstractRequest<R> request) throws IOException, InterruptedException, KktException {
        if (request.getCommand().getCommandRs232() == null) {
            throw new KktException("Команда не поддерживается по протоколу RS232");
        }
        // Clearing first drops chunks left over from an earlier exchange so they cannot be joined
        // to this reply.
        inputStream.clear();
        sendRequest(request);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Only empty polls and bare ACKs use up a step, so four five-second timeouts give the 20
        // seconds named in the error message.
        for (int step = 0; step < 4; step++) {
            byte[] b = inputStream.poll(5, TimeUnit.SECONDS);
            LoggerWrapper.get().log("part: " + ByteUtils.b2h(b));
            if (b == null || (b.length == 1 && b[0] == ACK)) {
                continue;
            }
            if (b.length == 1 && b[0] == NAK) {
                throw new KktException("Неизвестная ошибка в запросе (NAK)");
            }
            // A reply may arrive attached to the ACK for the request, so a leading ACK is stripped
            // from the first data chunk only.
            int from = bos.size() == 0 && b[0] == ACK ? 1 : 0;
            bos.write(b, from, b.length - from);
            byte[] fullData = bos.toByteArray();
            if (isValidResponse(fullData)) {
                send(ACK); //отправка в ответ
                LoggerWrapper.get().log(String.format("<<< %s", ByteUtils.b2h(fullData)));
                return request.parseResponse(new ByteArrayInputStream(bos.toByteArray()));
            }
            // A data chunk of an incomplete frame does not use a step.
            step--;
        }
        throw new KktException("Превышено время ожидания ответа (20 сек.)");
    }

    @SuppressWarnings("unchecked")
    public synchronized <R extends DefaultResponse> R send(AbstractRequest<R> request) throws KktException {
        // An empty package list falls through to the exception after the loop.
        for (int i = 0; i < request.getPackageCommands().size(); i++) {
            AbstractRequest abstractRequest = request.getPackageCommands().get(i);
            log(abstractRequest);
            DefaultResponse response;
            try {
                response = sendUnsafe(abstractRequest);
            } catch (IOException | InterruptedException e) {
                LoggerWrapper.get().log(e);
                throw new KktException(e);
            }
            if (!response.isSuccess()) {
                throw new KktException(response.getError().getDescription());
            }
            log(abstractRequest.getCommand(), response);
            if (i == request.getPackageCommands().size() - 1) {
                return (R) response;
            }
        }
        LoggerWrapper.get().log("При пакетной обработке не найден конечный пакет");
        throw new KktException("При пакетной обработке не найден конечный пакет");
    }

    private void log(Command command, DefaultResponse response) {
        LoggerWrapper.get().log(String.format("<<< %s: %s", command.name(), GsonWrapper.getGson().toJson(response)));
    }

    private synchronized void send(byte... data) throws InterruptedException {
        LoggerWrapper.get().log(ByteUtils.b2h(data));
        outputStream.put(data);
    }
}
