// Stand-in for the Aptiv multi-display manager: records the callbacks registered and the values sent to the displays.
package aptiv.multidisplay;

import java.util.ArrayList;
import java.util.List;

public class AptivMultiDisplayManager {

    public final List<AptivMultiDisplayCallback> callbacks = new ArrayList<>();
    public final List<MultiDisplayPropertyValue> notified = new ArrayList<>();

    public void registerCallback(AptivMultiDisplayCallback callback) {
        callbacks.add(callback);
    }

    public void notifyValue(int propertyId, Object value) {
        notified.add(new MultiDisplayPropertyValue(propertyId, value));
    }

    public interface AptivMultiDisplayCallback {
        void onErrorEvent(int id);

        void onChangeEvent(MultiDisplayPropertyValue value);
    }
}
