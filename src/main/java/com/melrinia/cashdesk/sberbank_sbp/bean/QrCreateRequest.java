/*
 * Carries one order-creation request. Each field is bound to a fixed JSON key by Gson's
 * SerializedName, so renaming a Java field keeps the wire format, while editing an annotation
 * string changes it. register sets every field except description, which therefore stays null.
 */
package com.melrinia.cashdesk.sberbank_sbp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class QrCreateRequest {

	@SerializedName("currency")
	private String currency;
	@SerializedName("description")
	private String description;
	@SerializedName("id_qr")
	private String idQr;
	@SerializedName("member_id")
	private String memberId;
	@SerializedName("order_create_date")
	private Date orderCreateDate;
	@SerializedName("order_number")
	private String orderNumber;
	@SerializedName("order_params_type")
	private List<QrOrderItem> orderParamsType;
	@SerializedName("order_sum")
	private Integer orderSum;
	@SerializedName("rq_tm")
	private Date requestTime;
	@SerializedName("rq_uid")
	private String requestUid;

	public String getCurrency() {
		return currency;
	}

	public String getDescription() {
		return description;
	}

	public String getIdQr() {
		return idQr;
	}

	public String getMemberId() {
		return memberId;
	}

	public Date getOrderCreateDate() {
		return orderCreateDate;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public List<QrOrderItem> getOrderParamsType() {
		return orderParamsType;
	}

	public Integer getOrderSum() {
		return orderSum;
	}

	public Date getRequestTime() {
		return requestTime;
	}

	public String getRequestUid() {
		return requestUid;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIdQr(String idQr) {
		this.idQr = idQr;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setOrderCreateDate(Date orderCreateDate) {
		this.orderCreateDate = orderCreateDate;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderParamsType(List<QrOrderItem> orderParamsType) {
		this.orderParamsType = orderParamsType;
	}

	public void setOrderSum(Integer orderSum) {
		this.orderSum = orderSum;
	}

	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}

	public void setRequestUid(String requestUid) {
		this.requestUid = requestUid;
	}
}
