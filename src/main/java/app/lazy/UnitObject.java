/*
 * Singleton with a private constructor whose only behavior is printing as kotlin.Unit.
 */
package app.lazy;

public final class UnitObject {

    public static final UnitObject INSTANCE = new UnitObject();

    public String toString() {
        return "kotlin.Unit";
    }

    private UnitObject() {}
}
