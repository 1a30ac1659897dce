/*
 * Reply shape parsed by OrderListCallback. count serves as the total record count for paging, list
 * holds one page of OrderInfo rows, and ExpressInfo describes each row's express company.
 */
package com.drasavia.courier.deliveryRecord.entity;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable
{
    private static final long serialVersionUID = 1L;
    public int count;
    public List<OrderInfo> list;

    public class OrderInfo
    {
        public String id;
        public ExpressInfo express_info;
        public String exp_code;
        public String consignee_phone;
        public String in_time;
        public String out_time;
        public int status;
        public String status_desc;
        public String update_time;
    }

    public class ExpressInfo
    {
        public int id;
        public String name;
        public String img;// 图片地址
        public String exp_rule;
    }
}
