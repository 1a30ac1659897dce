/*
 * Pairs an int count with a list of DeliveryRecordInfo rows; nothing here ties count to
 * list.size(), and the list may be null.
 */
package com.drasavia.courier.query.entity;

import java.io.Serializable;
import java.util.List;

public class DeliveryRecordHolder implements Serializable {

	private static final long serialVersionUID = 7608888559517010901L;
	
	public int count;
	public List<DeliveryRecordInfo> list;
	@Override
	public String toString() {
		return "DeliveryRecordHolder [count=" + count + ", list=" + list + "]";
	}

}
