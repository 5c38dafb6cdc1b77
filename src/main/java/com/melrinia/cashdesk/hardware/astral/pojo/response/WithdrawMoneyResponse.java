package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Response to withdraw money command.
 */
public class WithdrawMoneyResponse extends AbstractResponse {
}
