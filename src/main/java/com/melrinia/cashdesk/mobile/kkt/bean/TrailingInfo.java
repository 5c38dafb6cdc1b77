/*
 * Carries the header and footer text lines of a receipt tail, the printable row width and the
 * lines to print in bold, as a Serializable bean with a setter for every field.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Информация по обработке хвоста чекаПД
 */
public class TrailingInfo implements Serializable {

    /*
     * Строки заголовка документа
     */
    private List<String> rowsListHeader;
    /*
     * Строки подвала документа
     */
    private List<String> rowsListFooter;
    /*
     * Ширина бумаги для печати символов
     */
    private int maxLengthRow;
    /*
     * Позиции строк заголовка которые необходимо распечатать жирным шрифтом
     */
    private int[] boldPositionsHeader;
    /*
     * Позиции строк подвала которые необходимо распечатать жирным шрифтом
     */
    private int[] boldPositionsFooter;

    /**
     * Stores the lists and arrays as given, without copying, so later changes by the caller show
     * through the getters; bold positions are not range-checked against the row lists here.
     */
    public TrailingInfo(List<String> rowsListHeader, List<String> rowsListFooter, int maxLengthRow, int[] boldPositionsHeader, int[] boldPositionsFooter) {
        // Java serialization of this object works only if the list implementations passed in are
        // themselves serializable.
        this.rowsListHeader = rowsListHeader;
        this.rowsListFooter = rowsListFooter;
        this.maxLengthRow = maxLengthRow;
        this.boldPositionsHeader = boldPositionsHeader;
        this.boldPositionsFooter = boldPositionsFooter;
    }

    /**
     * Leaves both bold position arrays null, so code reading getBoldPositionsHeader or
     * getBoldPositionsFooter must handle null when this constructor was used.
     */
    public TrailingInfo(List<String> rowsListHeader, List<String> rowsListFooter, int maxLengthRow) {
        this.rowsListHeader = rowsListHeader;
        this.rowsListFooter = rowsListFooter;
        this.maxLengthRow = maxLengthRow;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getBoldPositionsFooter() {
        return boldPositionsFooter;
    }

    public int[] getBoldPositionsHeader() {
        return boldPositionsHeader;
    }

    public int getMaxLengthRow() {
        return maxLengthRow;
    }

    public List<String> getRowsListFooter() {
        return rowsListFooter;
    }

    public List<String> getRowsListHeader() {
        return rowsListHeader;
    }

    public void setBoldPositionsFooter(int[] boldPositionsFooter) {
        this.boldPositionsFooter = boldPositionsFooter;
    }

    public void setBoldPositionsHeader(int[] boldPositionsHeader) {
        this.boldPositionsHeader = boldPositionsHeader;
    }

    public void setMaxLengthRow(int maxLengthRow) {
        this.maxLengthRow = maxLengthRow;
    }

    public void setRowsListFooter(List<String> rowsListFooter) {
        this.rowsListFooter = rowsListFooter;
    }

    public void setRowsListHeader(List<String> rowsListHeader) {
        this.rowsListHeader = rowsListHeader;
    }
}
