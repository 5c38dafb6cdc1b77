package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to print report command.
 */
public class PrintReportResponse extends AbstractResponse {
}
