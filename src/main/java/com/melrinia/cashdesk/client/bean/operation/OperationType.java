/*
 * Kinds of work an Operation can describe: four imports and one alcohol declaration fill.
 */
package com.melrinia.cashdesk.client.bean.operation;

public enum OperationType {
    NOMENCLATURE_IMPORT,
    WRITE_OFF_ARTICLES_IMPORT,
    CLIENT_IMPORT,
    GLOBAL_NOMENCLATURE_IMPORT,
    FILL_ALCOHOL_DECLARATION
}
