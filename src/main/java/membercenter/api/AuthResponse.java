/*
 * Response decoded from a Bundle: base fields first, then the authorized code, which is null when
 * its key is absent.
 */
package membercenter.api;

import android.os.Bundle;
import lib.membercenter.core.model.BaseResponse;

/**
 * Auth response, carries the authorized code.
 */
public class AuthResponse extends BaseResponse {

    /**
     * Authorized code
     */
    public String code;

    public AuthResponse() {
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        this.code = bundle.getString("opensdk_oauth_sendauth_resp_key_code");
    }

    /**
     * Decodes at once, unlike the empty constructor.
     */
    public AuthResponse(Bundle bundle) {
        super();
        fromBundle(bundle);
    }
}
