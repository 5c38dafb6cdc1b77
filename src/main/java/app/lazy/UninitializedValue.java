package app.lazy;

/**
 * The mark of a lazy value not computed yet (SynchronizedLazy compares its value with it).
 */
final class UninitializedValue {

    /**
     * The only instance. Since the constructor is private, an identity check against it cannot
     * match any other value.
     */
    static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
