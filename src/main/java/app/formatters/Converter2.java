/*
 * Common contract for these formatters: convert maps a value of type T to display text.
 */
package app.formatters;

public interface Converter2<T> {
    String convert(T object);
}
