/*
 * Turns the fiscal storage state reply into typed values: after the base parse has checked the
 * frame and error code, parseFields reads fourteen positional fields into numbers, strings and two
 * dates, which the getters return. The describe methods do not read these fields; each takes a
 * bitmask argument and turns its set bits into newline-separated labels, so a caller passes in a
 * value such as the one from getDocumentState.
 */
package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.exception2.AppException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;

/**
 * Состояние фискального накопителя.
 */
public class FnStateResponse extends CommandResponse {

    /**
     * РЕжим фискального накопителя (маска)
     */
    private int fnMode;

    /**
     * Состояние смены
     */
    private int shiftState;

    /**
     * Состояние документа (маска)
     */
    private int documentState;

    /**
     * Номер последнего фискального документа
     */
    private int receiptNumber;

    /**
     * Номер текущей(или последней) смены
     */
    private int shiftNumber;

    /**
     * Дата/время документа
     */
    private Date documentDate;

    /**
     * Регистрационный(фискальный) номер ФН
     */
    private String fnNumber;

    /**
     * Порядковый номер ФН
     */
    private long fnSerialNumber;

    /**
     * Версия ФН
     */
    private String fnVersion;

    /**
     * Признак подключения к Оператору фискальных данных (ОФД)
     */
    private int ofdChannel;

    /**
     * Дата окончания работы ФН
     */
    private Date fnExpiryDate;

    /**
     * Количество не отправленных ОФД фискальных документов
     */
    private int unsentDocumentCount;

    /**
     * Количесво больше не отправленных фискальных докментов
     */
    private int ofdWaitingCount;

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public FnStateResponse() {
        // Binds this parser to REQUEST_FN_STATE, so parse rejects a reply carrying any other
        // command code.
        super(Command.REQUEST_FN_STATE);
    }

    @Override
    protected void parseFields(String[] fields) {
        // Fields are positional: indices 0 to 13 must all be present and the numeric ones decimal,
        // otherwise parseInt or the array access throws and the later fields keep their defaults.
        fnMode = Integer.parseInt(fields[0]);
        shiftState = Integer.parseInt(fields[1]);
        documentState = Integer.parseInt(fields[2]);
        receiptNumber = Integer.parseInt(fields[3]);
        shiftNumber = Integer.parseInt(fields[4]);

        // Date and time arrive as two fields, a six-digit ddMMyy date and a six-digit HHmmss time;
        // concatenated they match this twelve-character pattern. The formatter is local, so the
        // non-thread-safe SimpleDateFormat is never shared.
        DateFormat frm = new SimpleDateFormat("ddMMyyHHmmss");
        try {
            documentDate = frm.parse(fields[5] + fields[6]);
        } catch (ParseException e) {
            // Rethrows as AppException, the same type the base parse uses for protocol errors.
            throw new AppException(e);
        }
        fnNumber = fields[7];
        // Parsed as long, so the serial number may exceed the int range.
        fnSerialNumber = Long.parseLong(fields[8]);
        fnVersion = fields[9];
        ofdChannel = Integer.parseInt(fields[10]);
        // The expiry field has no time part, so a date-only pattern is used; the resulting Date
        // falls at midnight in the default time zone.
        frm = new SimpleDateFormat("ddMMyy");
        try {
            fnExpiryDate = frm.parse(fields[11]);
        } catch (ParseException e) {
            throw new AppException(e);
        }
        unsentDocumentCount = Integer.parseInt(fields[12]);
        ofdWaitingCount = Integer.parseInt(fields[13]);
    }

    /**
     * @return Состояние смены
     */
    public int getShiftState() {
        return shiftState;
    }

    /**
     * @return Описание состояния документа по битовой маске
     */
    public String describeDocumentState(int from) {

        // Widening the int to long keeps bits 0 to 11 unchanged, and each of those bits adds an
        // independent label. Example: from = 9 (binary 1001) sets bits 0 and 3, giving two lines,
        // the no-open-document label and the receipt label.
        BitSet bitSet = BitSet.valueOf(new long[]{from});

        StringBuilder sb = new StringBuilder();

        if (bitSet.get(0)) sb.append("Нет открытого документа\n");
        if (bitSet.get(1)) sb.append("Отчёт о фискализации\n");
        if (bitSet.get(2)) sb.append("Отчёт об открытии смены\n");
        if (bitSet.get(3)) sb.append("Кассовый чек\n");
        if (bitSet.get(4)) sb.append("Отчёт о закрытии смены\n");
        if (bitSet.get(5)) sb.append("Отчёт о закрытии фискального режима\n");
        if (bitSet.get(6)) sb.append("Бланк строгой отчётности\n");
        if (bitSet.get(7)) sb.append("Отчёт об изменении параметров регистрации ККТ в связи с заменой ФН\n");
        if (bitSet.get(8)) sb.append("Отчёт об изменении параметров регистрации ККТ\n");
        if (bitSet.get(9)) sb.append("Кассовый чек коррекции\n");
        if (bitSet.get(10)) sb.append("БСО коррекции\n");
        if (bitSet.get(11)) sb.append("Отчёт о текущем состоянии расчётов\n");

        // trim removes the trailing newline of the last label; with none of bits 0 to 11 set, for
        // example from = 0, the result is an empty string.
        return sb.toString().trim();
    }

    /**
     * @return Дата/время документа
     */
    public Date getDocumentDate() {
        return documentDate;
    }

    /**
     * @return Состояние документа (маска)
     */
    public int getDocumentState() {
        return documentState;
    }

    /**
     * @return Состояниае данных документа регистрации ККТ
     */
    public String describeDataState(int from) {

        // Bits 0 and 1 are exclusive here and bit 0 wins: from = 3 yields only the no-data label,
        // from = 2 only the received label, and neither bit set gives an empty string.
        BitSet bitSet = BitSet.valueOf(new long[]{from});

        StringBuilder sb = new StringBuilder();

        if (bitSet.get(0)) {
            sb.append("Нет данных документа\n");
        } else if (bitSet.get(1)) {
            sb.append("Получены данные документа\n");
        }

        return sb.toString().trim();
    }

    /**
     * @return Регистрационный (фискальный) номер ФН
     */
    public String getFnNumber() {
        return fnNumber;
    }

    /**
     * @return Признак подключения к Оператору фискальных данных (ОФД)
     */
    public int getOfdChannel() {
        return ofdChannel;
    }

    /**
     * @return Версия ФН(отладочная/серийная)
     */
    public String describeVersionType(int from) {

        // Same precedence as the data-state check: bit 1 selects the serial label only when bit 0
        // is clear.
        BitSet bitSet = BitSet.valueOf(new long[]{from});

        StringBuilder sb = new StringBuilder();

        if (bitSet.get(0)) {
            sb.append("Отладочная версия\n");
        } else if (bitSet.get(1)) {
            sb.append("Серийная версия\n");
        }

        return sb.toString().trim();
    }

    /**
     * @return Версия ФН
     */
    public String getFnVersion() {
        return fnVersion;
    }

    /**
     * @return Дата окончания работы ФН
     */
    public Date getFnExpiryDate() {
        return fnExpiryDate;
    }

    /**
     * @return Порядковый номер ФН
     */
    public long getFnSerialNumber() {
        return fnSerialNumber;
    }

    /**
     * @return Режим фискального накопителя
     */
    public int getFnMode() {
        return fnMode;
    }

    /**
     * @return Описание режима фискального накопителя
     */
    public String describeFnMode(int from) {

        // Bits 0 to 4 are tested independently, so labels can combine; from = 4 yields only the
        // fiscal mode label.
        BitSet bitSet = BitSet.valueOf(new long[]{from});

        StringBuilder sb = new StringBuilder();

        if (bitSet.get(0)) sb.append("Настройка\n");
        if (bitSet.get(1)) sb.append("Готовность к фискализации\n");
        if (bitSet.get(2)) sb.append("Фискальный режим\n");
        if (bitSet.get(3)) sb.append("Фискальный режим закрыт (идёт передача ОФД)\n");
        if (bitSet.get(4)) sb.append("Чтение данных из архива ФН\n");

        return sb.toString().trim();
    }

    /**
     * @return Количесво больше не отправленных фискальных докментов
     */
    public int getOfdWaitingCount() {
        return ofdWaitingCount;
    }

    /**
     * @return Количество не отправленных ОФД фискальных документов
     */
    public int getUnsentDocumentCount() {
        return unsentDocumentCount;
    }

    /**
     * @return Номер последнего фискального документа
     */
    public int getReceiptNumber() {
        return receiptNumber;
    }

    /**
     * Описание состояния смены из {@link #getShiftState()}
     */
    public String describeShiftState(int from) {

        // Bit 0 (closed) is checked first; bit 1 reports open only when bit 0 is clear, so from =
        // 2 gives the open label.
        BitSet bitSet = BitSet.valueOf(new long[]{from});

        StringBuilder sb = new StringBuilder();

        if (bitSet.get(0)) {
            sb.append("Смена закрыта\n");
        } else if (bitSet.get(1)) {
            sb.append("Смена открыта\n");
        }

        return sb.toString().trim();
    }

    /**
     * Номер текущей(или последней) смены
     */
    public int getShiftNumber() {
        return shiftNumber;
    }

    /**
     * Описание всех предупреждений согласно битовой маске
     */
    public String describeWarnings(int from) {

        // Bits 0 to 5 are tested independently and each adds its own line; from = 6 (binary 110)
        // sets bits 1 and 2 and yields the two КС lines.
        BitSet bitSet = BitSet.valueOf(new long[]{from});

        StringBuilder sb = new StringBuilder();

        if (bitSet.get(0)) {
            sb.append("Нет предупреждений\n");
        }
        if (bitSet.get(1)) {
            sb.append("Срочная замена КС (до окончания срока действия – 3 дня)\n");
        }
        if (bitSet.get(2)) {
            sb.append("Исчерпание ресурса КС (до окончания срока действия – 30 дней)\n");
        }
        if (bitSet.get(3)) {
            sb.append("Переполнение памяти ФН (архив ФН заполнен на 90%)\n");
        }
        if (bitSet.get(4)) {
            sb.append("Превышено время ожидания ответа ОФД\n");
        }
        if (bitSet.get(5)) {
            sb.append("Критическая ошибка ФН\n");
        }

        return sb.toString().trim();
    }
}
