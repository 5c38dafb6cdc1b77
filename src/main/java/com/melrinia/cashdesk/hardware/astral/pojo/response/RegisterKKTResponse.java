package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to register kkt command.
 */
public class RegisterKKTResponse extends AbstractResponse {
}
