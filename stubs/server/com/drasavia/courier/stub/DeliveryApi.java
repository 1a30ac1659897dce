/*
 * Part of the courier backend stand-in: delivering a parcel into a cabinet. The cabinet's details
 * for the courier, reserving an idle cell of a type (the order starts there), giving it up (the
 * cell is freed, the order dropped), and confirming (the order is delivered and, when the courier
 * pays, he is charged). The abnormal-parcel list (order/list, status 5) is RecordsApi's.
 */
package com.drasavia.courier.stub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DeliveryApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAID_BY_COURIER = 1;

    static void register(CourierServer server) {
        State state = server.state;
        server.on("/capp/cabinet/info", request -> {
            State.Courier courier = state.courierOf(request);
            State.Cabinet cabinet = cabinet(state, request.require("cabinet_code"));
            List<Object> cells = new ArrayList<>();
            for (int type = 10901; type <= 10904; type++) {
                int all = 0;
                int idle = 0;
                for (State.Cell cell : cabinet.cells) {
                    if (cell.type == type) {
                        all++;
                        idle += cell.idle ? 1 : 0;
                    }
                }
                if (all > 0) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("type", type);
                    info.put("idle_count", idle);
                    info.put("use_fee", cabinet.use_fee.get("" + type));
                    info.put("user_use_fee", cabinet.user_use_fee.get("" + type));
                    cells.add(info);
                }
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", courier.id);
            user.put("name", courier.name);
            user.put("balance", courier.balance);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", "" + cabinet.id);
            data.put("name", cabinet.name);
            data.put("addr", cabinet.address);
            data.put("pay_mask", cabinet.pay_mask);
            data.put("avail_cells", cells);
            data.put("user", user);
            data.put("courier", AccountApi.courierInfo(courier));
            data.put("express", QueryApi.company(state, courier.express_id));
            long overdue = 0;
            for (State.Order order : state.orders) {
                if (order.courier_id == courier.id && order.status == State.ORDER_OVERDUE && cabinet.code.equals(order.cabinet_code)) {
                    overdue++;
                }
            }
            data.put("timeout_count", overdue);
            return data;
        });
        server.on("/capp/delivery/allocate_cell", request -> {
            State.Courier courier = state.courierOf(request);
            State.Cabinet cabinet = cabinet(state, request.require("cabinet_code"));
            int type = request.intParam("cell_type", 0);
            int paySide = request.intParam("pay_side", 0);
            Long fee = cabinet.use_fee.get("" + type);
            if (paySide == PAID_BY_COURIER && fee != null && courier.balance < fee) {
                throw new CourierServer.ApiError(30002, "账户余额不足");
            }
            State.Cell free = null;
            for (State.Cell cell : cabinet.cells) {
                if (cell.type == type && cell.idle) {
                    free = cell;
                    break;
                }
            }
            if (free == null) {
                throw new CourierServer.ApiError(30003, "该类型格口已满，请选择其他格口");
            }
            free.idle = false;
            State.Order order = new State.Order();
            order.id = "" + nextOrderId(state);
            order.courier_id = courier.id;
            order.cabinet_code = cabinet.code;
            order.cell_code = free.code;
            order.cell_type = type;
            order.exp_code = request.require("exp_code");
            order.express_id = request.intParam("express_id", 0);
            order.consignee_phone = request.require("consignee_phone");
            order.pay_side = paySide;
            order.status = State.ORDER_RESERVED;
            state.orders.add(order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", cabinet.id + "-" + free.code);
            data.put("code", free.code);
            data.put("type", type);
            data.put("desc", TYPE_NAMES[type - 10901]);
            data.put("order_id", Integer.parseInt(order.id));
            return data;
        });
        server.on("/capp/delivery/cancel", request -> {
            State.Order order = reserved(state, request);
            State.Cabinet cabinet = cabinet(state, request.require("cabinet_code"));
            if (!cabinet.code.equals(order.cabinet_code) || !order.cell_code.equals(request.require("cell_code"))) {
                throw new CourierServer.ApiError(30005, "格口与订单不符");
            }
            for (State.Cell cell : cabinet.cells) {
                if (cell.code.equals(order.cell_code)) {
                    cell.idle = true;
                }
            }
            state.orders.remove(order);
            return null;
        });
        server.on("/capp/delivery/confirm", request -> {
            State.Order order = reserved(state, request);
            State.Courier courier = state.courierOf(request);
            order.status = State.ORDER_DELIVERED;
            order.in_time = LocalDateTime.now().format(TIME);
            order.sms_count = 1;
            if (order.pay_side == PAID_BY_COURIER) {
                Long fee = state.cabinetByCode(order.cabinet_code).use_fee.get("" + order.cell_type);
                courier.balance -= fee == null ? 0 : fee;
            }
            return null;
        });
    }

    private static final String[] TYPE_NAMES = {"大格口", "中格口", "小格口", "超小格口"};

    private static State.Cabinet cabinet(State state, String code) throws CourierServer.ApiError {
        State.Cabinet cabinet = state.cabinetByCode(code);
        if (cabinet == null) {
            throw new CourierServer.ApiError(30001, "柜子代码不存在，请检查后重新输入");
        }
        return cabinet;
    }

    /** The courier's order of the request's order_id that still waits for its parcel. */
    private static State.Order reserved(State state, CourierServer.Request request) throws CourierServer.ApiError {
        State.Courier courier = state.courierOf(request);
        String id = request.require("order_id");
        for (State.Order order : state.orders) {
            if (order.id.equals(id) && order.courier_id == courier.id && order.status == State.ORDER_RESERVED) {
                return order;
            }
        }
        throw new CourierServer.ApiError(30004, "订单不存在或已处理");
    }

    private static int nextOrderId(State state) {
        int max = 100000;
        for (State.Order order : state.orders) {
            try {
                max = Math.max(max, Integer.parseInt(order.id));
            } catch (NumberFormatException e) {
                // ids of other shapes don't take part
            }
        }
        return max + 1;
    }
}
