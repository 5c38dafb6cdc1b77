/*
 * Holds eight named static int values in an abstract holder class; since the fields are not final,
 * any code can reassign them at runtime.
 */
package app.res;

public abstract class AttrIds
{
  public static int attr_7f01001c = 2130771996;
  public static int attr_7f01001d = 2130771997;
  public static int attr_7f01001e = 2130771998;
  public static int attr_7f01001f = 2130771999;
  public static int attr_7f010021 = 2130772001;
  public static int attr_7f010022 = 2130772002;
  public static int attr_7f010025 = 2130772005;
  public static int attr_7f010026 = 2130772006;
}
