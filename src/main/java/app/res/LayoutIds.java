/*
 * Holds two named static int values in a class that cannot be instantiated directly.
 */
package app.res;

public abstract class LayoutIds
{
  public static int layout_7f030000 = 2130903040;
  public static int layout_7f03000f = 2130903055;
}
