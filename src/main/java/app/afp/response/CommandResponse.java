package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;
import com.melrinia.cashdesk.hardware.afp.exception.ErrorCode;

import app.exception2.AppException;
import app.util.bytes.BytesUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Ответ фискального накопителя на команду.
 */
public abstract class CommandResponse {

    /**
     * Команда
     */
    private Command command;

    /**
     * The command fixes which two code bytes parse() will accept in the reply.
     */
    CommandResponse(Command command) {
        this.command = command;
    }

    /**
     * Frame: STX (2) at index 0, then the body, then ETX (3) at length-3, then two more bytes that
     * are not read. A frame shorter than 3 bytes throws ArrayIndexOutOfBoundsException.
     */
    public void parse(byte[] data) {

        if (2 != data[0]) {
            throw new AppException("Ожидается STX байт");
        }

        if (3 != data[data.length - 3]) {
            throw new AppException("Ожидается ETX байт");
        }

        // считываем данные, преобразуя байты в строки
        try (ByteArrayInputStream baos = new ByteArrayInputStream(Arrays.copyOfRange(data, 1, data.length - 3))) {

            // читаем ID пакета
            if ((baos.read() & 0xff) != 64) {
                throw new AppException("Ожидается ID пакета 0x21");
            }

            // Вытаскиваем код команды
            int code1 = baos.read() & 0xff;
            // The two code bytes must match command.code in order, or the reply is rejected.
            int code2 = baos.read() & 0xff;

            // проверяем ответ на соответствие команде
            if (command.code[0] != code1 || command.code[1] != code2) {
                throw new AppException("Ожидается ответ на команду " + command);
            }

            // считываем код ошибки, см. ErrorCode
            ErrorCode err = ErrorCode.fromBytes(baos.read(), baos.read());
            if (err != ErrorCode.NONE) {
                throw new AppException(err.desc);
            }

            // разбираем поля ответа
            String[] os = BytesUtils.readFields(baos.available(), baos);
            parseFields(os);

        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    /**
     * Разбирает поля данных
     *
     * @param fields поля данных
     */
    protected abstract void parseFields(String[] fields);
}
