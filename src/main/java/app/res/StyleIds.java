/*
 * Holds three named static int values as mutable fields of an abstract class.
 */
package app.res;

public abstract class StyleIds
{
  public static int style_7f0a0011 = 2131361809;
  public static int style_7f0a0017 = 2131361815;
  public static int style_7f0a0018 = 2131361816;
}
