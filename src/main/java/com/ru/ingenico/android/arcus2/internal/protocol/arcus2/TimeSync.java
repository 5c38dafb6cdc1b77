package com.ru.ingenico.android.arcus2.internal.protocol.arcus2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Класс обработки команды {@link CommandType#TIME_SYNC}
 */
final class TimeSync extends Arcus2ProtocolCommand {

    /**
     * Handler for TIME_SYNC; the answer is built when getResponse is called, not when the command
     * is parsed.
     */
    public TimeSync() {
        super(CommandType.TIME_SYNC);
    }

    /**
     * Метод возвращает текущую дату и время.
     * Дата выводится в формате ДД:ММ:ГГГГ, время в формате ЧЧ:МM
     * Метод собирает запрос аналогично цитате из документации: "дата и время в формате ДД:ММ:ГГГГ27ЧЧ:ММ"(где 27 - символ ASCII ‘Escape’(1Bh))
     *
     * @return текущие дату и время в виде строки
     */
    private String getCurrentTime() {

        // Получаем текущую дату в таймстмап
        Date date = new Date(System.currentTimeMillis());

        // Формат для даты
        DateFormat dateFormat = new SimpleDateFormat("dd:MM:yyyy", Locale.getDefault());

        // Формат для времени
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Both parts use the same Date, so the date and the time cannot come from two different
        // moments around midnight. The default time zone and locale apply; HH gives 24-hour time.
        return dateFormat.format(date) + (char) 27 + timeFormat.format(date);
    }

    @Override
    public byte[] getResponse() {
        // Encoded with the platform default charset; the formatted text is digits, colons and the Escape byte only.
        return getCurrentTime().getBytes();
    }
}
