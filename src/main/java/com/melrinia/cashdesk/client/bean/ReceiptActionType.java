/*
 * Enumerates the kinds of entries recorded in a receipt's history, each pairing a Russian
 * description with a fixed integer code that fromCode maps back to a constant through EnumUtils.
 */
package com.melrinia.cashdesk.client.bean;

public enum ReceiptActionType implements EnumCodeDescription {

    CREATE("Запись создана", 0),
    /**
     * The only description with a %s placeholder, so it needs an argument when it is formatted.
     */
    UPDATE("Запись обновлена: %s", 1),
    DELETE("Запись удалена", 2),
    CARD_ACTION("Действие с карточным терминалом", 3),
    ERROR("Ошибка записи", 4),
    ON_REGISTRATION("Чек отправлен на регистрацию", 5);

    private final String description;
    private final int code;

    private ReceiptActionType(String description, int code) {
        this.description = description;
        this.code = code;
    }

    public static ReceiptActionType fromCode(Integer code) {
        return EnumUtils.fromCode(code, values());
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }

}
