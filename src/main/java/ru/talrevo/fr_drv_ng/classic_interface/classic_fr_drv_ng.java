/*
 * Empty public class with no fields or methods.
 */
package ru.talrevo.fr_drv_ng.classic_interface;

public class classic_fr_drv_ng {
	
}
