/*
 * Part of the courier backend stand-in: the in-memory state, first read from seed.json.
 */
package com.drasavia.courier.stub;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {

    public static class Courier {
        public int id;
        public String phone;
        public String password;
        public String name;
        /** In cents. */
        public long balance;
        /** As CourierInfo.COURIER_AUDIT_STATUS: 0 details never sent, 1 under review, 2 under review again, 3 rejected, 4 approved. */
        public int status;
        public String reject_reason;
        public Integer express_id;
    }

    public static class Company {
        public int id;
        public String name;
        public String img;
        /** A regular expression that a tracking code of this company matches. */
        public String exp_rule;
    }

    public static class Cell {
        public String code;
        /** 10901 big, 10902 middle, 10903 small, 10904 tiny. */
        public int type;
        public boolean idle = true;
    }

    public static class Cabinet {
        public int id;
        public String code;
        public String name;
        public String address;
        /** As the app reads it: 0 free, else bit 1 paid by the courier, bit 2 paid by the receiver. */
        public int pay_mask;
        public double longitude;
        public double latitude;
        /** Fees by cell type, in cents. */
        public Map<String, Long> use_fee = new HashMap<>();
        public Map<String, Long> user_use_fee = new HashMap<>();
        public List<Cell> cells = new ArrayList<>();
    }

    public static class Settings {
        public String new_version_code;
        public boolean must_upgrade;
        public String desc;
        public String upgrade_path;
    }

    /** A parcel's order, from the cell's reservation on. */
    public static class Order {
        public String id;
        public int courier_id;
        public String cabinet_code;
        public String cell_code;
        public int cell_type;
        public String exp_code;
        public int express_id;
        public String consignee_phone;
        /** 0 free, 1 paid by the courier, 2 paid by the receiver. */
        public int pay_side;
        /** "yyyy-MM-dd HH:mm:ss"; null until delivered or taken out. */
        public String in_time;
        public String out_time;
        public int status;
        public int sms_count;
        /** Set once a take-back has opened the cell. */
        public boolean cell_opened;
    }

    /** A recharge amount offered, in cents, with the reward it brings (null for none). */
    public static class RechargeConf {
        public int id;
        public long recharge_amount;
        public Long reward_amount;
    }

    /** A recharge order of one way (alipay, weixin, yinlian); paid only when the payment came. */
    public static class RechargeOrder {
        public String trade_no;
        public int courier_id;
        public String way;
        public long amount;
        public boolean paid;
    }

    /** A courier's feedback; its replies are the conversation after it. */
    public static class Feedback {
        public int id;
        public int courier_id;
        public String content;
        public String create_time;
        public int images;
        public List<FeedbackReply> replies = new ArrayList<>();
    }

    public static class FeedbackReply {
        public int id;
        public String content;
        public String create_time;
        /** 1: the service's, 0: the courier's. */
        public int is_inner;
    }

    /** A message of the message center; read_by holds the couriers who opened its page. */
    public static class Notice {
        public int id;
        public String title;
        public String content;
        public String create_time;
        public List<Integer> read_by = new ArrayList<>();
    }

    public static final int ORDER_RESERVED = 10100;
    public static final int ORDER_DELIVERED = 10101;
    public static final int ORDER_TAKEN = 10102;
    public static final int ORDER_TAKEN_BACK = 10104;
    public static final int ORDER_ABNORMAL = 10108;
    public static final int ORDER_OVERDUE = 10130;

    public List<Courier> couriers = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    public List<Cabinet> cabinets = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public Settings settings = new Settings();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<RechargeConf> recharge_conf = new ArrayList<>();
    public List<RechargeOrder> recharge_orders = new ArrayList<>();

    /** Session id to courier id. */
    public final transient Map<String, Integer> sessions = new HashMap<>();
    /** Push tokens by courier id. */
    public final transient Map<Integer, String> pushTokens = new HashMap<>();
    /** The last SMS code sent, by phone (the stand-in prints it instead of sending it). */
    public final transient Map<String, String> smsCodes = new HashMap<>();

    public static State seed() {
        try (InputStreamReader reader = new InputStreamReader(State.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return CourierServer.GSON.fromJson(reader, State.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Courier courierByPhone(String phone) {
        for (Courier courier : couriers) {
            if (courier.phone.equals(phone)) {
                return courier;
            }
        }
        return null;
    }

    public String newSession(Courier courier) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, courier.id);
        return sid;
    }

    /** The courier of the request's sid (or uid), else error 10002. */
    public Courier courierOf(CourierServer.Request request) throws CourierServer.ApiError {
        Integer id = sessions.get(request.get("sid"));
        if (id == null && request.get("uid") != null) {
            id = request.intParam("uid", -1);
        }
        for (Courier courier : couriers) {
            if (id != null && courier.id == id) {
                return courier;
            }
        }
        throw new CourierServer.ApiError(10002, "请先登录");
    }

    public long countOrders(Courier courier, int status) {
        long count = 0;
        for (Order order : orders) {
            if (order.courier_id == courier.id && order.status == status) {
                count++;
            }
        }
        return count;
    }

    public Cabinet cabinetByCode(String code) {
        for (Cabinet cabinet : cabinets) {
            if (cabinet.code.equals(code)) {
                return cabinet;
            }
        }
        return null;
    }
}
