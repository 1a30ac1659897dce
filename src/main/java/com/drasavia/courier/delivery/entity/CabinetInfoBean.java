/*
 * Serializable record of one cabinet: its id, name, address and pay mask, the list of cell types
 * still available, and the linked user, courier and express company, plus a timeout count.
 */
package com.drasavia.courier.delivery.entity;

import com.drasavia.courier.common.entity.CourierInfo;
import com.drasavia.courier.common.entity.ExpressCompany;
import com.drasavia.courier.common.entity.UserInfo;

import java.io.Serializable;
import java.util.List;

public class CabinetInfoBean implements Serializable
{
    private static final long serialVersionUID = -3845281610371183861L;

    public String id;
    public String name;
    public String addr;
    public int pay_mask;

    public List<CabinetCellInfoBean> avail_cells;
    public UserInfo user;
    public CourierInfo courier;
    public ExpressCompany express;
    public long timeout_count;
}
