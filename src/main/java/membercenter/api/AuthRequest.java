/*
 * Request that adds an authorization scope to the base request fields and writes it into a Bundle
 * for sending.
 */
package membercenter.api;

import android.os.Bundle;
import lib.membercenter.core.model.BaseRequest;

/**
 * Auth request, carries the requested scope.
 */
public class AuthRequest extends BaseRequest {

    /**
     * requested scope
     */
    public String scope;

    /**
     * Accepts any scope, including null.
     */
    @Override
    public boolean checkArgs() {
        return true;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("opensdk_oauth_sendauth_req_key_scope", scope);
    }

}
