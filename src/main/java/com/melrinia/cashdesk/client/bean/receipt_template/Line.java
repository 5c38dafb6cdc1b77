/*
 * Marker interface with no members, implemented by TextLine, BarcodeLine and ImageLine.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public interface Line {}
