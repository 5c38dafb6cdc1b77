/*
 * Snapshot of fiscal drive state: its clock, serial number, last fiscal document number, current
 * per-shift document number and whether the shift is open. Primitive fields read as 0 or false
 * until set.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;

/**
 * @apiNote Информация из состояния ФН (Фискального накопителя)
 */

public class FnInfo implements Serializable {

    // Время в ФН
    private java.util.Date dateTime;
    // Номер фискального накопителя
    private long fnNumber;
    // Номер последнего Фискального Документа
    private long lastFdNumber;
    // Номер текущего документа (За смену)
    private long currentDocument;
    // Флаг открытости смены
    private boolean isOpen;

    /**
     * Takes a boxed Long but stores a primitive, so passing null throws NullPointerException on
     * unboxing.
     */
    public void setCurrentDocument(Long currentDocument) {
        this.currentDocument = currentDocument;
    }

    public long getCurrentDocument() {
        return currentDocument;
    }

    /**
     * The annotation checks nothing: the method returns null until setDateTime has stored a date.
     */
    @NonNull
    public Date getDateTime() {
        return dateTime;
    }

    public long getFnNumber() {
        return fnNumber;
    }

    public long getLastFdNumber() {
        return lastFdNumber;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public void setFnNumber(long fnNumber) {
        this.fnNumber = fnNumber;
    }

    public void setLastFdNumber(long lastFdNumber) {
        this.lastFdNumber = lastFdNumber;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
