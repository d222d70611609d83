/*
 * Turns server error bodies into a checked exception whose message is the server's error text.
 * check and handleError are the same test under other names.
 */
package com.example.kingnew.error;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台返回的错误应答：{"error": "错误信息"}
 */
public class ApiResponseException extends Exception {

    public ApiResponseException(String message) {
        super(message);
    }

    /**
     * 应答是错误应答时抛出，带上后台的错误信息；其余应答（包括带 code 的）原样通过
     */
    public static void checkResponse(String response, Context context) throws ApiResponseException, JSONException {
        // Only text starting with "{" after trimming is parsed. So null, arrays and plain text
        // pass. {"error":"x"} throws with message x, and malformed text that starts with "{"
        // throws JSONException.
        if (response != null && response.trim().startsWith("{")) {
            JSONObject json = new JSONObject(response);
            if (json.has("error")) {
                throw new ApiResponseException(json.optString("error"));
            }
        }
    }

    public static void check(String response, Context context) throws ApiResponseException, JSONException {
        checkResponse(response, context);
    }

    public static void handleError(String response, Context context) throws ApiResponseException, JSONException {
        checkResponse(response, context);
    }
}
