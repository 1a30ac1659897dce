/*
 * Serializable courier record nesting an AccountInfo with rejection count, reason and status, plus
 * an enum numbering audit states 0 to 4.
 */
package com.drasavia.courier.common.entity;

import java.io.Serializable;

/**
 * 接单账号信息实体类
 *
 */
public class CourierInfo implements Serializable {

	private static final long serialVersionUID = -8758193124781277211L;
	public enum COURIER_AUDIT_STATUS {
		NEVER_APPLY(0), WAITING_FOR_AUDIT(1), REAUDITING(2), AUDIT_FAILED(3), AUDIT_SUCCESS(4);
		private int status;
		COURIER_AUDIT_STATUS(int status) {
			this.status = status;
		}

		/**
		 * Returns the number passed to each constant, e.g. AUDIT_FAILED gives 3, which here
		 * matches its ordinal.
		 */
		public int getStatus() {
			return status;
		}
	}

	public AccountInfo account;// 账户信息
	public int reject_count;// 拒绝次数
	public String reject_reason;// 拒绝原因
	public int status;// 账号状态
	@Override
	public String toString() {
		return "CourierInfo [reject_count=" + reject_count + ", reject_reason="
				+ reject_reason + ", status=" + status + ", account=" + account
				+ "]";
	}


}
