/*
 * Holds thirteen named static int values as plain assignable fields; as an abstract class with
 * only fields, it serves as a namespace that code reads through the class name.
 */
package app.res;

public abstract class StringIds
{
  public static int string_7f060029 = 2131099689;
  public static int string_7f060053 = 2131099731;
  public static int string_7f060054 = 2131099732;
  public static int string_7f060055 = 2131099733;
  public static int string_7f060057 = 2131099735;
  public static int string_7f060058 = 2131099736;
  public static int string_7f06008b = 2131099787;
  public static int string_7f06009c = 2131099804;
  public static int string_7f0601ff = 2131100159;
  public static int string_7f060219 = 2131100185;
  public static int string_7f060227 = 2131100199;
  public static int string_7f06024f = 2131100239;
  public static int string_7f060250 = 2131100240;
}
