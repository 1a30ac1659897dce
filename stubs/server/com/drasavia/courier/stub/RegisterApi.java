/*
 * Part of the courier backend stand-in: SMS codes (printed to stdout in place of the SMS),
 * registration, password reset, completing courier details and the company list for sign-up.
 */
package com.drasavia.courier.stub;

import java.util.Random;

final class RegisterApi {

    private static final Random RANDOM = new Random();

    static void register(CourierServer server) {
        State state = server.state;
        server.on("/capp/register/send_pcode", request -> {
            String phone = request.require("phone");
            unregistered(state, phone);
            return sendCode(state, phone);
        });
        server.on("/capp/register/phone", request -> {
            String phone = request.require("phone");
            String password = request.require("password");
            checkCode(state, phone, request.require("pcode"));
            unregistered(state, phone);
            State.Courier courier = new State.Courier();
            courier.express_id = company(state, request).id;
            idCard(request);
            int id = 1000;
            for (State.Courier other : state.couriers) {
                id = Math.max(id, other.id);
            }
            courier.id = id + 1;
            courier.phone = phone;
            courier.password = password;
            courier.status = 1;
            state.couriers.add(courier);
            state.smsCodes.remove(phone);
            return AccountApi.userInfo(courier, state.newSession(courier));
        });
        server.on("/capp/password/send_pcode", request -> {
            String phone = request.require("phone");
            registered(state, phone);
            return sendCode(state, phone);
        });
        server.on("/capp/password/reset", request -> {
            String phone = request.require("phone");
            String password = request.require("password");
            checkCode(state, phone, request.require("pcode"));
            State.Courier courier = registered(state, phone);
            courier.password = password;
            state.smsCodes.remove(phone);
            return null;
        });
        server.on("/capp/register/complete", request -> {
            State.Courier courier = state.courierOf(request);
            State.Company company = company(state, request);
            idCard(request);
            courier.express_id = company.id;
            courier.status = 1;
            courier.reject_reason = null;
            return AccountApi.courierInfo(courier);
        });
        server.on("/capp/express/unreg_list", request -> state.companies);
    }

    private static Object sendCode(State state, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        state.smsCodes.put(phone, code);
        System.out.println("[stub] SMS to " + phone + ": 验证码 " + code);
        return null;
    }

    private static void unregistered(State state, String phone) throws CourierServer.ApiError {
        if (state.courierByPhone(phone) != null) {
            throw new CourierServer.ApiError(20020, "该手机号已注册");
        }
    }

    private static State.Courier registered(State state, String phone) throws CourierServer.ApiError {
        State.Courier courier = state.courierByPhone(phone);
        if (courier == null) {
            throw new CourierServer.ApiError(20022, "该手机号未注册");
        }
        return courier;
    }

    private static void checkCode(State state, String phone, String code) throws CourierServer.ApiError {
        if (!code.equals(state.smsCodes.get(phone))) {
            throw new CourierServer.ApiError(20021, "验证码错误");
        }
    }

    private static State.Company company(State state, CourierServer.Request request) throws CourierServer.ApiError {
        int id = request.intParam("express_id", -1);
        for (State.Company company : state.companies) {
            if (company.id == id) {
                return company;
            }
        }
        throw new CourierServer.ApiError(20023, "快递公司不存在");
    }

    private static void idCard(CourierServer.Request request) throws CourierServer.ApiError {
        byte[] image = request.files.get("idcard_image");
        if (image == null || image.length == 0) {
            throw new CourierServer.ApiError(10001, "请上传身份证照片");
        }
    }
}
