/*
 * Serializable address record of coordinates, text, code, radius and type; toString prints all
 * seven instance fields.
 */
package com.drasavia.courier.common.entity;

import java.io.Serializable;

public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 5469784374137295586L;

	public Double longitude; // 地址经度
	public String addr; // 给出具体的地址/街道/门牌
	public String desc; // 附加描述/或楼层参考
	public Double latitude; // 地址纬度
	public Long code;
	public Long secure_radius; // 安全距离
	/**
	 * Primitive int, so unlike the boxed fields beside it an unset type reads as 0, not null.
	 */
	public int type;

	@Override
	public String toString() {
		return "AddressInfo [longitude=" + longitude + ", addr=" + addr
				+ ", desc=" + desc + ", latitude=" + latitude + ", code="
				+ code + ", secure_radius=" + secure_radius + ", type=" + type + "]";
	}

}
