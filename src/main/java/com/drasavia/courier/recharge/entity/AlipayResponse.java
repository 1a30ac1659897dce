/*
 * Holds one string body from a payment response in a serializable object, with a toString that
 * prints it.
 */
package com.drasavia.courier.recharge.entity;

import java.io.Serializable;

public class AlipayResponse implements Serializable {

	private static final long serialVersionUID = -2213536371932402082L;
	public String i_am_body;
	
	public AlipayResponse(String i_am_body) {
		this.i_am_body = i_am_body;
	}

	@Override
	public String toString() {
		return "AlipayResponse [i_am_body=" + i_am_body + "]";
	}
	
}
