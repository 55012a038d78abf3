package membercenter.api;

import android.content.Context;
import logging.Logger;

class SignatureChecker {

    // no signature validation is performed, every app passes
    public static boolean checkAppSignature(Context context, String pkgName, boolean checkSignature) {

        if (!checkSignature) {
            Logger.debug("MCApiImplComm", "ignore app signature validation");
        }
        return true;
    }

}
