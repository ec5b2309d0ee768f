package com.example.kingnew.network;

import com.example.kingnew.network.http.ApiClient;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;

/**
 * The synchronous form of the HTTP client, for callers already off the main thread: a
 * module/action call whose raw answer body is returned.
 */
public class NetworkManager {

    public Object request(String module, String action, Object json) throws IOException {
        JSONObject body;
        try {
            body = json instanceof JSONObject ? (JSONObject) json
                    : new JSONObject(json == null ? "{}" : json.toString());
        } catch (Exception e) {
            throw new IOException(e);
        }
        try (Response response = ApiClient.getClient().newCall(ApiClient.buildRequest(
                ApiClient.moduleUrl(module, action), body)).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
