/*
 * Carries agent, operator and provider details, with Lombok generating accessors, equality,
 * toString and both constructors.
 */
package ru.telrotor.cashbox.sdk.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AgentInfo {
	
	/**
	 * Field order here fixes the argument order of the all-args constructor.
	 */
	private int agentType;
	private String agentPhone;
	private String agentOperation;
	private String paymentOperatorPhone;
	private String paymentOperatorName;
	private String transferOperatorName;
	private String transferOperatorInn;
	private String transferOperatorAddress;
	private String transferOperatorPhone;
	private String providerName;
	private String providerPhone;
	private String providerInn;
	
	
}
