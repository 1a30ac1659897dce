package com.drasavia.courier.common.entity;

import com.drasavia.courier.personalCenter.entity.Account;

import java.io.Serializable;

/**
 * The logged-in courier as the server answers it, stored by PreferenceHelper.
 */
public class UserInfo implements Serializable {
    /**
     * serialVersionUID is fixed so that stored copies still read after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is an Integer, so a missing id stays null.
     */
    public Integer id;
    public String phone;
    public String name;
    /** In cents. */
    public long balance;
    public Session session;
    public Courier courier;
    public Account account;

    public static class Session implements Serializable {
        private static final long serialVersionUID = 1L;
        public String sid;
    }

    /** The courier record; its fields (status, reject_reason, ...) are CourierInfo's. */
    public static class Courier extends CourierInfo {
        private static final long serialVersionUID = 1L;
    }
}
