/*
 * Pairs a list of RechargeOption entries with an AccountInfo in one serializable object. Its
 * toString prints both through their own toString methods, or as null when unset.
 */
package com.drasavia.courier.recharge.entity;

import com.drasavia.courier.common.entity.AccountInfo;

import java.io.Serializable;
import java.util.List;

public class RechargeOptionListResponse implements Serializable {

	private static final long serialVersionUID = 9078153953941772267L;

	public List<RechargeOption> recharge_conf;
	public AccountInfo account;
	
	@Override
	public String toString() {
		return "RechargeOptionListResponse [recharge_conf=" + recharge_conf
				+ ", account=" + account + "]";
	}
	
}
