// Stand-in for the member centre library's request, written into the bundle sent to the member centre app.
package lib.membercenter.core.model;

import android.os.Bundle;

public abstract class BaseRequest {

    public abstract boolean checkArgs();

    // the base request has no fields of its own; subclasses add theirs
    public void toBundle(Bundle bundle) {
    }
}
