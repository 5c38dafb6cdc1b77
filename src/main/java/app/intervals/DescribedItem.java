/*
 * Lets an item supply its own text description for display.
 */
package app.intervals;

public interface DescribedItem {

    String getDescription();
}
