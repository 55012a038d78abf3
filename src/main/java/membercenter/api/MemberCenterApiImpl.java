/*
 * Implements the member center API against one fixed package, keeping a context, a signature flag
 * and the registered app id. registerApp stores the id. sendRequest packs that id, the request's
 * Bundle and the fixed entry activity into launch parameters for IntentDispatcher. getSdkVersion
 * first confirms the package is installed, then reads an integer from its meta-data. handleIntent
 * works in reverse, turning a returned intent's extras into an AuthResponse for the listener.
 */
package membercenter.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import lib.membercenter.core.launch.IntentDispatcher;
import lib.membercenter.core.model.BaseRequest;
import logging.Logger;

/**
 * MemberCenterApiImpl
 *
 */
final class MemberCenterApiImpl implements MemberCenterApi {

    private static final String TAG = "MCApiImpl";

    private static final String CHAT_APP_PKG = "ecarx.membercenter";
    private static final String CHAT_ENTRY_ACTIVITY_NAME_PET_MSG = "ecarx.membercenter.stub.EntryActivity";

    /**
     * Stays null until registerApp succeeds; sendRequest passes it on either way.
     */
    private String appId;
    private boolean checkSignature = false;
    private boolean detached = false;
    private Context context;

    MemberCenterApiImpl(Context context, boolean checkSignature) {
        Logger.debug(TAG, "<init>, app = " + context.getPackageName() + ", checkSignature = " + checkSignature);
        this.context = context;
        this.checkSignature = checkSignature;
    }

    @Override
    public boolean registerApp(String appId) {

        if (detached) {
            throw new IllegalStateException("registerApp fail, ApiImpl has been detached");
        }

        // The checker shown returns true for either flag value, so registration fails only on a
        // null or empty appId.
        if (!SignatureChecker.checkAppSignature(context, CHAT_APP_PKG, checkSignature)) {
            Logger.error(TAG, "register app failed for app signature check failed");
            return false;
        }

        Logger.debug(TAG, "registerApp, appId = " + appId);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        this.appId = appId;
        return true;
    }

    public boolean isAppInstalled() {

        if (detached) {
            throw new IllegalStateException("unregisterApp fail, ApiImpl has been detached");
        }

        // A missing package surfaces as NameNotFoundException, which maps to false.
        try {
            if (context.getPackageManager().getPackageInfo(CHAT_APP_PKG, 
                    0) != null) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean handleIntent(Intent intent, ResponseListener listener) {

        // Without extras there is nothing to decode, so no response is delivered.
        if ((null == intent) || intent.getExtras() == null) {
            return false;
        }

        // A null listener, or an exception from decoding or from the listener itself, is caught
        // here and reported as false.
        try {
            Bundle bundle = intent.getExtras();
            listener.onResponse(new AuthResponse(bundle));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public int getSdkVersion() {

        if (detached) {
            throw new IllegalStateException("unregisterApp fail, ApiImpl has been detached");
        }

        boolean isOpenSuc = isAppInstalled();
        int version = 0;
        if (!isOpenSuc) {
            Logger.error(TAG, "open app failed, not installed or signature check failed");
            return 0;
        }

        try {
            // metaData is null when the package declares none. The resulting exception, like a
            // missing package, leaves version at 0, and so does an absent key.
            version = context.getPackageManager().getApplicationInfo(CHAT_APP_PKG, PackageManager.GET_META_DATA).metaData
                    .getInt("com.ecarx.opensdk.oauth_SDK_BUILD_VERSION", 0);
        } catch (Exception e) {
            Logger.error(TAG, "get from metaData failed : " + e.getMessage());
        }

        return version;
    }

    @Override
    public boolean sendRequest(BaseRequest req) {

        if (detached) {
            throw new IllegalStateException("unregisterApp fail, ApiImpl has been detached");
        }

        // Invalid arguments stop the request before any Bundle is built.
        if (!req.checkArgs()) {
            Logger.error(TAG, "sendReq checkArgs fail");
            return false;
        }
        
        IntentDispatcher.LaunchParams params = new IntentDispatcher.LaunchParams();
        Bundle data = new Bundle();
        // The request fills a fresh Bundle, so nothing from earlier calls carries over.
        req.toBundle(data);
        params.bundle = data;
        params.appId = appId;
        params.packageName = CHAT_APP_PKG;
        params.className = CHAT_ENTRY_ACTIVITY_NAME_PET_MSG;
        // The result is whatever the dispatcher reports for launching the entry activity.
        return IntentDispatcher.dispatch(context, params);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        Logger.setEnabled(enabled);
    }
}
