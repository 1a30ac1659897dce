/*
 * Part of the courier backend stand-in: searching the courier's delivered parcels, a record's
 * detail, changing the receiver's phone, resending the pickup SMS and taking a parcel back.
 */
package com.drasavia.courier.stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class QueryApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Hours a parcel may wait in its cell, and the fee (cents) once they have passed. */
    static final int EXPIRE_HOURS = 48;
    static final long EXPIRE_FEE = 100;
    /** Bits of the detail's display mask. */
    static final int CHANGE_PHONE = 1, RESEND_SMS = 2, TAKE_BACK = 4;

    static void register(CourierServer server) {
        State state = server.state;
        server.on("/capp/order/search", request -> {
            State.Courier courier = state.courierOf(request);
            String code = request.get("exp_code");
            String phone = request.get("consignee_phone");
            if ((code == null || code.isEmpty()) && (phone == null || phone.isEmpty())) {
                throw new CourierServer.ApiError(10001, "请输入快递单号或手机号");
            }
            List<State.Order> found = new ArrayList<>();
            for (State.Order order : state.orders) {
                if (order.courier_id == courier.id && order.status != State.ORDER_RESERVED
                        && (code == null || code.isEmpty() || order.exp_code.contains(code))
                        && (phone == null || phone.isEmpty() || phone.equals(order.consignee_phone))) {
                    found.add(order);
                }
            }
            found.sort(Comparator.comparing((State.Order o) -> o.in_time).reversed());
            int page = Math.max(1, request.intParam("page", 1));
            int psize = Math.max(1, request.intParam("psize", 10));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * psize; i < Math.min(found.size(), page * psize); i++) {
                State.Order order = found.get(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", order.id);
                item.put("express_info", company(state, order.express_id));
                item.put("exp_code", order.exp_code);
                item.put("consignee_phone", order.consignee_phone);
                item.put("in_time", order.in_time);
                item.put("status", order.status);
                item.put("status_desc", statusDesc(order.status));
                item.put("out_time", order.out_time);
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", found.size());
            data.put("list", list);
            return data;
        });
        server.on("/capp/order/detail", request -> {
            State.Courier courier = state.courierOf(request);
            State.Order order = order(state, courier, request);
            State.Cabinet cabinet = state.cabinetByCode(order.cabinet_code);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("express_info", company(state, order.express_id));
            data.put("exp_code", order.exp_code);
            data.put("consignee_phone", order.consignee_phone);
            data.put("address", cabinet.name + " " + order.cell_code + "号格口");
            data.put("repeat_sms_cnt", order.sms_count);
            data.put("use_fee", cellFee(cabinet, order));
            data.put("pay_side", order.pay_side);
            data.put("verify_status", courier.status);
            data.put("verify_status_desc", courier.reject_reason);
            data.put("status", order.status);
            data.put("status_desc", statusDesc(order.status));
            data.put("in_time", order.in_time);
            data.put("out_time", order.out_time);
            data.put("end_time", order.in_time == null ? null
                    : LocalDateTime.parse(order.in_time, TIME).plusHours(EXPIRE_HOURS).format(TIME));
            data.put("display", display(order));
            data.put("expire_time", String.valueOf(EXPIRE_HOURS));
            data.put("expire_fee", EXPIRE_FEE);
            data.put("balance", courier.balance);
            data.put("settle_amount", cellFee(cabinet, order));
            return data;
        });
        server.on("/capp/order/update_phone", request -> {
            State.Order order = allowed(state, request, CHANGE_PHONE);
            order.consignee_phone = request.require("consignee_phone");
            return null;
        });
        server.on("/capp/pickup/repeat_sms", request -> {
            State.Order order = allowed(state, request, RESEND_SMS);
            order.sms_count++;
            return null;
        });
        server.on("/capp/retrieve/apply", request -> {
            State.Courier courier = state.courierOf(request);
            State.Order order = allowed(state, request, TAKE_BACK);
            request.require("retrieve_fee");
            long fee = cellFee(state.cabinetByCode(order.cabinet_code), order);
            if (courier.balance < fee) {
                throw new CourierServer.ApiError(30002, "账户余额不足");
            }
            courier.balance -= fee;
            order.cell_opened = true;
            return null;
        });
        server.on("/capp/retrieve/check", request -> {
            State.Order order = order(state, state.courierOf(request), request);
            if (order.cell_opened && order.status != State.ORDER_TAKEN_BACK) {
                order.status = State.ORDER_TAKEN_BACK;
                order.out_time = LocalDateTime.now().format(TIME);
                for (State.Cell cell : state.cabinetByCode(order.cabinet_code).cells) {
                    if (cell.code.equals(order.cell_code)) {
                        cell.idle = true;
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_retrieve", order.cell_opened);
            return data;
        });
    }

    /** The requesting courier's order named by order_id, else error 40001. */
    static State.Order order(State state, State.Courier courier, CourierServer.Request request) throws CourierServer.ApiError {
        String id = request.require("order_id");
        for (State.Order order : state.orders) {
            if (order.id.equals(id) && order.courier_id == courier.id) {
                return order;
            }
        }
        throw new CourierServer.ApiError(40001, "投递记录不存在");
    }

    /** The order when its display mask allows the action, else error 40002. */
    static State.Order allowed(State state, CourierServer.Request request, int action) throws CourierServer.ApiError {
        State.Order order = order(state, state.courierOf(request), request);
        if ((display(order) & action) == 0) {
            throw new CourierServer.ApiError(40002, "当前状态不能进行此操作");
        }
        return order;
    }

    /** Delivered parcels allow every action; parcels still in a cell otherwise may only be taken back. */
    static int display(State.Order order) {
        if (order.cell_opened) {
            return 0;
        }
        switch (order.status) {
            case State.ORDER_DELIVERED:
                return CHANGE_PHONE | RESEND_SMS | TAKE_BACK;
            case State.ORDER_ABNORMAL:
            case State.ORDER_OVERDUE:
                return TAKE_BACK;
            default:
                return 0;
        }
    }

    /** The courier's price (cents) of the order's cell type at its cabinet: the cell fee and the take-back fee. */
    static long cellFee(State.Cabinet cabinet, State.Order order) {
        Long fee = cabinet.use_fee.get(String.valueOf(order.cell_type));
        return fee == null ? 0 : fee;
    }

    static String statusDesc(int status) {
        switch (status) {
            case State.ORDER_DELIVERED:
                return "待取件";
            case State.ORDER_TAKEN:
                return "已取件";
            case State.ORDER_TAKEN_BACK:
                return "已取回";
            case State.ORDER_ABNORMAL:
                return "异常件";
            case State.ORDER_OVERDUE:
                return "超时未取";
            default:
                return "投递中";
        }
    }

    /** The express_info shape of company id, or null when there is none. */
    static Map<String, Object> company(State state, Integer id) {
        for (State.Company company : state.companies) {
            if (id != null && company.id == id) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", String.valueOf(company.id));
                info.put("name", company.name);
                info.put("img", company.img);
                info.put("exp_rule", company.exp_rule);
                return info;
            }
        }
        return null;
    }
}
