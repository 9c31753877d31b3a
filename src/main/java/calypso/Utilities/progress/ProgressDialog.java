package calypso.Utilities.progress;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Dialog with a message and a bar that moves on every interval while its work runs; run it in
 * a thread of its own and close it when the work is done.
 */
public class ProgressDialog extends JDialog implements Runnable {
    private final JProgressBar bar = new JProgressBar(0, 10);
    private final long interval;
    private volatile boolean open = true;
    private final JLabel note;
    private calypso.Network.NetworkClient monitor;

    public ProgressDialog(Frame owner, String title, boolean modal, String message, long interval) {
        super(owner, title, modal);
        this.interval = interval;
        getContentPane().add(note = new JLabel(message), BorderLayout.NORTH);
        getContentPane().add(bar, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(owner);
    }

    /** A dialog placed over the given component (or its owner when there is none). */
    public ProgressDialog(Frame owner, java.awt.Component parent, String title, boolean modal, String message,
            long interval) {
        this(owner, title, modal, message, interval);
        if (parent != null) {
            setLocationRelativeTo(parent);
        }
    }

    /** The bar then stands still once the client's run has ended. */
    public void setMonitor(calypso.Network.NetworkClient monitor) {
        this.monitor = monitor;
    }

    public void setNote(String message) {
        SwingUtilities.invokeLater(() -> note.setText(message));
    }

    public void run() {
        while (open && (monitor == null || monitor.isRunning())) {
            SwingUtilities.invokeLater(() -> bar.setValue((bar.getValue() + 1) % (bar.getMaximum() + 1)));
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void close() {
        open = false;
        dispose();
    }
}
