package com.example.kingnew.network.apiInterface;

/**
 * The answer of a backend call, delivered on the main thread: the raw body, or a message when
 * the call did not reach the server.
 */
public interface CommonOkhttpReqListener {

    void onSuccess(String body);

    void onError(String msg);
}
