package membercenter.api;

import lib.membercenter.core.model.BaseResponse;

/**
 * The result data will be wrapped as a {@link BaseResponse}, which you can get by
 * invoke {@link MemberCenterApi#handleIntent}.
 */
public interface ResponseListener {

    /**
     * Invoked when handle ret return, with a response {@link BaseResponse}
     * that contains the result data.
     * @param response response, an {@link AuthResponse}.
     */
    void onResponse(BaseResponse response);
}
