/*
 * Carries the payment parameters (app and partner ids, prepay id, nonce string, timestamp, package
 * value and sign) in one serializable object.
 */
package com.drasavia.courier.recharge.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeixinPayResponse implements Serializable {

	private static final long serialVersionUID = -3647253972704186701L;
	
	/**
	 * Java does not allow package as a field name, so Gson's SerializedName maps the JSON key
	 * "package" onto packageValue; toString labels it wxPackage.
	 */
	@SerializedName("package")
	public String packageValue;
	public Long timestamp;
	public String sign;
	public String partnerid;
	public String appid;
	public String prepayid;
	public String noncestr;
	
	@Override
	public String toString() {
		return "WeixinPayResponse [wxPackage=" + packageValue + ", timestamp="
				+ timestamp + ", sign=" + sign + ", partnerid=" + partnerid
				+ ", appid=" + appid + ", prepayid=" + prepayid + ", noncestr="
				+ noncestr + "]";
	}
	
}
