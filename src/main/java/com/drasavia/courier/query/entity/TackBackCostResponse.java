/*
 * Holds the balance, settlement amount, expire text and hint as public fields. The boxed types let
 * each amount be null when absent.
 */
package com.drasavia.courier.query.entity;

import java.io.Serializable;

public class TackBackCostResponse implements Serializable {

	private static final long serialVersionUID = 8170328283562520045L;

	public Long balance;
	public Long settle_amount;
	public String expire;
	public String hint;
	@Override
	public String toString() {
		return "TackBackCostResponse [balance=" + balance
				+ ", settle_amount=" + settle_amount + ", expire=" + expire
				+ ", hint=" + hint + "]";
	}

}
