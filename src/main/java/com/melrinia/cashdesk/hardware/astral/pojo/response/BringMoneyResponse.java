package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to bring money command.
 */
public class BringMoneyResponse extends AbstractResponse {
}
