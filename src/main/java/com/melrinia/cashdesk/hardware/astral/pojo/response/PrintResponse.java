package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to print command.
 */
public class PrintResponse extends AbstractResponse {
}
