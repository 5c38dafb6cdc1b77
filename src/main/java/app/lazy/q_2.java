package app.lazy;

/**
 * The mark of a lazy value not computed yet (SynchronizedLazy compares its value with it).
 */
final class q_2 {

    static final q_2 a = new q_2();

    private q_2() {
    }
}
