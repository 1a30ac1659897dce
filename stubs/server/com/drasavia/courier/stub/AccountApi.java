/*
 * Part of the courier backend stand-in: log in, push registration, the app's start configuration
 * and the home counts.
 */
package com.drasavia.courier.stub;

import java.util.LinkedHashMap;
import java.util.Map;

final class AccountApi {

    static void register(CourierServer server) {
        State state = server.state;
        server.on("/capp/login/normal", request -> {
            State.Courier courier = state.courierByPhone(request.require("phone"));
            if (courier == null || !courier.password.equals(request.get("password"))) {
                throw new CourierServer.ApiError(20001, "手机号或密码错误");
            }
            return userInfo(courier, state.newSession(courier));
        });
        server.on("/scpush/register", request -> {
            State.Courier courier = state.courierOf(request);
            state.pushTokens.put(courier.id, request.require("token"));
            return null;
        });
        server.on("/capp/init_conf", request -> {
            Map<String, Object> upgrade = new LinkedHashMap<>();
            int sent = request.intParam("version_code", 0);
            int latest = Integer.parseInt(state.settings.new_version_code);
            upgrade.put("has_new_version", latest > sent);
            upgrade.put("new_version_code", state.settings.new_version_code);
            upgrade.put("must_upgrade", latest > sent && state.settings.must_upgrade);
            upgrade.put("upgrade_url", request.baseUrl + state.settings.upgrade_path);
            upgrade.put("desc", state.settings.desc);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("upgrade", upgrade);
            return data;
        });
        server.on("/capp/index/info", request -> {
            State.Courier courier = state.courierOf(request);
            Map<String, Object> counts = new LinkedHashMap<>();
            counts.put("unpickup_count", state.countOrders(courier, State.ORDER_DELIVERED));
            counts.put("expire_count", state.countOrders(courier, State.ORDER_OVERDUE));
            counts.put("abnormal_count", state.countOrders(courier, State.ORDER_ABNORMAL));
            return counts;
        });
    }

    /** The UserInfo shape the app stores. */
    static Map<String, Object> userInfo(State.Courier courier, String sid) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", courier.id);
        user.put("phone", courier.phone);
        user.put("name", courier.name);
        user.put("balance", courier.balance);
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("sid", sid);
        user.put("session", session);
        user.put("courier", courierInfo(courier));
        return user;
    }

    /** The courier's account, as the personal center and the recharge screen read it. */
    static Map<String, Object> account(State.Courier courier) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id", String.valueOf(courier.id));
        account.put("uid", String.valueOf(courier.id));
        account.put("phone", courier.phone);
        account.put("balance", courier.balance);
        account.put("main_balance", courier.balance);
        account.put("deputy_balance", 0);
        account.put("courier", courierInfo(courier));
        return account;
    }

        static Map<String, Object> courierInfo(State.Courier courier) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("status", courier.status);
        info.put("reject_reason", courier.reject_reason);
        return info;
    }
}
