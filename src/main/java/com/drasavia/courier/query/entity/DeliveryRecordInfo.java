/*
 * Holds one summary row of a delivery record: id, express company, code, consignee phone, in/out
 * times and status. It is the element type of DeliveryRecordHolder.list, a smaller set of fields
 * than DeliveryRecordDetail.
 */
package com.drasavia.courier.query.entity;

import com.drasavia.courier.common.entity.ExpressCompany;

import java.io.Serializable;

public class DeliveryRecordInfo implements Serializable {

	private static final long serialVersionUID = -587502243378100455L;
	public String id;
	public ExpressCompany express_info;
	public String exp_code;
	public String consignee_phone;
	public String in_time;
	public int status;
	public String status_desc;
	public String out_time;
	/**
	 * The printed text includes every field except consignee_phone.
	 */
	@Override
	public String toString() {
		return "DeliveryRecordInfo [id=" + id + ", express_info="
				+ express_info + ", exp_code=" + exp_code + ", in_time="
				+ in_time + ", status=" + status + ", status_desc="
				+ status_desc + ", out_time=" + out_time + "]";
	}

}
