/*
 * Wraps a single trade number string in a serializable object, with a toString that prints it.
 */
package com.drasavia.courier.recharge.entity;

import java.io.Serializable;

public class YinLianPayResponse implements Serializable {

	private static final long serialVersionUID = -8752602974401918907L;
	
	public String trade_no;

	@Override
	public String toString() {
		return "YinLianPayResponse [trade_no=" + trade_no + "]";
	}
	
}
