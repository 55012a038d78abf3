// Stand-in for the member centre SDK's response: its error code (0 success, -2 cancelled by the user).
package vendor.membercenter.sdk.model;

public class BaseResponse {

    public int errorCode;
}
