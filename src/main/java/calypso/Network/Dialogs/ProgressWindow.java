package calypso.Network.Dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The log of an upgrade run, in a window of its own that can be shown while the run goes on.
 */
class ProgressWindow extends JFrame {
    private final JTextArea text = new JTextArea();

    ProgressWindow(UpgradeDialog dialog) {
        super(dialog.getTitle());
        text.setEditable(false);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        setSize(new Dimension(500, 300));
        setLocationRelativeTo(dialog);
    }

    void append(String line) {
        text.append(line + "\n");
        text.setCaretPosition(text.getDocument().getLength());
    }

    void reset() {
        text.setText("");
    }

    void close() {
        setVisible(false);
    }
}
