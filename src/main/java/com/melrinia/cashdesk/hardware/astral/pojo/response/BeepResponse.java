package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to beep command.
 */
public class BeepResponse extends AbstractResponse {
}
