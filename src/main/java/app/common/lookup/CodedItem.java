/*
 * Exposes the string code that CodeLookup.findByCode compares items by.
 */
package app.common.lookup;

public interface CodedItem {
    String getCode();
}
