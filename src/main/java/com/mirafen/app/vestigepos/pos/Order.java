/*
 * Plain data holder for one order row. Every value, including amounts, bv, pv and dates, is kept
 * as an unparsed String. Values are set once through the constructor and then read or replaced
 * through getter and setter pairs. Fields are package-private, so code in the same package can
 * also read and write them directly.
 */
package com.mirafen.app.vestigepos.pos;

public class Order {
	String OrderNo;
	String Status;
	/**
	 * Money and count values such as Amount, amountYetToBePaid, bv and pv stay strings, so any
	 * arithmetic or formatting must parse them where they are used; nothing here checks for null.
	 */
	String Amount, Name, Date, LogNo, PayStatus, bv, pv, paidOrder, amountYetToBePaid, checked, locationId, createdBy,
			distributorId;
	String DoketNo;
	String CourierCompanyName;
	String locationCode;
	String mobile;

	public String getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(String locationCode) {
		this.locationCode = locationCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Arguments are positional and all of type String, so the compiler cannot catch a swap;
	 * createdBy comes before locationId here although the fields are declared the other way round,
	 * and doketno fills DoketNo.
	 */
	public Order(String orderNo, String status, String amount, String name, String date, String logNo, String payStatus,
			String bv, String pv, String paidOrder, String amountYetToBePaid, String checked, String createdBy,
			String locationId, String distributorId, String doketno, String courierCompanyName, String locationCode,
			String mobile) {
		this.OrderNo = orderNo;
		this.Status = status;
		this.Amount = amount;
		this.Name = name;
		this.Date = date;
		this.LogNo = logNo;
		this.PayStatus = payStatus;
		this.bv = bv;
		this.pv = pv;
		this.paidOrder = paidOrder;
		this.amountYetToBePaid = amountYetToBePaid;
		this.checked = checked;
		this.locationId = locationId;
		this.createdBy = createdBy;
		this.distributorId = distributorId;
		this.DoketNo = doketno;
		this.CourierCompanyName = courierCompanyName;
		this.locationCode = locationCode;
		this.mobile = mobile;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	/**
	 * Capitalised fields differ from their lower-case parameters, so the bare assignment here and
	 * in the other capitalised setters targets the field, not the parameter.
	 */
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLogNo() {
		return LogNo;
	}

	public void setLogNo(String logNo) {
		LogNo = logNo;
	}

	public String getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(String payStatus) {
		PayStatus = payStatus;
	}

	public String getBv() {
		return bv;
	}

	public void setBv(String bv) {
		this.bv = bv;
	}

	public String getPv() {
		return pv;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public String getPaidOrder() {
		return paidOrder;
	}

	public void setPaidOrder(String paidOrder) {
		this.paidOrder = paidOrder;
	}

	public String getAmountYetToBePaid() {
		return amountYetToBePaid;
	}

	public void setAmountYetToBePaid(String amountYetToBePaid) {
		this.amountYetToBePaid = amountYetToBePaid;
	}

	public String getChecked() {
		return checked;
	}

	/**
	 * checked is a String rather than a boolean, so callers compare its text; no value is
	 * validated here.
	 */
	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getDistributorId() {
		return distributorId;
	}

	public void setDistributorId(String distributorId) {
		this.distributorId = distributorId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getDoketNo() {
		return DoketNo;
	}

	public void setDoketNo(String doketNo) {
		DoketNo = doketNo;
	}

	public String getCourierCompanyName() {
		return CourierCompanyName;
	}

	public void setCourierCompanyName(String courierCompanyName) {
		CourierCompanyName = courierCompanyName;
	}

}
