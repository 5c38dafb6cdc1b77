/*
 * Maps the numeric status codes from device STATUS replies to a description each, with lookups by
 * code or by exact description.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.exception;

public enum KkmError {
    ERR_OK(0, "Нет ошибок"),
    ERR_NO_REGISTER(1, "Логический канал не зарегистрирован"),
    /**
     * The one code DeviceDriver treats as a reason to wait and retry instead of a failure.
     */
    ERR_NO_READY(2, "Логический канал не готов принимать (нужно отправить повторно через время)"),
    ERR_NO_RESOURCE(3, "В кассе нет ресурсов в текущий момент на выполнение команды"),
    ERR_APLICATION_RUN(4, "Приложение конечной точки выполняет работу"),
    ERR_TERMINATE(5, "Ответная сторона аварийно прекратила приём команды"),
    ERR_REPEAT(6, "Пакет поврежден, повторить отправку"),
    ;


    private final int code;
    private final String description;

    KkmError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Linear search over the constants; a code outside 0 to 6 gives null rather than an exception.
     */
    public static KkmError fromCode(int num) {
        for (KkmError code : KkmError.values()) {
            if (code.getCode() == num) {
                return code;
            }
        }
        return null;
    }

    /**
     * Needs an exact, case-sensitive match of the whole text; no match gives null.
     */
    public static KkmError fromDescription(String desc) {
        for (KkmError code : KkmError.values()) {
            if (code.getDescription().equals(desc)) {
                return code;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
