// Stand-in for the GDT ad SDK (not served by any registry): ads are a service that is not rebuilt
// here. Only the members that the app calls.
package com.qq.e.comm.util;

/** Why no ad came: a code and a message. */
public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
