/*
 * Holds three integer identifiers in static fields, each named after its own hex value.
 */
package app.res;

public abstract class ResourceIdSet {
	public static int ID_7F110110 = 0x7f110110;
	public static int ID_7F110272 = 0x7f110272;
	public static int ID_7F11027B = 0x7f11027b;
}
