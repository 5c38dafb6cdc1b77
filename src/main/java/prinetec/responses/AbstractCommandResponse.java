/*
 * Base for parsing device reply frames. parse checks the STX byte, reads a 2-byte length and the
 * command byte, and matches that byte against the expected Command. It then stores the status,
 * checks the error code, stores the hardware status byte and passes the rest of the frame to the
 * subclass's readPayload. Every protocol error or non-zero device error code, and any IOException,
 * ends in ProtocolException.
 */
package prinetec.responses;

import com.melrinia.cashdesk.hardware.prinetec.common.Command;
import com.melrinia.cashdesk.hardware.prinetec.enums.CommandResult;

import codec.BinaryUtils;
import app.exception3.ProtocolException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract class AbstractCommandResponse {
    private Command command;
    private long status;
    private long hardwareStatus;

    AbstractCommandResponse(Command command) {
        this.command = command;
    }

    public void parse(byte[] data) {
        try (ByteArrayInputStream in = new ByteArrayInputStream(data);
        ) {
            int stx = in.read();
            // read() returns -1 on empty data, so an empty array also fails here.
            if (stx != 0x02) {
                throw new ProtocolException("Ожидается STX байт");
            }

            long length = BinaryUtils.readLittleEndianLong(2, in);
            int codeCode = in.read();
            // Command byte 0x30 signals a device-side error, so it is tested before the match with
            // the expected command.
            if (codeCode == 0x30 ) {
                throw new ProtocolException("Некорректная контрольная сумма, или код команды, или переполнение приемного буфера, или ошибка данных NVRAM");
            }
            if (command.code != codeCode) {
                throw new ProtocolException("Ожидается ответ на команду " + command.code);
            }

            status = BinaryUtils.readLittleEndianLong(2, in);
            long errCode = BinaryUtils.readLittleEndianLong(2, in);
            if (errCode != 0) {
                throw new ProtocolException(CommandResult.formCode((int) errCode).desc);
            }

            hardwareStatus = in.read();

            // читаем сами данные
            readPayload(length - 8, in);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    /**
     * in sits just after the hardware status byte; expectedLen is the length field minus 8, so a
     * length of 28 gives 20.
     */
    protected abstract void readPayload(long expectedLen, ByteArrayInputStream in);

    @Override
    public String toString() {
        return "AbstractCommandResponse{" +
            "command=" + command +
            ", status=" + status +
            ", hardwareStatus=" + hardwareStatus +
            '}';
    }
}
