/*
 * Drives ApiClient's post, request and sendRequest against the test server and records what
 * reaches a CommonOkhttpReqListener. Each callback notes whether it ran on the main looper, so the
 * tests can show that answers and network failures are both delivered on the main thread.
 * ResponseException.checkResponse then turns an error body into an exception carrying the server's
 * code and message.
 */
package com.example.kingnew.network.http;

import android.os.Looper;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.server.Db;
import com.example.kingnew.util.ToastUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ApiClientTest extends AppTestBase {

    private String body;
    private String error;
    private boolean onMainThread;

    private final CommonOkhttpReqListener listener = new CommonOkhttpReqListener() {
        @Override
        public void onSuccess(String answer) {
            // The looper is compared inside the callback, so the flag reflects the thread that
            // delivered the answer, not the test thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            body = answer;
        }

        @Override
        public void onError(String msg) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            error = msg;
        }
    };

    private Map<String, Object> login(String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", Db.OWNER_ACCOUNT);
        params.put("password", password);
        return params;
    }

    @Test
    public void moduleActionAnswerReachesTheListenerOnTheMainThread() throws Exception {
        ApiClient.post("user", "login", login(Db.OWNER_PASSWORD), listener);
        waitFor(() -> body != null);

        assertTrue(onMainThread);
        ResponseException.checkResponse(body);
        assertEquals(server.db.userByAccount(Db.OWNER_ACCOUNT).token, new JSONObject(body).getString("token"));
    }

    @Test
    public void errorAnswerRaisesResponseExceptionWithTheServersCode() {
        // An error answer still arrives through onSuccess as a plain body; the error is raised
        // only when the body is checked.
        ApiClient.request("user", "login", login("wrong"), listener, false);
        waitFor(() -> body != null);

        try {
            ResponseException.checkResponse(body, null);
            fail("an error answer must raise");
        } catch (ResponseException e) {
            // Code 1 and the message are read from the server's error body; a wrong password for
            // the owner gives this pair.
            assertEquals(1, e.getCode());
            assertEquals("账号或密码错误", e.getMessage());
        }
    }

    @Test
    public void unreachableServerGivesTheNetworkErrorOnTheMainThread() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves
        // that port with nothing listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The kingnew.api system property points the client at the closed port; a refused
        // connection reaches onError with the shared network-error text.
        System.setProperty("kingnew.api", "http://127.0.0.1:" + closedPort + "/");
        ApiClient.sendRequest("bonus/getBonus", new JSONObject(), listener);
        waitFor(() -> error != null);

        assertTrue(onMainThread);
        assertEquals(ToastUtil.NETWORK_ERROR_MESSAGE, error);
    }
}
