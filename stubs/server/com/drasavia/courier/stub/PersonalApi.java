/*
 * Part of the courier backend stand-in: the personal center (account, password change, feedback
 * and its conversation, the message center) and the plain HTML pages its WebView opens.
 */
package com.drasavia.courier.stub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PersonalApi {

    static void register(CourierServer server) {
        State state = server.state;
        server.on("/capp/account/getbyuid", request -> {
            return AccountApi.account(state.courierOf(request));
        });
        server.on("/capp/password/update", request -> {
            State.Courier courier = state.courierOf(request);
            if (!courier.password.equals(request.require("old_password"))) {
                throw new CourierServer.ApiError(20002, "原密码错误");
            }
            courier.password = request.require("new_password");
            return AccountApi.userInfo(courier, request.get("sid"));
        });
        server.on("/capp/feedback/list", request -> {
            State.Courier courier = state.courierOf(request);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int i = state.feedbacks.size() - 1; i >= 0; i--) {
                State.Feedback feedback = state.feedbacks.get(i);
                if (feedback.courier_id == courier.id) {
                    mine.add(feedbackInfo(feedback));
                }
            }
            return page(mine, request);
        });
        server.on("/capp/feedback/submit", request -> {
            State.Courier courier = state.courierOf(request);
            State.Feedback feedback = new State.Feedback();
            feedback.id = state.feedbacks.size() + 1;
            feedback.courier_id = courier.id;
            feedback.content = request.require("content");
            feedback.create_time = now();
            for (int i = 1; i <= 3; i++) {
                if (request.files.containsKey("image" + i)) {
                    feedback.images++;
                }
            }
            state.feedbacks.add(feedback);
            return feedbackInfo(feedback);
        });
        server.on("/capp/feedback/detail", request -> {
            State.Feedback feedback = feedbackOf(state, request);
            List<Map<String, Object>> replies = new ArrayList<>();
            for (State.FeedbackReply reply : feedback.replies) {
                replies.add(replyInfo(feedback, reply));
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("reply_count", replies.size());
            detail.put("feedback", feedbackInfo(feedback));
            detail.put("reply_list", replies);
            return detail;
        });
        server.on("/capp/feedback/reply/submit", request -> {
            State.Feedback feedback = feedbackOf(state, request);
            State.FeedbackReply reply = new State.FeedbackReply();
            reply.id = feedback.replies.size() + 1;
            reply.content = request.require("content");
            reply.create_time = now();
            feedback.replies.add(reply);
            return replyInfo(feedback, reply);
        });
        server.on("/capp/notice_list", request -> {
            State.Courier courier = state.courierOf(request);
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Notice notice : state.notices) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", notice.id);
                info.put("title", notice.title);
                info.put("content", notice.content);
                info.put("create_time", notice.create_time);
                info.put("issend", 1);
                info.put("isread", notice.read_by.contains(courier.id) ? 1 : 0);
                info.put("type", request.intParam("TYPE", 0));
                list.add(info);
            }
            list.sort((a, b) -> ((String) b.get("create_time")).compareTo((String) a.get("create_time")));
            return page(list, request);
        });
        server.onRaw("/web/notice/detail", (request, exchange) -> {
            String body;
            synchronized (state) {
                State.Notice notice = null;
                for (State.Notice n : state.notices) {
                    if (n.id == request.intParam("notice_id", -1)) {
                        notice = n;
                    }
                }
                int uid = request.intParam("uid", -1);
                if (notice == null) {
                    body = "<p>消息不存在</p>";
                } else {
                    if (!notice.read_by.contains(uid)) {
                        notice.read_by.add(uid);
                    }
                    body = "<h3>" + notice.title + "</h3><p>" + notice.create_time + "</p><p>" + notice.content + "</p>";
                }
            }
            html(exchange, "消息详情", body);
        });
        server.onRaw("/capp/user/contact", (request, exchange) -> html(exchange, "联系我们",
                "<p>客服电话：<a href=\"tel:4008001234\">400-800-1234</a></p><p>服务时间：每天 9:00-21:00</p>"));
        server.onRaw("/capp/user/about", (request, exchange) -> html(exchange, "关于",
                "<h3>快递员客户端</h3><p>版本 " + (request.get("version") == null ? "" : request.get("version")) + "</p><p>智能快递柜投递助手</p>"));
    }

    private static State.Feedback feedbackOf(State state, CourierServer.Request request) throws CourierServer.ApiError {
        State.Courier courier = state.courierOf(request);
        int id = request.intParam("feedback_id", -1);
        for (State.Feedback feedback : state.feedbacks) {
            if (feedback.id == id && feedback.courier_id == courier.id) {
                return feedback;
            }
        }
        throw new CourierServer.ApiError(30001, "反馈不存在");
    }

    /** The app's FeedBack.FeedBackInfo of a feedback: the service's last reply, if any, is its reply. */
    private static Map<String, Object> feedbackInfo(State.Feedback feedback) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", String.valueOf(feedback.id));
        info.put("content", feedback.content);
        info.put("create_time", feedback.create_time);
        State.FeedbackReply answer = null;
        for (State.FeedbackReply reply : feedback.replies) {
            if (reply.is_inner == 1) {
                answer = reply;
            }
        }
        info.put("reply_content", answer == null ? null : answer.content);
        info.put("reply_time", answer == null ? null : answer.create_time);
        info.put("status", answer == null ? 0 : 1);
        info.put("is_inner", 0);
        return info;
    }

    private static Map<String, Object> replyInfo(State.Feedback feedback, State.FeedbackReply reply) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", String.valueOf(reply.id));
        info.put("feedback_id", String.valueOf(feedback.id));
        info.put("uid", reply.is_inner == 1 ? null : String.valueOf(feedback.courier_id));
        info.put("content", reply.content);
        info.put("create_time", reply.create_time);
        info.put("is_inner", reply.is_inner);
        return info;
    }

    /** {count, list} of the request's page (page from 1, psize rows). */
    private static Map<String, Object> page(List<Map<String, Object>> all, CourierServer.Request request) {
        int size = Math.max(1, request.intParam("psize", 15));
        int from = Math.min(all.size(), (Math.max(1, request.intParam("page", 1)) - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", all.size());
        data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return data;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void html(com.sun.net.httpserver.HttpExchange exchange, String title, String body) throws java.io.IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        CourierServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
