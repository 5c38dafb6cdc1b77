/*
 * Maps numeric block-state codes to enum constants that each carry a Russian description, with
 * DEFAULT standing for any code not listed.
 */
package com.melrinia.cashdesk.hardware.pridanix.common;

public enum BlockState {
    RESERVED(0, "Зарезервирован"),
    FN_NOT_FOUND(1, "ФН не найден"),
    NOT_CLOSED_ARCHIVE(2, "Не был закрыт архив ФН"),
    TEST_ERROR(3, "Ошибка теста архива ФН"),
    CONNECT_ERROR(4, "Ошибка связи с ФН"),
    CLOSE_NOT_FINISHED(5, "Не завершена операция закрытия смены"),
    RESERVED_6(6, "Зарезервирован"),
    DEFAULT(null, "default state")
    ;

    private Integer code;
    private String description;

    private BlockState(final Integer code, final String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Scans every constant in declaration order and returns the first whose code equals the
     * argument, so 4 gives CONNECT_ERROR; an unknown code such as 7 or -1 falls through to DEFAULT
     * rather than failing.
     */
    public static BlockState findByCode(int codeValue) {
        BlockState[] blockStates = BlockState.values();
        for (BlockState blockState : blockStates) {
            // DEFAULT has no code and must not be unboxed
            if (blockState.code != null && blockState.code == codeValue) {
                return blockState;
            }
        }

        return DEFAULT;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
