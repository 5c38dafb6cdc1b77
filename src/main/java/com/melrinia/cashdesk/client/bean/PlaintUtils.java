/*
 * Treats an object as empty when it is null or its toString() is empty. An empty list prints "[]"
 * and so counts as non-empty.
 */
package com.melrinia.cashdesk.client.bean;

/**
 * Утилитарные методы
 */
public class PlaintUtils {

    public static boolean isEmpty(Object o) {
        return o == null || o.toString().isEmpty();
    }
}
