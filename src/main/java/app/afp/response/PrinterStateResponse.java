package app.afp.response;

import com.melrinia.cashdesk.hardware.afp.common.Command;

import app.util.bytes.BytesUtils;

/**
 * Ответ на команду: {@link Command#PRINTER_STATE}
 */
public class PrinterStateResponse extends CommandResponse {

    /**
     * Статус принтера (битовая маска)
     * <table class="doctabb">
     * <tr>
     * <th>Бит</th>
     * <th>Описание</th>
     * </tr>
     * <tr>
     * <td>0</td>
     * <td>(0) Принтер готов (1) Принтер не готов</td>
     * </tr>
     * <tr>
     * <td>1</td>
     * <td>(0) Бумага на месте (1) Нет бумаги</td>
     * </tr>
     * <tr>
     * <td>2</td>
     * <td>(0) Закрыта верхняя крышка принтера (1) Открыта верхняя крышка принтера</td>
     * </tr>
     * <tr>
     * <td>3</td>
     * <td>Ошибка резчика</td>
     * </tr>
     * <tr>
     * <td>7</td>
     * <td>(0) Связь с принтером установлена (1) Нет связи с принтером</td>
     * </tr>
     * </table>
     */
    private int printerStatusFlags;

    /**
     * Текст статуса принтера
     */
    private String printerStatusText;

    /**
     * @see CommandResponse#CommandResponse(Command)
     */
    public PrinterStateResponse() {
        super(Command.PRINTER_STATE);
    }

    /**
     * Only bits 0, 1, 2, 3 and 7 add text. Bits 4..6 are ignored, so a mask with only those bits
     * still reads as ready.
     */
    @Override
    protected void parseFields(String[] fields) {
        printerStatusFlags = Integer.parseInt(fields[0]);

        StringBuilder sb = new StringBuilder();
        if (BytesUtils.isBitSet(0, printerStatusFlags)) {
            sb.append("Принтер не готов");
        }
        if (BytesUtils.isBitSet(1, printerStatusFlags)) {
            sb.append("В принтере нет бумаги ");
        }
        if (BytesUtils.isBitSet(2, printerStatusFlags)) {
            sb.append("Открыта крышка принтера ");
        }
        if (BytesUtils.isBitSet(3, printerStatusFlags)) {
            sb.append("Ошибка резчика принтера ");
        }
        if (BytesUtils.isBitSet(7, printerStatusFlags)) {
            sb.append("Нет связи с принтером ");
        }
        // The ready text is used only when none of the checked bits produced text.
        if (sb.length() == 0) {
            sb.append("Принтер готов");
        }
        printerStatusText = sb.toString();
    }

    /**
     * @return Текст статуса принтера
     */
    public String getPrinterStatusText() {
        return printerStatusText;
    }

    @Override
    public String toString() {
        // The binary form has no leading zeros, e.g. 130 becomes "10000010".
        return Integer.toBinaryString(printerStatusFlags) + ": " + printerStatusText;
    }
}
