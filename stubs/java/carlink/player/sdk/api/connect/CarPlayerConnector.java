// Stand-in for the car-link player connector: records each connection the app asks for.
package carlink.player.sdk.api.connect;

import android.content.Context;

public class CarPlayerConnector {

    private static CarPlayerConnector instance;

    public int connectCount;

    public static synchronized CarPlayerConnector getInstance() {
        if (instance == null) {
            instance = new CarPlayerConnector();
        }
        return instance;
    }

    public void connect(Context context) {
        connectCount++;
    }
}
