/*
 * Maps numeric mode ids 0 to 15 to Russian descriptions. The lookup is a static method that scans
 * values() in order.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.srra;

public enum EcrModeType {

    PRINT_IN_WORK_MODE(0, "Принтер в рабочем режиме"),
    DATA_OUTPUT(1, "Выдача данных"),
    OPEN_SESSION_NOT_EXPIRED(2, "Открытая смена, 24 часа не кончились"),
    OPEN_SESSION_EXPIRED(3, "Открытая смена, 24 часа кончились"),
    CLOSE_SESSION(4, "Закрытая смена"),
    BLOCKED_WRONG_PASSWORD(5, "Блокировка по неправильному паролю налогового инспектора"),
    ENTER_DATE_WAITING(6, "Ожидание подтверждения ввода даты"),
    POINTER_CHANGE_MODE(7, "Разрешение изменения положения десятичной точки"),
    OPEN_DOCUMENT(8, "Открытый документ"),
    NULLIFY_MODE(9, "Режим разрешения технологического обнуления"),
    TEST_MODE(10, "Тестовый прогон"),
    PRINT_FISCAL_REPORT(11, "Печать полного фискального отчета"),
    PRINT_EKLZ_REPORT(12, "Печать длинного отчета ЭКЛЗ"),
    FISCAL_DOC_MODE(13, "Работа с фискальным подкладным документом"),
    PRINT_BACKING_DOC(14, "Печать подкладного документа"),
    BACKING_DOC_FORMED(15, "Фискальный подкладной документ сформирован");

    /**
     * The id is stored boxed, and getById compares it with equals, which matches by value rather
     * than by object identity.
     */
    private Integer typeInt;

    private String value;

    EcrModeType(Integer typeInt, String value) {
        this.typeInt = typeInt;
        this.value = value;
    }

    /**
     * Returns the description of the first constant whose id equals typeId. An unmatched id such
     * as 16, or a null typeId, makes equals return false on every constant, so the result is an
     * empty string rather than an exception.
     */
    public static String getById(Integer typeId) {
        for (EcrModeType type : EcrModeType.values()) {
            if (type.typeInt.equals(typeId)) {
                return type.value;
            }
        }
        return "";
    }

}
