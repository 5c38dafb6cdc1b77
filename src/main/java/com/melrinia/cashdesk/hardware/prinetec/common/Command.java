/*
 * Lists the supported commands, each pairing a long opcode with a Russian description, both held
 * as public final fields read directly.
 */
package com.melrinia.cashdesk.hardware.prinetec.common;

/**
 * Список поддерживаемых команд сервиса ККТ.
 */
public enum Command {
    /**
     * No lookup from a code back to a constant exists here; callers read the code field of a known
     * constant.
     */
    DOCUMENT(0x53L, "Документ"),
    SOFTWARE_INFO(0x45L, "Информация о версии ПО ККТ"),
    PROGRAMMING(0x57L, "Программирование параметров ККТ"),
    READ_PARAMETERS(0x5CL, "Считать параметры ККТ"),
    READ_OFD_DATA(0xA1L, "Считать сообщение для сервера ОФД"),
    WRITE_MESSAGE(0xA2L, "Записать сообщение"),
    MANAGE(0x38L, "Формирование импульсов управления внешним устройством"),
    CHECK_TAPE(0x52L, "Управление прогоном/отрезом чековой ленты"),
    PRINT_CODE(0xA0L, "Печать кодов"),
    TEST(0x65L, "Тестирование ККТ");

    /**
     * The code is stored as a long, so callers that need a byte must narrow it themselves.
     */
    public final long code;
    public final String desc;

    /**
     * Конструктор команды ККТ
     * @param c код команды
     * @param d описание команды
     */
    Command(long c, String d) {
        code = c;
        desc = d;
    }
}
