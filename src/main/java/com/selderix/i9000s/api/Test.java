/*
 * Declares an empty public class with no fields or methods.
 */
package com.selderix.i9000s.api;

public class Test {
}
