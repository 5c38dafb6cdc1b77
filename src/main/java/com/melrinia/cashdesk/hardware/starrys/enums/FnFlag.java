/*
 * Decodes a numeric reminder word from the fiscal storage into the reminder constants whose bit is
 * set, each constant holding its bit position and a readable text.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: Напоминания ФН
 */
public enum FnFlag {
    FLAG_0(0, "Срочная замена КС (до окончания срока действия 3 дня)"),
    FLAG_1(1, "Исчерпание ресурса КС (до окончания срока действия 30 дней)"),
    FLAG_2(2, "Переполнение памяти ФН (Архив ФН заполнен на 90 %)"),
    FLAG_3(3, "Превышено время ожидания ответа ОФД"),
    FLAG_7(7, "Критическая ошибка ФН");

    private int bitNumber;
    private String description;

    private FnFlag(int bitNumber, String description) {
        this.bitNumber = bitNumber;
        this.description = description;
    }

    /**
     * Returns an empty array for null; otherwise tests each constant's bit in declaration order,
     * so 5 (binary 101) yields FLAG_0 and FLAG_2, while set bits 4 to 6 match no constant and are
     * ignored.
     */
    public static FnFlag[] readFlags(Long bits) {
        if (bits == null) {
            return new FnFlag[0];
        }
        List<FnFlag> flags = new ArrayList<FnFlag>();
        BigInteger source = new BigInteger(bits.toString());
        for (FnFlag item : FnFlag.values()) {
            if (source.testBit(item.bitNumber)) {
                flags.add(item);
            }
        }
        return flags.toArray(new FnFlag[flags.size()]);
    }
}
