/*
 * Holds the single flag is_retrieve, read back through getIs_retrieve(); as a boxed Boolean it can
 * be null as well as true or false.
 */
package com.drasavia.courier.query.entity;

import java.io.Serializable;

public class ConfirmCellOpenResponse implements Serializable {

	private static final long serialVersionUID = 9022709950028060196L;

	public Boolean is_retrieve;

	public Boolean getIs_retrieve() {
		return is_retrieve;
	}

	public void setIs_retrieve(Boolean is_retrieve) {
		this.is_retrieve = is_retrieve;
	}

	@Override
	public String toString() {
		return "ConfirmCellOpenResponse [is_retrieve=" + is_retrieve + "]";
	}

}
