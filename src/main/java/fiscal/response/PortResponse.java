package fiscal.response;

import app.exception2.AppException;
import com.melrinia.cashdesk.hardware.port.common.Command;
import app.hardware.frame.HexUtil2;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

/**
 * Базовый класс ответа ФР
 *
 */
public abstract class PortResponse
{
    private Command command;
    PortResponse(Command cmd)
    {
        command = cmd;
    }

    /**
     * Проверка флагов ошибки ФР
     * @param errorFlags - массив из 8 байт
     */
    private void checkErrorFlags(byte[] errorFlags)
    {
        // The 8 bytes are read as a signed big-endian number; longValue keeps exactly those 64
        // bits, so bit 0 is the lowest bit of the last byte and bit 63 the highest bit of the
        // first byte.
        BigInteger errorFlagsBI = new BigInteger(errorFlags);
        BitSet errorFlagsBS = BitSet.valueOf(new long[]{errorFlagsBI.longValue()});
        
        // Checks run in this order, so when several flags are set only the first matching message
        // is thrown.
        if (errorFlagsBS.get(60)) throw new AppException("Отказ печатающего механизма");
        if (errorFlagsBS.get(56)) throw new AppException("Синтаксическая ошибка");
        if (errorFlagsBS.get(57)) throw new AppException("Код команды недействителен");
        if (errorFlagsBS.get(48)) throw new AppException("Переполнение во время выполнения команды");
        if (errorFlagsBS.get(49)) throw new AppException("Недопустимая команда");
        if (errorFlagsBS.get(40)) throw new AppException("Нет бумаги");
        if (errorFlagsBS.get(28)) throw new AppException("Фискальная память заполнена");
        if (errorFlagsBS.get(24)) throw new AppException("Ошибка при записи в ФП");
    }
    
    /**
     * Метод проверяет пакет и извлекает из него поля
     * @param data полный пакет
     */
    public void parseFrame(byte[] data)
    {
        // первый байт SOH

        if (1 != data[0]) throw new AppException("Ожидается SOH байт");
        // последний байт ETX

        if (3 != data[data.length - 1]) throw new AppException("Ожидается ETX байт");
        // декодирование поля LEN
        int len = HexUtil2.decodeLength(Arrays.copyOfRange(data, 1, 5));
        // LEN must equal the frame length minus the leading SOH byte and the last 5 bytes; for a
        // 30-byte frame LEN must be 24.
        if (len != Arrays.copyOfRange(data, 1, data.length - 5).length) throw new AppException("Неправильный LEN");
        // проверка команды
        String cmd = HexUtil2.decodeCommand(Arrays.copyOfRange(data, 6, 10));
        // Case is ignored, so a lowercase hex command code in the reply still matches.
        if (!command.code.equalsIgnoreCase(cmd)) throw new AppException("Неправильная команда");
        // проверка флагов ошибок
        checkErrorFlags(Arrays.copyOfRange(data, data.length - 14, data.length - 6));
        // разбивка информационной части
        List<byte[]> splittedChunks = HexUtil2.splitFields(Arrays.copyOfRange(data, 10, data.length - 14));
        
        // Fields lie between the command code and the 8 error-flag bytes; error flags are checked
        // before subclasses parse anything.
        parseFields(splittedChunks);
    }
    
    /**
     * Метод, в котором происходит разборка информационной части пакета на поля
     * @param fields поля. Byte array на каждое поле
     */
    protected abstract void parseFields(List<byte[]> fields);
}
