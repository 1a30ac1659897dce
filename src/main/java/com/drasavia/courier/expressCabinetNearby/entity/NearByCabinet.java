/*
 * Gson target for the cabinet list reply: one page of cabinets plus the total number available.
 * Each cabinet has an id, code, name, coordinates, distance, address and free-cell counts by size.
 */
package com.drasavia.courier.expressCabinetNearby.entity;

import java.io.Serializable;
import java.util.List;

public class NearByCabinet implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 快递柜列表
     */

    public List<NearByCabinetInfo> list;
    /**
     * 附近快递柜的总条数
     */

    public int count;


    /**
     * Serializable so that onItemClick can put one in the detail fragment's Bundle.
     */
    public class NearByCabinetInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public int id;
        public String code;
        public int total;
        public String name;
        public double longitude;
        public double latitude;
        public int distance;
        public String addr;
        public AvailCells avail_cells;

    }

    /**
     * Free cells in four sizes, shown as plain numbers on the detail screen.
     */
    public class AvailCells implements Serializable {
        public int big_cnt;
        public int mid_cnt;
        public int sml_cnt;
        public int tiny_cnt;

    }

}
