// Stand-in for the Aptiv multi-display connection: connects at once and hands out one manager.
package aptiv.multidisplay;

import android.content.Context;

public class MultiDisplayInterface {

    private final ConnectionCallback callback;
    private AptivMultiDisplayManager manager;

    public MultiDisplayInterface(Context context, ConnectionCallback callback) {
        this.callback = callback;
    }

    public void connect() {
        manager = new AptivMultiDisplayManager();
        callback.onConncted();
    }

    public AptivMultiDisplayManager getManager() {
        return manager;
    }

    public interface ConnectionCallback {
        void onConncted();

        void onDisconnect();
    }
}
