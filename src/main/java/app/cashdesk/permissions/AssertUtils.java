/*
 * Throws a ClassCastException when the given object is not null, and returns normally otherwise.
 */
package app.cashdesk.permissions;

public abstract class AssertUtils {
  public static void assertNull(Object object) {
    if(object != null) {
      throw new ClassCastException();
    }
  }
}
