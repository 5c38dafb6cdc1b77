/*
 * Holds a final reference to a list of Triplet values, each two strings and a BigDecimal; the list
 * is stored and returned as given, not copied.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

import java.math.BigDecimal;
import java.util.List;

public class PrintLabelEvent {
    private final List<Triplet<String, String, BigDecimal>> nomenclaturesInfo;
    public PrintLabelEvent(List<Triplet<String, String, BigDecimal>> nomenclaturesInfo){
        this.nomenclaturesInfo = nomenclaturesInfo;
    }

    public List<Triplet<String, String, BigDecimal>> getNomenclaturesInfo() {
        return nomenclaturesInfo;
    }
}
