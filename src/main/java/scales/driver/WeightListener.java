package scales.driver;

/**
 * Интерфейс уведомления об изменении значения веса
 */

public interface WeightListener {
    /**
     * Called with the new weight each time the value changes.
     */
    void onWeightChanged( double weight );
}
