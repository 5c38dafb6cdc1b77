package com.melrinia.cashdesk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.melrinia.cashdesk.client.bean.UserInfoDto;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import retrofit2.Response;
import standin.BackOfficeServer;

/** Sign-in and token renewal of the cloud client against the back office stand-in. */
public class HttpSourceTest {

    private static final String PASSWORD_HASH = "03a8b86d25d6a428f0d77f506bb86cd40a0c2ffc0652853bf4ed4cd6b1577faf"; // "1234"

    private BackOfficeServer office;
    private final List<String> refreshTokens = new ArrayList<>();
    private int logouts;
    private HttpSource source;

    @Before
    public void setUp() {
        office = BackOfficeServer.startLocal();
        // The third argument collects each refresh token the source stores. The fourth counts
        // logouts, which must stay 0 whenever renewal succeeds.
        source = new HttpSource(ServerAddress.resolve("http://203.0.113.146/cashdesk-api/v1/"), null, new Gson(),
                refreshTokens::add, () -> logouts++);
    }

    @Test
    public void signsInAndRenewsAnExpiredToken() throws Exception {
        office.addUser("+7 999 100-00-01", "1234");
        assertEquals(200, source.auth("+79991000001", PASSWORD_HASH, refreshTokens::add).code());
        String firstRefresh = source.getRefreshToken();

        Response<UserInfoDto> profile = source.httpServiceApi().getProfile().execute();
        assertEquals("+79991000001", profile.body().getLogin());

        // After expiry, the next profile call gets a 401. The source renews and retries, so the
        // caller still sees 200 with a new refresh token, and that token is also the last one
        // handed to the callback.
        office.expireAccessTokens();
        profile = source.httpServiceApi().getProfile().execute();
        assertEquals(200, profile.code());
        assertEquals("+79991000001", profile.body().getLogin());
        assertNotEquals(firstRefresh, source.getRefreshToken());
        assertEquals(source.getRefreshToken(), refreshTokens.get(refreshTokens.size() - 1));
        assertEquals(0, logouts);
    }

    @Test
    public void retryAfterTokenRenewedByAnotherCallUsesTheNewToken() throws Exception {
        office.addUser("79991000004", "1234");
        source.auth("+79991000004", PASSWORD_HASH, refreshTokens::add);
        HttpServiceApi api = source.httpServiceApi();
        office.expireAccessTokens();

        int[] code = new int[1];
        Thread call = new Thread(() -> {
            try {
                code[0] = api.getProfile().execute().code();
            } catch (Exception e) {
                code[0] = -1;
            }
        });
        // the other call renews the token while this one waits with its 401
        synchronized (source) {
            call.start();
            while (call.getState() != Thread.State.BLOCKED && call.isAlive()) {
                Thread.sleep(5);
            }
            assertEquals(200, source.renewToken());
        }
        call.join(10000);
        assertEquals(200, code[0]);
        assertEquals(0, logouts);
    }

    @Test
    public void wrongPasswordIsRefusedWithBadRequest() throws Exception {
        office.addUser("79991000002", "1234");
        // Passing "0000" where the hash belongs gives 400, and no refresh token is stored or
        // handed out.
        assertEquals(400, source.auth("+79991000002", "0000", refreshTokens::add).code());
        assertTrue(refreshTokens.isEmpty());
        assertEquals(null, source.getRefreshToken());
    }

    @Test
    public void refusedRenewalLogsOut() throws Exception {
        office.addUser("79991000003", "1234");
        source.auth("+79991000003", PASSWORD_HASH, refreshTokens::add);
        office.expireAccessTokens();
        // Replacing the refresh token makes the renewal fail, so the call fails and exactly one
        // logout is counted.
        source.setRefreshToken("revoked");

        assertFalse(source.httpServiceApi().getProfile().execute().isSuccessful());
        assertEquals(1, logouts);
    }
}
