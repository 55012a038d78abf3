package com.ximalaya.ting.android.car.f.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ximalaya.ting.android.car.CarCore;
import com.ximalaya.ting.android.car.base.ErrorResponse;
import com.ximalaya.ting.android.car.base.ResultCallback;
import com.ximalaya.ting.android.car.base.util.AppInfo;
import com.ximalaya.ting.android.car.carbusiness.reqeust.api.RadioRequest;
import com.ximalaya.ting.android.car.carbusiness.reqeust.endpoint.ApiUrls;
import com.ximalaya.ting.android.car.opensdk.model.extra.IOTPage;
import com.ximalaya.ting.android.car.opensdk.model.live.radio.IOTRadio;
import com.ximalaya.ting.android.opensdk.constants.SdkConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.DataTransfer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import contentserver.ContentServer;

/**
 * Tests send requests through CarHttpClient to a ContentServer started before each test, then
 * check the requests it received and the results handed back. await passes a Result into the call,
 * then sleeps and drains the main looper until a callback marks it done, failing after five
 * seconds. setUp sets the host property and then initialises CarCore, CommonRequest with device id
 * dev-42, and CarHttpClient, all before any request. The tests cover the common parameters and
 * session token added to GET and POST, error answers and parser failures reaching onError, and one
 * page of a radio category.
 */
@RunWith(RobolectricTestRunner.class)
public class CarHttpClientTest {

    /**
     * Holds whichever callback arrived, and done tells await to stop waiting.
     */
    private static class Result<T> implements ResultCallback<T> {
        boolean done;
        T data;
        ErrorResponse error;

        public void onSuccess(T res) { data = res; done = true; }

        public void onError(ErrorResponse status) { error = status; done = true; }
    }

    /** Sends through call and waits (OkHttp runs on its own threads) until the callback arrived on the main looper. */
    private static <T> Result<T> await(Consumer<Result<T>> call) throws InterruptedException {
        Result<T> result = new Result<>();
        call.accept(result);
        long deadline = System.currentTimeMillis() + 5000;
        // Callbacks posted to the main thread run only when its shadow looper is idled, so the
        // loop both waits and drains them.
        while (!result.done && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", result.done);
        return result;
    }

    @Before
    public void setUp() throws Exception {
        // The xm.host property is set before the clients are initialised, and tearDown clears it
        // again.
        System.setProperty("xm.host", ContentServer.start());
        Context context = RuntimeEnvironment.getApplication();
        CarCore.getInstance().init(context);
        CommonRequest.getInstance().a(context, "dev-42");
        CarHttpClient.getInstance().init(context, AppInfo.getAppKey());
    }

    @After
    public void tearDown() {
        System.clearProperty("xm.host");
    }

    @Test
    public void getAndPostCarryCommonParamsAndTheSessionToken() throws Exception {
        // The saved session token is sent as access_token in place of the caller's "caller-token".
        DataTransfer.getInstance().saveLoginInfo("session-token", "refresh", 3600, "1");
        Map<String, String> params = new HashMap<>();
        params.put("q", "交通");
        params.put("access_token", "caller-token");
        await(cb -> CarHttpClient.getInstance().get(ApiUrls.searchRadiosUrl(), params, cb, body -> body));
        await(cb -> CarHttpClient.getInstance().post(ApiUrls.searchRadiosUrl(), params, cb, body -> body));

        List<String> received = ContentServer.received();
        // Exactly one request is received per call, GET first and then POST, and both carry the
        // same parameters.
        assertEquals(2, received.size());
        assertTrue(received.get(0).startsWith("GET "));
        assertTrue(received.get(1).startsWith("POST "));
        for (String line : received) {
            // The trailing comma after app_key makes the check match the whole key, while
            // app_version_code only has to be present.
            for (String param : new String[]{"q=交通", "app_key=" + AppInfo.getAppKey() + ",", "device_id=dev-42",
                    "sdk_version=" + SdkConstants.SDK_VERSION, "client_os_type=2", "app_version_code=", "access_token=session-token"}) {
                assertTrue(line + " lacks " + param, line.contains(param));
            }
        }
    }

    @Test
    public void errorAnswersAndParseFailuresReachOnErrorAsErrorResponse() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("id", "1001");
        // Without a session, the subscribe endpoint answers 401 with 未登录, and these arrive in
        // onError as status and message.
        Result<Object> refused = await(cb -> CarHttpClient.getInstance().post(ApiUrls.subscribeAddUrl(), params, cb, body -> body));
        assertNull(refused.data);
        assertEquals(401, refused.error.getStatus());
        assertEquals("未登录", refused.error.getMessage());

        // Null params are accepted, and a parser that throws yields status 1007 with the
        // exception's message and no data.
        Result<Object> unparsed = await(cb -> CarHttpClient.getInstance().get(ApiUrls.searchRadiosUrl(), null, cb, body -> {
            throw new IllegalStateException("bad body");
        }));
        assertNull(unparsed.data);
        assertEquals(1007, unparsed.error.getStatus());
        assertEquals("bad body", unparsed.error.getMessage());
    }

    @Test
    public void radioRequestPagesACategoryOfTheCatalogue() throws Exception {
        // With arguments 1 and 1, the page holds one radio out of a total of two.
        Result<IOTPage<IOTRadio>> page = await(cb -> RadioRequest.getCategoryRadios(1, 1, cb));
        assertEquals(2, page.data.getTotal());
        assertEquals(1, page.data.getItems().size());
        assertEquals("杭州交通经济广播", page.data.getItems().get(0).getName());
    }
}
