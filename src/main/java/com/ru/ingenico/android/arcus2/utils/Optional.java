package com.ru.ingenico.android.arcus2.utils;

/**
 * An absent value; RxJava streams carry it where a null is not allowed.
 */
public final class Optional<T> {

    private static final Optional<?> EMPTY = new Optional<>();

    private Optional() {}

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }
}
