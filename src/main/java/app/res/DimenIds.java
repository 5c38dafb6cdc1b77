/*
 * Holds two named static int values that stay assignable because they are not final.
 */
package app.res;

public abstract class DimenIds
{
  public static int dimen_7f0700ad = 2131165357;
  public static int dimen_7f0700b1 = 2131165361;
}
