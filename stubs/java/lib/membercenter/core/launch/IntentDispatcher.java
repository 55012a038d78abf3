// Stand-in for the member centre library's launcher: starts the member centre app with a request and records it.
package lib.membercenter.core.launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import lib.membercenter.core.model.BaseResponse;

public class IntentDispatcher {

    public static final String KEY_APP_ID = "membercenter_req_key_app_id";

    public static final List<LaunchParams> dispatched = new ArrayList<>();

    public static boolean dispatch(Context context, LaunchParams params) {
        dispatched.add(params);
        Intent intent = new Intent();
        intent.setClassName(params.packageName, params.className);
        intent.putExtras(params.bundle);
        intent.putExtra(KEY_APP_ID, params.appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    // the member centre app answers by starting the caller's entry activity with its result
    public static void respond(Context context, String entryActivity, int errorCode, Bundle data) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), entryActivity);
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra(BaseResponse.KEY_ERROR_CODE, errorCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class LaunchParams {
        public Bundle bundle;
        public String appId;
        public String packageName;
        public String className;
    }
}
