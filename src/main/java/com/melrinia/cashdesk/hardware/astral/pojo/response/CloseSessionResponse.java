package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to close session command.
 */
public class CloseSessionResponse extends AbstractResponse {
}
