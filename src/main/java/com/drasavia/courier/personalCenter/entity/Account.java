/*
 * Serializable account record with uid, phone, balance strings and a nested courier object from
 * the shared user info type.
 */
package com.drasavia.courier.personalCenter.entity;

import com.drasavia.courier.common.entity.UserInfo;

import java.io.Serializable;

public class Account implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uid;

    public String balance;

    public String phone;

    public String main_balance;

    public String deputy_balance;

    public UserInfo.Courier courier;

}
