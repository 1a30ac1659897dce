/*
 * Serializable result of a cell-open request, printable in one bracketed line for logs.
 */
package com.drasavia.courier.delivery.entity;

import java.io.Serializable;

public class DeliveryOpenCellResponse implements Serializable
{
	private static final long serialVersionUID = 3525380101550454963L;

	public String id;
	public String code;
	public int type;
	public String desc;
	public Integer order_id;

	@Override
	public String toString()
	{
		// Null fields print as the text null.
		return "DeliveryOpenCellResponse [id=" + id + ", code=" + code + ", type=" + type + ", desc=" + desc + ", order_id=" + order_id + "]";
	}
	
	
}
