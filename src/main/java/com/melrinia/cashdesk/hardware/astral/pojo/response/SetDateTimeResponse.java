package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to set cashbox datetime command.
 */
public class SetDateTimeResponse extends AbstractResponse {
}
