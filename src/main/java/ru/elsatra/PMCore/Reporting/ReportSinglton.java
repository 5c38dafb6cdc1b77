/*
 * Holds one shared Report, created at class load, that Send always serializes.
 */
package ru.elsatra.PMCore.Reporting;

public class ReportSinglton {
    public static Report report = new Report();
}
