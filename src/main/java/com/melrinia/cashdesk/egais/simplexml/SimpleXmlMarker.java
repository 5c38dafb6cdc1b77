/*
 * Empty marker interface implemented by the Simple XML bound classes in this package.
 */
package com.melrinia.cashdesk.egais.simplexml;

public interface SimpleXmlMarker {
}
