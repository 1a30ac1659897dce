/*
 * Part of the courier backend stand-in: the courier's delivery records (order list with sort and
 * status/cabinet filters; this one handler also serves the abnormal-parcel list, status 5), the
 * cabinets the courier has delivered to, and the cabinets near a point with their free cells.
 */
package com.drasavia.courier.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordsApi {

    static void register(CourierServer server) {
        State state = server.state;
        server.on("/capp/order/list", request -> {
            State.Courier courier = state.courierOf(request);
            Integer status = request.get("status") == null ? null : statusOf(request.intParam("status", -1));
            String cabinetCode = null;
            if (request.get("cabid") != null) {
                State.Cabinet cabinet = cabinetById(state, request.intParam("cabid", -1));
                if (cabinet == null) {
                    throw new CourierServer.ApiError(10001, "柜体不存在");
                }
                cabinetCode = cabinet.code;
            }
            List<State.Order> found = new ArrayList<>();
            for (State.Order order : state.orders) {
                if (order.courier_id == courier.id && order.status != State.ORDER_RESERVED
                        && (status == null || order.status == status)
                        && (cabinetCode == null || cabinetCode.equals(order.cabinet_code))) {
                    found.add(order);
                }
            }
            Comparator<State.Order> byTime = Comparator.comparing((State.Order o) -> o.in_time).thenComparing(o -> o.id);
            found.sort("asc".equals(request.get("orderby")) ? byTime : byTime.reversed());
            List<Object> list = new ArrayList<>();
            for (State.Order order : page(found, request)) {
                list.add(orderInfo(state, order));
            }
            return countAndList(found.size(), list);
        });
        server.on("/capp/order/cab_list", request -> {
            State.Courier courier = state.courierOf(request);
            List<State.Cabinet> found = new ArrayList<>();
            for (State.Cabinet cabinet : state.cabinets) {
                for (State.Order order : state.orders) {
                    if (order.courier_id == courier.id && order.status != State.ORDER_RESERVED && cabinet.code.equals(order.cabinet_code)) {
                        found.add(cabinet);
                        break;
                    }
                }
            }
            List<Object> list = new ArrayList<>();
            for (State.Cabinet cabinet : page(found, request)) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", cabinet.id);
                info.put("code", cabinet.code);
                info.put("name", cabinet.name);
                info.put("addr", cabinet.address);
                list.add(info);
            }
            return countAndList(found.size(), list);
        });
        server.on("/capp/cabinet/find", request -> {
            state.courierOf(request);
            double longitude = Double.parseDouble(request.require("longitude"));
            double latitude = Double.parseDouble(request.require("latitude"));
            List<State.Cabinet> found = new ArrayList<>(state.cabinets);
            found.sort(Comparator.comparingDouble(c -> distance(longitude, latitude, c)));
            List<Object> list = new ArrayList<>();
            for (State.Cabinet cabinet : page(found, request)) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", cabinet.id);
                info.put("code", cabinet.code);
                info.put("total", cabinet.cells.size());
                info.put("name", cabinet.name);
                info.put("longitude", cabinet.longitude);
                info.put("latitude", cabinet.latitude);
                info.put("distance", Math.round(distance(longitude, latitude, cabinet)));
                info.put("addr", cabinet.address);
                int[] free = new int[4];
                for (State.Cell cell : cabinet.cells) {
                    if (cell.idle && cell.type >= 10901 && cell.type <= 10904) {
                        free[cell.type - 10901]++;
                    }
                }
                Map<String, Object> cells = new LinkedHashMap<>();
                cells.put("big_cnt", free[0]);
                cells.put("mid_cnt", free[1]);
                cells.put("sml_cnt", free[2]);
                cells.put("tiny_cnt", free[3]);
                info.put("avail_cells", cells);
                list.add(info);
            }
            return countAndList(found.size(), list);
        });
    }

    /** The app's status filter: 1 taken, 2 not taken, 4 overdue and not taken, 5 abnormal, 6 taken back. */
    static int statusOf(int filter) throws CourierServer.ApiError {
        switch (filter) {
            case 1: return State.ORDER_TAKEN;
            case 2: return State.ORDER_DELIVERED;
            case 4: return State.ORDER_OVERDUE;
            case 5: return State.ORDER_ABNORMAL;
            case 6: return State.ORDER_TAKEN_BACK;
            default: throw new CourierServer.ApiError(10001, "status 参数错误");
        }
    }

    static String statusDesc(int status) {
        switch (status) {
            case State.ORDER_DELIVERED: return "未取走";
            case State.ORDER_TAKEN: return "已取走";
            case State.ORDER_TAKEN_BACK: return "已取回";
            case State.ORDER_ABNORMAL: return "异常件";
            case State.ORDER_OVERDUE: return "超时未取";
            default: return "已预约";
        }
    }

    static Map<String, Object> orderInfo(State state, State.Order order) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", order.id);
        Map<String, Object> express = QueryApi.company(state, order.express_id);
        info.put("express_info", express == null ? new LinkedHashMap<>() : express);
        info.put("exp_code", order.exp_code);
        info.put("consignee_phone", order.consignee_phone);
        info.put("in_time", order.in_time);
        info.put("out_time", order.out_time);
        info.put("status", order.status);
        info.put("status_desc", statusDesc(order.status));
        info.put("update_time", order.out_time != null ? order.out_time : order.in_time);
        return info;
    }

    static State.Cabinet cabinetById(State state, int id) {
        for (State.Cabinet cabinet : state.cabinets) {
            if (cabinet.id == id) {
                return cabinet;
            }
        }
        return null;
    }

    /** Metres between the point and the cabinet (haversine). */
    static double distance(double longitude, double latitude, State.Cabinet cabinet) {
        double dLat = Math.toRadians(cabinet.latitude - latitude);
        double dLon = Math.toRadians(cabinet.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(cabinet.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The request's page (1-based) of psize items. */
    static <T> List<T> page(List<T> all, CourierServer.Request request) {
        int size = Math.max(1, request.intParam("psize", 15));
        int from = Math.max(0, (request.intParam("page", 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static Map<String, Object> countAndList(int count, List<Object> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", count);
        data.put("list", list);
        return data;
    }
}
