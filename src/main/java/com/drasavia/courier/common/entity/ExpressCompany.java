/*
 * Serializable plain record of a company's contact details, rules, display settings, status and
 * create/update audit fields; it has only public fields and no methods, so toString is Object's
 * default.
 */
package com.drasavia.courier.common.entity;

import java.io.Serializable;

public class ExpressCompany implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public String telephone;

    public String address;

    public int level;

    public String exp_rule;

    public String template_type;

    public int display;

    public int scope;

    public String exp100_code;

    public int status;

    public String img;

    public String create_time;

    public int create_user;

    public String update_time;

    public int update_user;

}
