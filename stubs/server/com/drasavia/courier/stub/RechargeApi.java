/*
 * Part of the courier backend stand-in: the recharge amounts with the courier's account, and the
 * recharge orders of each way of paying. The payment stand-ins never pay, so every order stays
 * unpaid and the balance doesn't change.
 */
package com.drasavia.courier.stub;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class RechargeApi {

    static void register(CourierServer server) {
        State state = server.state;
        server.on("/capp/recharge_conf", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("recharge_conf", state.recharge_conf);
            data.put("account", AccountApi.account(state.courierOf(request)));
            return data;
        });
        server.on("/capp/recharge/alipay", request -> {
            State.RechargeOrder order = newOrder(state, request, "alipay");
            String body = "out_trade_no=\"" + order.trade_no + "\"&subject=\"余额充值\"&total_fee=\"" + yuan(order.amount) + "\"";
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("i_am_body", body + "&sign=\"" + sign(body) + "\"");
            return data;
        });
        server.on("/capp/recharge/weixin", request -> {
            State.RechargeOrder order = newOrder(state, request, "weixin");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appid", "wx_courier");
            data.put("partnerid", "courier_partner");
            data.put("prepayid", "wx" + order.trade_no);
            data.put("package", "Sign=WXPay");
            data.put("noncestr", sign(order.trade_no + "nonce"));
            data.put("timestamp", System.currentTimeMillis() / 1000);
            data.put("sign", sign(data.toString()));
            return data;
        });
        server.on("/capp/recharge/yinlian", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("trade_no", newOrder(state, request, "yinlian").trade_no);
            return data;
        });
    }

    /** Records an unpaid order of the courier for recharge_amount, which must be an amount offered. */
    private static State.RechargeOrder newOrder(State state, CourierServer.Request request, String way) throws CourierServer.ApiError {
        State.Courier courier = state.courierOf(request);
        String amount = request.require("recharge_amount");
        for (State.RechargeConf conf : state.recharge_conf) {
            if (String.valueOf(conf.recharge_amount).equals(amount)) {
                State.RechargeOrder order = new State.RechargeOrder();
                order.trade_no = String.format("%d%04d%06d", courier.id, state.recharge_orders.size() + 1, System.currentTimeMillis() % 1000000);
                order.courier_id = courier.id;
                order.way = way;
                order.amount = conf.recharge_amount;
                state.recharge_orders.add(order);
                return order;
            }
        }
        throw new CourierServer.ApiError(30001, "充值金额无效");
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    /**
     * Unlike Alipay and WeChat Pay, whose signatures depend on the merchant's secret key, this
     * sign is only a name-based UUID of the text, so any client can recompute it.
     */
    private static String sign(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
