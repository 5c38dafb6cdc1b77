/*
 * Maps the tags of a tag-length-value message format to their stored metadata, and finds the tag
 * for a received code. Each constant keeps its code as bytes produced by TlvCodec.fromHex from the
 * hex string in its declaration, along with a display name, a format label, a maximum length and a
 * description. findByByte looks up a constant by exact byte comparison, and getCode and getName
 * expose the stored code and name.
 */
package com.melrinia.cashdesk.hardware.sberbank;

// Соответствие тегов, и их текстовых описаний из документации
enum ParamType {

    // Входящие параметры
    MESSAGE_ID("01", "Message ID", "ASCII", 3, "Идентификатор сообщения"),
    ECR_NUMBER("02", "ECR number", "ASCII", 10, "Номер клиента"),
    ERN("03", "ERN", "ASCII-BCD", 10, "Номер кассового документа. Хранится  в журнале сервера для возможности поиска транзакции по номеру"),
    TRANSACTION_AMOUNT("04", "Transaction Amount", "ASCII-BCD", 12, "Сумма транзакции. Десятичная точка не передается, а только подразумевается"),
    INVOICE_NUMBER("0B", "Invoice Number", "ASCII-BCD", 6, "Номер чека (операции) сервера"),
    AUTHORIZATION_ID("0C", "Authorization ID", "ASCII", 6, "Код авторизации"),
    SRV_SUBFUNCTION("1A", "SRV subfunction", "ASCII-HEX", 1, "Номер сервисной операции"),
    CURRENCY("1B", "Currency", "ASCII-BCD", 3, "Код валюты согласно стандарту ISO 4217"),
    /**
     * This code string has four characters rather than two. findByByte needs equal array lengths,
     * so it compares this code only against arrays as long as the one fromHex returns for it.
     */
    INPUT_CODE("1F00", "Input Code", "ASCII-BCD", 1, "Код ввода: 0 – ввод не закончен, рестарт таймера ожидания ответа; 1 – введены данные и нажата клавиша «Enter»; 2 – нажата клавиша «Esc» (прерывание транзакции); 3 – истек таймаут ожидания ввода"),
    INPUT_DATA("1F01", "Input Data", "ASCII", 0, "Введённые данные"),
    // Исходящие параметры
    MESSAGE_ID_R("81", "Message ID", "ASCII", 3, "Идентификатор сообщения"),
    /**
     * Each response constant repeats the display name of its request counterpart, for example
     * ECR_NUMBER and ECR_NUMBER_R both use "ECR number". getName cannot tell them apart; only
     * their codes differ.
     */
    ECR_NUMBER_R("82", "ECR number", "ASCII", 10, "Номер клиента"),
    ERN_R("83", "ERN", "ASCII-BCD", 10, "Номер кассового документа."),
    RESPONSE_CODE("9B", "Response Code", "ASCII", 3, "Код ответа"),
    TRANSACTION_AMOUNT_R("84", "Transaction Amount", "ASCII-BCD", 12, "Итоговая сумма транзакции. Десятичная точка в поле не передается, а только подразумевается"),
    PAN("89", "PAN", "ASCII-BCD", 19, "Маскированный номер карты"),
    INVOICE_NUMBER_R("8B", "Invoice Number", "ASCII-BCD", 6, "Номер чека транзакции. Назначается сервером для каждой транзакции. Последовательно увеличивающийся номер"),
    AUTHORIZATION_ID_R("8C", "Authorization ID", "ASCII", 6, "Код Авторизации (назначается хостом, для каждой одобренной транзакции)"),
    DATE("8D", "Date", "ASCII-BCD", 4, "Дата проведения транзакции в формате DDMM"),
    TIME("8E", "Time", "ASCII-BCD", 4, "Время проведения транзакции в формате hhmm"),
    ISSUER_NAME("8F", "Issuer Name", "ASCII", 8, "Имя эмитента карты. Назначается в конфигурационных параметрах сервера"),
    MERCHANT_NO("90", "Merchant No", "ASCII", 15, "Идентификатор организации. Назначается в конфигурационных параметрах сервера"),
    PROCESSING_CODE("91", "Processing Code", "ASCII-HEX", 6, "Processing Code (поле 3 в хостовом сообщении)"),
    POS_ENTRY_MODE("92", "POS Entry Mode", "ASCII-HEX", 3, "Используется для идентификации  способа ввода карты: ручной ввод, прокатывание карты через считыватель или чип-карта (поле 22 в хостовом сообщении)"),
    POS_CONDITION_CODE("93", "POS Condition Code", "ASCII-HEX", 2, "Идентифицирует условия, при которых была проведена транзакция. Например, транзакция без участия карты или покупателя, транзакция с помощью ККМ и т.д. (поле 25 в хостовом сообщении)"),
    CARDHOLDER_VERIFICATION_CHARACTER("94", "Cardholder Verification Character", "ASCII", 1, "“P” — PIN-код проверялся, “S” — Необходима проверка подписи, “C” — проверялся PIN-код и требуется проверка подписи, “ “ — Проверка не требуется"),
    TVR("95", "TVR", "ASCII-HEX", 10, "Terminal Verification Result (поле 95 в хостовом сообщении)"),
    RRN("98", "RRN", "ASCII-BCD", 12, "Retrieval Reference Number"),
    BATCH_NO("99", "Batch No", "ASCII-BCD", 6, "Номер текущего журнала терминала"),
    RECEIPT("9C", "Receipt", "ASCII", 0, "Содержимое чека в формате ASCII"),
    TERMINAL_ID("9D", "Terminal ID", "ASCII", 8, "Идентификатор терминала (Поле 41 в ISO). Назначается в конфигурационных параметрах POS-терминала"),
    /**
     * RECEIPT_PDS and RECEIPT_SECOND_PDS are the only constants with the "BIN" format label; all
     * others use an ASCII variant.
     */
    RECEIPT_PDS("9E", "Receipt PDS", "BIN", 0, "Содержимое чека в формате PDS"),
    RECEIPT_SECOND_PDS("9F0E", "Receipt Second PDS", "BIN", 0, "Содержимое второго чека в формате PDS"),
    APPLICATION_ID("9F06", "Application ID", "ASCII", 16, "Идентификатор приложения чип-карты"),
    TC("9F26", "TC", "ASCII-HEX", 16, "Transaction Certificate (для EMV-приложений)"),
    VISUAL_HOST_RESPONSE("A0", "Visual Host Response", "ASCII", 40, "Текстовая расшифровка кода ответа"),
    APPROVE("A1", "Approve", "ASCII", 1, "Признак одобренности транзакции. Если тег равен “Y”, транзакция одобрена. Если тег равен “N” — отклонена. Если тег отсутствует, то решение об одобренности следует из анализа тега Response Code"),
    TRANSACTION_AMOUNT_2("A2", "Transaction Amount #2", "ASCII-BCD", 12, "Дополнительная сумма"),
    APPLICATION_LABEL("50", "Application Label", "ASCII", 32, "Название приложения для чип-карты"),
    STATUS_ID("1F70", "Status ID", "ASCII-BCD", 3, "Идентификатор состояния сервера"),
    STATUS_TEXT("1F71", "Status Text", "ASCII", 0, "Текст состояния, выводимый на экран"),
    INPUT_TEMPLATE_ID("1F72", "Input Template ID", "ASCII-BCD", 3, "Идентификатор диалогового экрана"),
    INPUT_MIN_LENGTH("1F73", "Input Min Length", "ASCII-BCD", 2, "Минимальная длина ожидаемых данных"),
    INPUT_MAX_LENGTH("1F74", "Input Max Length", "ASCII-BCD", 2, "Максимальная длина ожидаемых данных"),
    INPUT_FORMAT("1F75", "Input Format", "ASCII-BCD", 1, "Формат ожидаемых данных: 0 – только цифры; 1 – любые символы"),
    INPUT_CAPTION("1F76", "Input Caption", "ASCII", 0, "Заголовок диалогового окна"),
    INPUT_TEXT("1F77", "Input Text", "ASCII", 0, "Текст диалогового окна"),
    INPUT_DEFAULT_VALUE("1F78", "Input Default Value", "ASCII", 0, "Значение по-умолчанию"),
    INPUT_CURRENCY("1F79", "Input Currency", "ASCII", 0, "Название валюты"),
    INPUT_DECIMAL_POINT("1F7A", "Input Decimal Point", "ASCII-BCD", 1, "Количество цифр в дробной части числа"),
    INPUT_ITEMS("1F7B", "Input Items", "ASCII", 0, "Список пунктов меню в диалогах выбора нескольких значений или текст на кнопках в диалогах выбора одного из двух. Пункты следуют друг за другом, имя каждого пункта заканчивается символом 0x0"),
    TIMEOUT("1F7C", "Timeout", "ASCII-BCD", 6, "Тайм-аут ожидания следующего сообщения (в секундах)");

    /**
     * The code is set once in the constructor, and getCode returns this same array without copying
     * it. Writing into the returned array would change what findByByte matches for this constant.
     */
    private byte[] code;
    private String name;
    private String format;
    private int maxLength;
    private String description;

    /**
     * The arguments come in the order tag hex, display name, format label, maximum length,
     * description, as in each constant declaration above.
     */
    ParamType(String code, String name, String format, int maxLength, String description) {
        // This conversion runs once per constant during enum initialization. An exception thrown
        // here would make the whole enum fail to initialize.
        this.code = TlvCodec.fromHex(code);
        this.name = name;
        this.format = format;
        this.maxLength = maxLength;
        this.description = description;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code has the same
     * length and the same bytes as b. A null b throws NullPointerException at b.length. An array
     * that matches no code returns null.
     */
    static ParamType findByByte(byte[] b) {
        for (ParamType pt : values()) {
            // The length check comes first, so the byte loop never indexes past the end of either
            // array. A prefix of a longer code, or a code with extra bytes, never matches.
            if (b.length == pt.code.length) {
                boolean match = true;
                for (int i = 0; i < b.length; i++) {
                    // One differing byte at any position rules this constant out.
                    if (b[i] != pt.code[i]) {
                        match = false;
                    }
                }

                // Returning here stops the scan, so if two constants shared a code, the one
                // declared earlier would win.
                if (match) {
                    return pt;
                }

            }

        }
        // Unknown codes give null rather than an exception, so callers must check the result
        // before using it.
        return null;
    }

    /**
     * Returns the stored array itself, so callers see the same bytes that findByByte compares.
     */
    byte[] getCode() {
        return code;
    }

    /**
     * Returns the English display name, not the enum constant name, so request and response
     * constants can share it.
     */
    String getName() {
        return name;
    }

}
