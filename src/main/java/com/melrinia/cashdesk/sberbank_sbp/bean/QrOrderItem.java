/*
 * Describes one order position for the creation request: name, description, count and sum, each
 * bound to a fixed JSON key.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

public class QrOrderItem {

	@SerializedName("position_count")
	private Integer positionCount;
	@SerializedName("position_description")
	private String positionDescription;
	@SerializedName("position_name")
	private String positionName;
	/**
	 * An Integer with no check that it matches the count times any unit price, or that all
	 * positions add up to orderSum.
	 */
	@SerializedName("position_sum")
	private Integer positionSum;

	public Integer getPositionCount() {
		return positionCount;
	}

	public String getPositionDescription() {
		return positionDescription;
	}

	public String getPositionName() {
		return positionName;
	}

	public Integer getPositionSum() {
		return positionSum;
	}

	public void setPositionCount(Integer positionCount) {
		this.positionCount = positionCount;
	}

	public void setPositionDescription(String positionDescription) {
		this.positionDescription = positionDescription;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public void setPositionSum(Integer positionSum) {
		this.positionSum = positionSum;
	}
}
