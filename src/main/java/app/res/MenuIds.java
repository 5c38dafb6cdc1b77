/*
 * Holds twenty-two named static int values and nothing else, so callers only read them through
 * static access. Because the fields are not final, they are not compile-time constants: other
 * classes read the current value at runtime, and an assignment anywhere changes what every later
 * reader sees.
 */
package app.res;

public abstract class MenuIds
{
  public static int menu_7f0d0002 = 2131558402;
  public static int menu_7f0d0003 = 2131558403;
  public static int menu_7f0d0004 = 2131558404;
  public static int menu_7f0d0006 = 2131558406;
  public static int menu_7f0d0007 = 2131558407;
  public static int menu_7f0d0008 = 2131558408;
  public static int menu_7f0d0009 = 2131558409;
  public static int menu_7f0d000a = 2131558410;
  public static int menu_7f0d000b = 2131558411;
  public static int menu_7f0d000c = 2131558412;
  public static int menu_7f0d000d = 2131558413;
  public static int menu_7f0d000e = 2131558414;
  public static int menu_7f0d000f = 2131558415;
  public static int menu_7f0d0010 = 2131558416;
  public static int menu_7f0d0011 = 2131558417;
  public static int menu_7f0d0012 = 2131558418;
  public static int menu_7f0d0013 = 2131558419;
  public static int menu_7f0d0014 = 2131558420;
  public static int menu_7f0d0015 = 2131558421;
  public static int menu_7f0d0017 = 2131558423;
  public static int menu_7f0d0018 = 2131558424;
  public static int menu_7f0d0019 = 2131558425;
}
