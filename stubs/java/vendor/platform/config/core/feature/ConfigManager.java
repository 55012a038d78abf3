// Stand-in for the car platform's feature config: the feature stays off unless a test or run switches it on.
package vendor.platform.config.core.feature;

public class ConfigManager {

    private static ConfigManager instance;

    private boolean enabled;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
