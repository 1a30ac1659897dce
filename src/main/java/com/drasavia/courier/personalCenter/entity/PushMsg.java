/*
 * Push notification payload with one-letter field names, which the toString methods print under
 * readable labels. A PushMsg holds a MsgBody in b, and the MsgBody holds a Data record in d. The
 * type parameter T is declared on PushMsg and MsgBody, but d is always of the concrete Data type.
 */
package com.drasavia.courier.personalCenter.entity;

public class PushMsg<T> {

    /**
     * 消息唯一ID
     */
    public int m;

    /**
     * 通知类型
     */
    public int n;

    /**
     * 过期时间
     */
    public String e;

    public int uid;

    /**
     * 提醒标题
     */
    public String t;

    /**
     * 消息附加的内容体
     */
    public MsgBody<T> b;

    /**
     * Builds the text piece by piece. The expire_time, alert_title and body parts are appended
     * only when non-null. For example, m=5, n=2, uid=7 with everything else null gives "PushMsg
     * [msg_id=5, notice_type=2, uid=7, ]".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PushMsg [msg_id=");
        builder.append(m);
        builder.append(", notice_type=");
        builder.append(n);
        builder.append(", ");
        if (e != null) {
            builder.append("expire_time=");
            builder.append(e);
            builder.append(", ");
        }
        builder.append("uid=");
        builder.append(uid);
        builder.append(", ");
        if (t != null) {
            builder.append("alert_title=");
            builder.append(t);
            builder.append(", ");
        }
        if (b != null) {
            builder.append("body=");
            // Appending the body object calls MsgBody.toString, which nests the body's own text
            // inside this one.
            builder.append(b);
        }
        builder.append("]");
        return builder.toString();
    }

    public static class MsgBody<T> {
        // 消息类型
        public int t;
        // 消息数据
        public Data d;

        /**
         * Adds data only when d is non-null; t=3 with no data gives "MsgBody [type=3, ]".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("MsgBody [type=");
            builder.append(t);
            builder.append(", ");
            if (d != null) {
                builder.append("data=");
                builder.append(d);
            }
            builder.append("]");
            return builder.toString();
        }

    }

    public static class Data {
        // 订单id
        public int id;

        // 内容
        public String c;

        // 链接
        public String u;

        // 时间戳
        public long n;

        /**
         * Prints only id, labelled order_id; the c, u and n fields are left out.
         */
        @Override
        public String toString() {
            return "Data [order_id=" + id + "]";
        }
    }

}
