package membercenter.api;

import android.content.Context;

/**
 * MemberCenterApiFactory
 *
 */
public class MemberCenterApiFactory {

    /**
     * Create member center api.
     * @param context context
     * @return member center api
     */
    public static MemberCenterApi createApi(Context context) {
        //default not check against signature
        return createApiChecked(context, false);
    }
    
    /**
     * Create member center api.
     * @param context context
     * @param checkSignature check signature.
     * @return member center api
     */
    public static MemberCenterApi createApiChecked(Context context, boolean checkSignature) {
        return new MemberCenterApiImpl(context, checkSignature);
    }
}
