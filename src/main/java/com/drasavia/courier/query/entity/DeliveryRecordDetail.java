/*
 * Holds the full record of one delivery, from the express company and courier to the fees, status
 * and time strings, in public fields. The same record can be read off the fields directly or
 * logged in one line via toString.
 */
package com.drasavia.courier.query.entity;

import com.drasavia.courier.common.entity.CourierInfo;
import com.drasavia.courier.common.entity.ExpressCompany;

import java.io.Serializable;

public class DeliveryRecordDetail implements Serializable {

	private static final long serialVersionUID = 8500822467237925690L;
	
	public ExpressCompany express_info;
	public String exp_code;
	public String consignee_phone;
	public String address;
	public int repeat_sms_cnt;
	public long use_fee;
	public int pay_side;
	/**
	 * Boxed Long, unlike the int status below, so it stays null when no value was set.
	 */
	public Long verify_status;
	public String verify_status_desc;
	public int status;
	public String status_desc;
	public String in_time;
	public String out_time;
	public String end_time;
	
	public int display;
	public String expire_time;
	public long expire_fee;
	//快递员信息
	public CourierInfo courier_info;
	/**
	 * balance, settle_amount, expire and hint repeat the four fields of TackBackCostResponse with
	 * the same names and types.
	 */
	public Long balance;
	public Long settle_amount;
	public String expire;
	public String hint;


	@Override
	public String toString() {
		// Lists every field in declaration order; express_info and courier_info print through
		// their own toString, or as "null".
		return "DeliveryRecordDetail [express_info=" + express_info
				+ ", exp_code=" + exp_code + ", consignee_phone="
				+ consignee_phone + ", address=" + address
				+ ", repeat_sms_cnt=" + repeat_sms_cnt + ", use_fee=" + use_fee
				+ ", pay_side=" + pay_side + ", verify_status="
				+ verify_status + ", verify_status_desc=" + verify_status_desc
				+ ", status=" + status + ", status_desc=" + status_desc
				+ ", in_time=" + in_time + ", out_time=" + out_time
				+ ", end_time=" + end_time+ ", display=" + display
				+ ", expire_time=" + expire_time + ", expire_fee="
				+ expire_fee + ", courier_info=" + courier_info + ", balance="
				+ balance + ", settle_amount=" + settle_amount + ", expire="
				+ expire + ", hint=" + hint + "]";
	}

}
