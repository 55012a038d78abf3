package membercenter.api;

import android.content.Intent;
import lib.membercenter.core.model.BaseRequest;

/**
 * MemberCenterApi, used to register an app id, send requests to the member center app and handle its responses.
 * <br>Steps:
 * <br>1. create api instance by {@link MemberCenterApiFactory#createApi}.
 * <br>2. register your app by {@link #registerApp}
 * <br>3. send a request by {@link #sendRequest}, which starts the member center app; decode the returned intent by {@link #handleIntent}.
 *
 */
public interface MemberCenterApi {

    /**
     * Register the app id that is sent along with every request.
     * @param appId app id.
     * @return true if register suc, otherwise fail.
     */
    boolean registerApp(String appId);

    /**
     * Send request to the member center app by starting its entry activity with the request data.
     * @param request request
     * @return true if sendReq suc, otherwise fail.
     */
    boolean sendRequest(BaseRequest request);

    /**
     * Get the sdk build version declared in the meta-data of the member center app.
     * @return version, or 0 if it is not available
     */
    int getSdkVersion();

    /**
     * Decode response intent and deliver it as an {@link AuthResponse} to the listener.
     * @param intent intent
     * @param responseListener response listener
     * @return true if handle ret suc, otherwise fail
     */
    boolean handleIntent(Intent intent, ResponseListener responseListener);

    /**
     * Config log, both debug and error log will be enabled or disabled. Default logging is disabled.
     * @param enabled if true, log will be output,otherwise disable.
     */
    void setLogEnabled(boolean enabled);
}
