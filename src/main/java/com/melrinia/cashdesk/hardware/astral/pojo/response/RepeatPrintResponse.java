package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to repeat print command.
 */
public class RepeatPrintResponse extends AbstractResponse {
}
