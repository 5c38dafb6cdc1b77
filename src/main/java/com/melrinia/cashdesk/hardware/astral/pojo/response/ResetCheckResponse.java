package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to reset check command.
 */
public class ResetCheckResponse extends AbstractResponse {
}
