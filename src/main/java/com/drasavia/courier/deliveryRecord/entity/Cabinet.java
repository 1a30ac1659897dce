/*
 * Reply shape for a cabinet list: a count, plus one CabinetInfo per cabinet holding its id, code,
 * name and address.
 */
package com.drasavia.courier.deliveryRecord.entity;

import java.io.Serializable;
import java.util.List;

public class Cabinet implements Serializable
{
    private static final long serialVersionUID = 1L;

    public int count;

    public List<CabinetInfo> list;

    public class CabinetInfo
    {
        public int id;
        public String code;
        public String name;
        public String addr;
    }
}
