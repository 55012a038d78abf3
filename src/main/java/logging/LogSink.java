/*
 * Receives tagged error and debug messages in place of the platform log.
 */
package logging;

public interface LogSink {
    void error(String tag, String msg);

    void debug(String tag, String msg);
}
