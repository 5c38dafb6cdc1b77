/*
 * Holds one integer identifier in a static field named after its own hex value.
 */
package app.res;

public abstract class ResourceIdHolder {
	public static int ID_7F130005 = 0x7f130005;
}
