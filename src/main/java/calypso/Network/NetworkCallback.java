package calypso.Network;

import java.util.Vector;

/**
 * Is told how a run of the network client goes: its log lines, its progress and its result.
 */
public interface NetworkCallback {

    /** A line of the run's log, the last value of the vector: a text, or the hosts reached. */
    void onLogEntry(Vector line);

    void advanceProgress();

    void completeProgress();

    /** The run ended: 0 done, 1 stopped, 2 no host reached. */
    void onResult(Vector values, int code);

    void connectionFailed();
}
