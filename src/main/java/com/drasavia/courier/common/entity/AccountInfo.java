/*
 * Serializable account record with public fields for timestamps, identifiers, phone and three Long
 * balances; toString lists every field.
 */
package com.drasavia.courier.common.entity;

import java.io.Serializable;

/**
 * 账户信息实体类
 *
 */
public class AccountInfo implements Serializable{
	private static final long serialVersionUID = -8267382501085396275L;
	public String create_time;
	public String id; //账户id
	public String update_time;
	public String uid; //账户的唯一标示
	public String phone; //用户的手机号码
	/**
	 * Boxed Long, so a balance left unset stays null and prints as null in toString rather than 0.
	 */
	public Long balance; // 账户余额
	public Long main_balance; // 账户主余额
	public Long deputy_balance;// 账户的副余额
	@Override
	public String toString() {
		return "AccountInfo [create_time=" + create_time + ", id=" + id
				+ ", update_time=" + update_time + ", uid=" + uid + ", phone="
				+ phone + ", balance=" + balance + ", main_balance="
				+ main_balance + ", deputy_balance=" + deputy_balance + "]";
	}

}
