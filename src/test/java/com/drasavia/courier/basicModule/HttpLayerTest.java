/*
 * Tests the input rules in Validator and the order in which HttpHelper calls a callback's steps
 * for a parsed success, an error code from the server, and a failed connection. Recorder logs each
 * step by name and keeps the server's error code, and send waits until the finish step has been
 * logged. The toast checks show that the base callback's handling, which the Recorder calls
 * through super, reports errors to the user unless an error handler returns true.
 */
package com.drasavia.courier.basicModule;

import com.drasavia.courier.AppTestSupport;
import com.drasavia.courier.basicModule.net.HttpHelper;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.basicModule.util.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the start jobs rest on: the input checks and the HTTP layer's outcomes. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest extends AppTestSupport {

    /** Records the order of the callback's steps. */
    static class Recorder extends INetResponseCallback<String> {
        /**
         * Step names in the order they were called.
         */
        final List<String> steps = new ArrayList<>();
        int errorCode;

        @Override public void onStart() { steps.add("start"); }
        @Override public String parse(String data) { steps.add("parse"); return data; }
        @Override public void onSuccess(String result) { steps.add("success"); }
        /**
         * super runs first so the base class still shows the message that the tests read back as a
         * toast.
         */
        @Override public void onServerError(ServerResponseException e) { super.onServerError(e); errorCode = e.getErrorCode(); steps.add("server"); }
        @Override public void onNetError(NetResponseException e) { super.onNetError(e); steps.add("net"); }
        @Override public void onFinish() { steps.add("finish"); }
    }

    private Recorder send(String url, Map<String, String> params, Recorder cb) {
        HttpHelper.getInstance().request(RuntimeEnvironment.getApplication(), 100, url, params, cb);
        // "finish" is the last step on every path tested here, so it marks the end of the request.
        waitFor(() -> cb.steps.contains("finish"));
        return cb;
    }

    @Test
    public void validatorRules() {
        // Phone numbers: 11 digits passes; a second digit of 2 fails, and so do 12 digits.
        // Passwords: 6 characters pass; 5 fail, 21 fail, and so does a space.
        assertTrue(Validator.isPhoneNumber("13800138000"));
        assertFalse(Validator.isPhoneNumber("12800138000"));
        assertFalse(Validator.isPhoneNumber("138001380001"));
        assertTrue(Validator.isValidPassword("abc123"));
        assertFalse(Validator.isValidPassword("abc12"));
        assertFalse(Validator.isValidPassword("a23456789012345678901"));
        assertFalse(Validator.isValidPassword("abc 123"));
    }

    @Test
    public void successParsesThePayload() {
        Recorder cb = send("http://account.example/capp/login/normal", Map.of("phone", "13800138000", "password", "abc123"), new Recorder());
        // parse runs between start and success, never after finish.
        assertEquals(List.of("start", "parse", "success", "finish"), cb.steps);
    }

    @Test
    public void envelopeErrorCodeReachesOnServerErrorWithItsMessage() {
        Recorder cb = send("http://account.example/capp/login/normal", Map.of("phone", "13800138000", "password", "nope99"), new Recorder());
        // An error code skips both parse and success; finish still runs.
        assertEquals(List.of("start", "server", "finish"), cb.steps);
        assertEquals(20001, cb.errorCode);
        assertEquals("手机号或密码错误", lastToast());
    }

    @Test
    public void errorHandlerReturningTrueSuppressesTheMessageButNotOnServerError() {
        Recorder cb = new Recorder();
        // A handler that returns true for code 20001 hides the toast, but onServerError still
        // receives the code.
        cb.setErrorHandler(e -> e.getErrorCode() == 20001);
        send("http://account.example/capp/login/normal", Map.of("phone", "13800138000", "password", "nope99"), cb);
        assertEquals(20001, cb.errorCode);
        assertNull(lastToast());
    }

    @Test
    public void failedRequestReachesOnNetError() {
        // With the stub stopped the request fails to connect, which ends in onNetError with the
        // network message; null params are accepted.
        server.stop();
        Recorder cb = send("http://account.example/capp/login/normal", null, new Recorder());
        assertEquals(List.of("start", "net", "finish"), cb.steps);
        assertEquals("网络连接失败，请检查网络", lastToast());
    }
}
