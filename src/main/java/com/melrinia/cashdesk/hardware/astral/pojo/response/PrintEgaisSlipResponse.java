package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to print egais slip command.
 */
public class PrintEgaisSlipResponse extends AbstractResponse {
}
