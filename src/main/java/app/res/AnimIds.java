/*
 * Holds two named static int values; the fields are mutable, not final.
 */
package app.res;

public abstract class AnimIds
{
  public static int anim_7f0f0015 = 2131689493;
  public static int anim_7f0f001e = 2131689502;
}
