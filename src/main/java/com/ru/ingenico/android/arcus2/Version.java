/*
 * Provides fixed build-identification strings through static getters on a class that cannot be
 * instantiated.
 */
package com.ru.ingenico.android.arcus2;

public final class Version {

    private Version() {}

    public static String getVersion() {
        return "2.2.1.20";
    }

    public static String gitSHA() {
        return "9dc8c0f";
    }

    public static String gitBranch() {
        return "master";
    }

}
