package calypso.Network;

import java.util.Vector;

/**
 * Is told how a run of the network client goes: its log lines, its progress and its result.
 * The progress dialog and the upgrade dialog call the same events by different names; each pair
 * below is one event, and an implementation overrides one name of each pair.
 */
public interface NetworkCallback {

    /** A line of the run's log, the last value of the vector: a text, or the hosts reached. */
    default void onLogEntry(Vector line) {
        onProgress(line);
    }

    default void onProgress(Vector line) {
        onLogEntry(line);
    }

    default void advanceProgress() {
    }

    default void completeProgress() {
    }

    /** The run ended: 0 done, 1 stopped, 2 no host reached (or failed). */
    default void onResult(Vector values, int code) {
        if (code == 0) {
            onComplete(values);
        } else {
            onError(values, code);
        }
    }

    default void onComplete(Vector values) {
        onResult(values, 0);
    }

    default void onError(Vector values, int code) {
        onResult(values, code);
    }

    default void connectionFailed() {
        onFailure();
    }

    default void onFailure() {
        connectionFailed();
    }
}
