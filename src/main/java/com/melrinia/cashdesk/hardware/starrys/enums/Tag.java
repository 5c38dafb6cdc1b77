/*
 * Maps the numeric tag identifiers found in fiscal register method results to constants that carry
 * a text description. findByTagId scans values() in declaration order and returns the first
 * constant whose tagId equals the given number.
 */
package com.melrinia.cashdesk.hardware.starrys.enums;

/**
 * Перечисление тегов, возвращаемых в результате методов ФР
 */
public enum Tag {
    TAG_1012(1012, "Дата и время создания документа"),
    TAG_1050(1050, "Признак исчерпания ресурса ФН"),
    TAG_1051(1051, "Признак необходимости срочной замены ФН"),
    TAG_1052(1052, "Признак переполнения памяти ФН"),
    TAG_1053(1053, "Признак превышения времени ожидания ОФД"),
    TAG_1097(1097, "Количество непереданных фискальных документов"),
    TAG_1098(1098, "Дата и время первого из непереданных фискальных документов"),
    TAG_1101(1101, "Код причины перерегистрации"),
    TAG_1111(1111, "Общее количество фискальных документов за смену"),
    TAG_1116(1116, "Номер первого непереданного документа"),
    TAG_1118(1118, "Количество кассовых чеков (БСО) за смену");

    private int tagId;
    private String description;

    Tag(int tagId, String description) {
        this.tagId = tagId;
        this.description = description;
    }

    /**
     * Поиск по тегу
     * @param id - тег
     * @return тег
     */
    public static Tag findByTagId(Integer id) {
        // Null is rejected up front because the comparison below unboxes id and would throw on
        // null.
        if (id == null) {
            return null;
        }

        for (Tag tag : values()) {
            if (tag.tagId == id) {
                return tag;
            }
        }

        // An unlisted number such as 1000 falls through the loop and also yields null.
        return null;
    }
}
