/*
 * Exercises the app's HTTP clients (ApiClient2, ApiClient, Niu68Client, NetConfig and the JSON
 * request converter) against a BackendStub started by TestSupport, with a fresh user and session
 * token set for each test. Every asynchronous call reports through one shared listener, which
 * writes either the success body or "failed: " plus the error into the answer reference. await
 * polls until that reference is filled. Tests then check the returned JSON or the stub's own user
 * record, so they show that a change reached the server and not only that a response came back.
 */
package com.example.kingnew.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.example.kingnew.TestSupport;
import com.example.kingnew.error.ApiResponseException;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.utils.UserSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendStub;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    private BackendStub stub;
    private BackendStub.User user;
    /**
     * Holds the one result of the call under test. It starts null and the listener writes it once
     * per test, which is how await knows the request has finished.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();
    /**
     * The "failed: " prefix lets a test tell a transport failure from a server answer by the text
     * alone, as anHttpErrorStatusIsAFailure does with "failed: 404".
     */
    private final CommonOkhttpReqListener listener = new CommonOkhttpReqListener() {
        public void onSuccess(String response) {
            answer.set(response);
        }

        public void onError(String error) {
            answer.set("failed: " + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        stub = TestSupport.start();
        // The phone is "139" plus the low eight digits of nanoTime, so each test registers a
        // distinct user in the stub. The store name set here is what the update tests later
        // replace.
        user = stub.addUser("139" + System.nanoTime() % 100000000, "123456", "一店");
        // The token is set before any request, so calls that carry it are accepted as this user.
        UserSession.token = stub.issueToken(user);
    }

    /**
     * Blocks in TestSupport.waitFor until the listener has set answer, then returns whichever
     * success body or "failed: " text arrived.
     */
    private String await() throws Exception {
        TestSupport.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void formPostCarriesTokenAndParams() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", user.stores.get(0).storeId);
        params.put("name", "新名");
        // A null-valued entry is included to check that the form request still goes through with
        // it present.
        params.put("unused", null);
        ApiClient2.request(1, 2, "organization", "update-store-name", params, listener);
        assertEquals(200, new JSONObject(await()).getInt("code"));
        // Reading the stub's store record, and not only code 200, proves that the form fields
        // reached the server.
        assertEquals("新名", user.stores.get(0).name);
    }

    @Test
    public void jsonPostCarriesBody() throws Exception {
        JSONObject body = new JSONObject().put("storeId", user.stores.get(0).storeId).put("name", "JSON店");
        ApiClient2.post("organization/update-store-name", body, listener);
        await();
        assertEquals("JSON店", user.stores.get(0).name);
    }

    @Test
    public void errorAnswerThrowsWithItsMessage() throws Exception {
        ApiClient2.get("organization/update-store-name", new JSONObject(), listener);
        try {
            // checkResponse is expected to throw on the stub's error answer, carrying the server's
            // message as its own.
            ApiResponseException.checkResponse(await(), null);
            throw new AssertionError("no exception");
        } catch (ApiResponseException e) {
            assertEquals("店铺名不能为空", e.getMessage());
        }
    }

    @Test
    public void jsonGetCarriesTokenAndEncodedParams() throws Exception {
        ApiClient2.get("organization/update-store-name",
                new JSONObject().put("storeId", user.stores.get(0).storeId).put("name", "A&B 店=1"), listener);
        assertEquals(200, new JSONObject(await()).getInt("code"));
        assertEquals("A&B 店=1", user.stores.get(0).name);
    }

    @Test
    public void anHttpErrorStatusIsAFailure() throws Exception {
        ApiClient2.get("no/such", new JSONObject(), listener);
        assertTrue(await().startsWith("failed: 404"));
        // The synchronous path reports the same 404 without a listener, as a JSON text with an
        // "error" field.
        assertTrue(ApiClient.requestSync("no", "such", new HashMap<>(), true).contains("\"error\":\"404"));
    }

    @Test
    public void withoutTokenTheUserIsUnknown() throws Exception {
        // With an empty token the server treats the caller as not logged in and answers with the
        // 请先登录 message.
        UserSession.token = "";
        ApiClient2.requestJson(1, 2, "organization/update-store-name", new JSONObject(), listener);
        assertTrue(await().contains("请先登录"));
    }

    @Test
    public void urlParamGetSendsNoToken() throws Exception {
        ApiClient2.postJson("organization/update-store-name",
                new JSONObject().put("storeId", user.stores.get(0).storeId).put("name", "x"), listener);
        assertTrue(await().contains("请先登录"));
        // The unchanged name confirms that the server refused the request before touching the
        // store.
        assertEquals("一店", user.stores.get(0).name);
    }

    @Test
    public void partnerGetReachesTheConfiguredHost() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 2);
        // Niu68Client targets its own configured host. The stub echoes back the api name and the
        // data it received, so page 2 returns as the string "2".
        Niu68Client.get("goods", "list", params, listener);
        JSONObject json = new JSONObject(await());
        assertEquals("list", json.getString("api"));
        assertEquals("2", json.getJSONObject("data").getString("page"));
    }

    @Test
    public void serverAddressComesFromTheClientIpSetting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // clientIp is written into the company SharedPreferences and the base URL is reset to
        // empty, so NetConfig takes its address from that setting, as the next assertion confirms.
        context.getSharedPreferences(Constants.SP_NAME_COMPANY, 0).edit().putString("clientIp", stub.url()).commit();
        NetConfig.setBaseUrl("");
        assertEquals(stub.url(), NetConfig.getBaseUrl());
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", user.stores.get(0).storeId);
        params.put("name", "设置店");
        ApiClient.post("organization", "update-store-name", params, listener);
        await();
        assertEquals("设置店", user.stores.get(0).name);
    }

    @Test
    public void bodyObjectsGoOutAsGsonJson() throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("name", "店");
        // Builds a request body straight from the factory's Map converter, with no Retrofit
        // instance; writing it into an okio Buffer exposes the exact bytes that would be sent.
        okhttp3.RequestBody request = ((retrofit2.Converter<Object, okhttp3.RequestBody>) new JsonRequestConverterFactory()
                .requestBodyConverter(Map.class, null, null, null)).convert(body);
        Buffer buffer = new Buffer();
        request.writeTo(buffer);
        assertEquals("{\"name\":\"店\"}", buffer.readUtf8());
        assertTrue(request.contentType().toString().startsWith("application/json"));
    }
}
