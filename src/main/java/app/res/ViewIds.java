/*
 * Holds three named static int values; none is final, so all are reassignable.
 */
package app.res;

public abstract class ViewIds
{
  public static int view_7f050003 = 2131034115;
  public static int view_7f050005 = 2131034117;
  public static int view_7f050007 = 2131034119;
}
