/*
 * Describes one recharge choice as an int id plus recharge and reward amounts held as nullable
 * Longs, in a serializable object printable through toString.
 */
package com.drasavia.courier.recharge.entity;

import java.io.Serializable;

public class RechargeOption implements Serializable {

	private static final long serialVersionUID = -6094847975139146125L;
	
	public Long recharge_amount;
	public int id;
	public Long reward_amount;
	
	
	@Override
	public String toString() {
		return "RechargeOption [recharge_amount=" + recharge_amount + ", id="
				+ id + ", reward_amount=" + reward_amount + "]";
	}
	
}
