/*
 * Declares one constant, SERVER_URL, with no key or default attached.
 */
package com.melrinia.cashdesk.mobile.preference;

public enum CodePrefs {

    SERVER_URL;

}
