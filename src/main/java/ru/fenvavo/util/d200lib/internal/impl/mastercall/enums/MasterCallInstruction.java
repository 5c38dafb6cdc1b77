/*
 * Maps the single-byte instruction codes for opening, reading, writing and closing a device to
 * enum constants, with reverse lookup.
 */
package ru.fenvavo.util.d200lib.internal.impl.mastercall.enums;

/**
* Коды инструкций
*/
public enum MasterCallInstruction {

    /**
     * Открыть устройство
     */
    OPEN(0x01),

    /**
     * Получить данные
     */
    READ(0x02),

    /**
     * Записать данные
     */
    WRITE(0x03),

    /**
     * Закрыть устройство
     */
    CLOSE(0x04);

    private final byte code;

    MasterCallInstruction(int code) {
        this.code = (byte) code;
    }

    /**
     * Unlike the device lookup, an unmatched byte throws IllegalArgumentException. The message
     * casts the byte to char, so the code appears as a character rather than a number.
     */
    public static MasterCallInstruction getByCode(byte code) {
        for (MasterCallInstruction masterCallInstruction : MasterCallInstruction.values()) {
            if (masterCallInstruction.getCode() == code) {
                return masterCallInstruction;
            }
        }
        throw new IllegalArgumentException("Instruction with code " + (char)code + " does not exist");
    }

    public byte getCode() {
        return code;
    }
}
