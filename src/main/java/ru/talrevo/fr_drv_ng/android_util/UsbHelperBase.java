/*
 * Empty abstract class with no members, usable only as a common supertype.
 */
package ru.talrevo.fr_drv_ng.android_util;

public abstract class UsbHelperBase {
}
