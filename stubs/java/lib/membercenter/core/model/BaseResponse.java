// Stand-in for the member centre library's response, read from the bundle the member centre app returns.
package lib.membercenter.core.model;

import android.os.Bundle;

public class BaseResponse extends vendor.membercenter.sdk.model.BaseResponse {

    public static final String KEY_ERROR_CODE = "membercenter_resp_key_error_code";

    public void fromBundle(Bundle bundle) {
        errorCode = bundle.getInt(KEY_ERROR_CODE, -1);
    }
}
