package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to reregister kkt command.
 */
public class ReregisterKktResponse extends AbstractResponse {
}
