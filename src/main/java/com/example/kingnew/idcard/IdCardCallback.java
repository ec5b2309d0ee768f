package com.example.kingnew.idcard;

import com.example.kingnew.javabean.GetIdentifyBean;

/**
 * The answer of an ID-card photo recognition (IdCardScanApi.recognizeIdCard).
 */
public interface IdCardCallback {

    void onSuccess(GetIdentifyBean result);

    void onFailure(String message);
}
