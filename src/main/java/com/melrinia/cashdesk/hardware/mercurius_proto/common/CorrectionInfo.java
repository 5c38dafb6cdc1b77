/*
 * Holds the data for a correction receipt: a numeric correction type, a description, and the date
 * and number of the ordering document, all kept as plain strings. Every field can be changed
 * through a setter and nothing is validated.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.common;

/**
 * Класс для корректирующих чеков, инкапсулирует элемент EnumCorrection
 */
public class CorrectionInfo {
    private int type;
    // Описание коррекции для предопределенных значений должно быть NULL
    private String desc;
    // Дата предписания, документа
    private String docDate;
    // Номер предписания, документа
    private String docNum;

    /**
     * Stores the arguments as given; type is a raw int not checked against any enum here.
     */
    public CorrectionInfo(int type, String desc, String docDate, String docNum) {
        this.type = type;
        this.desc = desc;
        this.docDate = docDate;
        this.docNum = docNum;
    }

    public String getDesc() {
        return desc;
    }

    public String getDocDate() {
        return docDate;
    }

    public String getDocNum() {
        return docNum;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}
