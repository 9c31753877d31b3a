/*
 * Builds a Swing panel with three on/off options, a submit button and a remember box, and writes
 * the options the user changed through the shared Database session. The constructor reads the
 * login's records to pick a mode (MODE_NONE, MODE_SELECT or -1), reads a stored name, lays out the
 * controls, resets every option to STATE_UNCHANGED and wires the listeners. The option listeners
 * move a button out of STATE_UNCHANGED. The submit listener checks that at least one option
 * changed and calls the SyncDialog's startSync. submit() turns auto-commit off, writes through
 * saveSettings or submitSelections according to mode, then either starts a SaveWorker thread or
 * calls finish, which commits or rolls back, restores auto-commit and reports to the SyncDialog.
 */
package calypso.tools.multimedia;

import calypso.Configuration.ServerConfig;
import calypso.Utilities.OptionButton;
import calypso.Utilities.Utils;
import calypso.Database;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SettingsPanel extends JPanel
{

    /**
     * Logger.getLogger returns one shared instance per name, so every panel logs through the same
     * logger; the constructor gives it the handler from Utils.
     */
    private Logger logger;
    /**
     * Loaded once when the class loads; getLocalizedString falls back to a default text when a key
     * is missing.
     */
    static ResourceBundle bundle;
    public static final int MODE_NONE = 0;
    public static final int MODE_SELECT = 1;
    /**
     * Stays -1 unless loadConfig finds a matching record; with -1, canSubmit writes nothing and
     * returns true.
     */
    int mode;
    String login;
    /**
     * Name read from the stored row by loadStoredName; saveSettings appends it to its statement
     * and loadSelections compares it with the login.
     */
    String savedLogin;
    SyncDialog listener;
    /**
     * Set only through markFinished, which SubmitListener calls; read back through isFinished.
     */
    boolean done;
    /**
     * Empty unless loadConfig keeps a single two-value server entry; submit hands it to the
     * SaveWorker.
     */
    Vector items;
    Database session;
    JPanel contentPanel;
    JPanel centerPanel;
    JPanel actionPanel;
    TitledBorder actionBorder;
    OptionButton primaryOption;
    OptionButton secondaryOption;
    JPanel optionsPanel;
    TitledBorder optionsBorder;
    OptionButton tertiaryOption;
    GridBagLayout optionsLayout;
    GridBagLayout actionLayout;
    GridBagLayout centerLayout;
    BorderLayout topLayout;
    BorderLayout rootLayout;
    JPanel buttonPanel;
    JButton submitButton;
    JCheckBox rememberCheckBox;
    GridBagLayout buttonLayout;
    /**
     * Read on every call, so switching it changes behaviour at once; several methods take extra
     * branches when it is true.
     */
    public static boolean debug;

    /**
     * Static initialisers run in textual order, so strings is still null here; this block calls
     * decodeString directly and must not read strings.
     */
    static 
    {
        bundle = ResourceBundle.getBundle(decodeString(toXorChars("")));
    }

    public SettingsPanel(SyncDialog listener, String login, Database session)
    {
        logger = Logger.getLogger(strings[54]);
        // Every field gets a default before the try, so none is null if the try stops partway.
        mode = -1;
        this.login = "";
        savedLogin = "";
        this.listener = null;
        done = false;
        items = new Vector(0);
        this.session = null;
        contentPanel = new JPanel();
        centerPanel = new JPanel();
        actionPanel = new JPanel();
        primaryOption = new OptionButton("", OptionButton.STATE_DEFAULT);
        secondaryOption = new OptionButton("", OptionButton.STATE_DEFAULT);
        optionsPanel = new JPanel();
        tertiaryOption = new OptionButton("", OptionButton.STATE_DEFAULT);
        optionsLayout = new GridBagLayout();
        actionLayout = new GridBagLayout();
        centerLayout = new GridBagLayout();
        topLayout = new BorderLayout();
        rootLayout = new BorderLayout();
        buttonPanel = new JPanel();
        submitButton = new JButton();
        rememberCheckBox = new JCheckBox();
        buttonLayout = new GridBagLayout();
        try
        {
            FileHandler handler = Utils.getLogHandler();
            // Removing the handler before adding it keeps the shared logger from holding the same
            // handler twice when more than one panel is built.
            logger.removeHandler(handler);
            logger.addHandler(handler);
            logger.setLevel(handler.getLevel());
            logEntering(strings[55]);
            this.session = session;
            // A null login throws here; the catch below logs it and the rest of the setup (layout,
            // listeners) is skipped.
            this.login = login.trim();
            this.listener = listener;
            // loadConfig must run before buildLayout, because buildLayout puts mode into the
            // submit button's text key; the checkbox and button settings it makes stay in force
            // afterwards.
            loadConfig();
            loadStoredName();
            buildLayout();
            // Runs after layout so every option starts as STATE_UNCHANGED and only later clicks
            // count as changes.
            clearOptions();
            attachListeners();
        }
        catch(Exception ex)
        {
            // The panel may be left half built; the failure is only logged, never rethrown.
            logThrown(strings[55], ex);
            logExiting(strings[55]);
        }
    }

    private void buildLayout()
        throws Exception
    {
        logEntering(strings[32]);
        // Both titled borders use the same etched style; their titles come from the bundle with
        // defaults.
        actionBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), getLocalizedString(strings[20], strings[23]));
        optionsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), getLocalizedString(strings[35], strings[17]));
        setLayout(rootLayout);
        contentPanel.setLayout(topLayout);
        centerPanel.setLayout(centerLayout);
        actionPanel.setLayout(actionLayout);
        actionPanel.setBorder(actionBorder);
        primaryOption.setActionCommand(strings[26]);
        primaryOption.setText(getLocalizedString(strings[31], strings[33]));
        secondaryOption.setActionCommand(strings[30]);
        secondaryOption.setText(getLocalizedString(strings[28], strings[25]));
        optionsPanel.setBorder(optionsBorder);
        optionsPanel.setLayout(optionsLayout);
        tertiaryOption.setText(getLocalizedString(strings[19], strings[34]));
        buttonPanel.setLayout(buttonLayout);
        // The key ends with the mode number, so the label differs per mode: mode 1 looks up the
        // base key followed by "1", mode -1 the base key followed by "-1".
        submitButton.setText(getLocalizedString(strings[29] + mode, strings[18]));
        rememberCheckBox.setText(getLocalizedString(strings[22], strings[27]));
        // Root is a BorderLayout holding contentPanel, which holds centerPanel; centerPanel lays
        // out three grid columns: actions at x 0, options at x 1, buttons at x 2.
        add(contentPanel, strings[24]);
        contentPanel.add(centerPanel, strings[21]);
        centerPanel.add(actionPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 6, 15, 0), 0, 0));
        actionPanel.add(primaryOption, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 7, 0, 7), 19, 0));
        actionPanel.add(secondaryOption, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 7, 11, 7), 9, 0));
        centerPanel.add(optionsPanel, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 15, 0), 0, 0));
        optionsPanel.add(tertiaryOption, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 45, 6), 32, 0));
        // Unlike the other two columns, the button column is anchored to the top, with extra
        // internal padding.
        centerPanel.add(buttonPanel, new GridBagConstraints(2, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 10, 15, 19), 5, 23));
        buttonPanel.add(submitButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 25), 0, 2));
        buttonPanel.add(rememberCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(12, 10, 10, 5), 0, 0));
        logExiting(strings[32]);
    }

    private void attachListeners()
    {
        logEntering(strings[53]);
        // All three option buttons get listeners of one shared behaviour; the subclasses only
        // change the type.
        primaryOption.addActionListener(new PrimaryOptionListener(this));
        secondaryOption.addActionListener(new SecondaryOptionListener(this));
        tertiaryOption.addActionListener(new TertiaryOptionListener(this));
        submitButton.addActionListener(new SubmitListener(this));
        logExiting(strings[53]);
    }

    /**
     * Chooses the mode from the login: MODE_NONE when the first lookup finds exactly one row, else
     * MODE_SELECT when the second does, else mode stays -1. Any exception is logged and leaves the
     * values set so far.
     */
    private void loadConfig()
    {
        try
        {
            Vector columns = new Vector(1);
            columns.add(strings[2]);
            // Logins of 12 characters or more skip the first lookup and go straight to the second.
            if(login.length() < 12)
            {
                columns = session.queryRowsPrepared(strings[60] + "?", new Object[] {login}, columns);
                if(columns.size() == 1)
                {
                    mode = MODE_NONE;
                    // With two or more servers, items shrinks to one entry built from the second
                    // server's first two fields, swapped: a server row [a, b] becomes [b, a]. With
                    // one or none, items ends empty.
                    items = (new ServerConfig()).getServers();
                    if(items.size() > 1)
                    {
                        Vector tmp = new Vector(2);
                        tmp.add(((Vector)items.elementAt(1)).get(1));
                        tmp.add(((Vector)items.elementAt(1)).get(0));
                        items.clear();
                        items.add(tmp);
                        // When debug is on, control falls through and the reduced list is cleared
                        // as well.
                        if(!debug)
                            return;
                    }
                    items.clear();
                    return;
                }
            }
            // Reached when the login is too long or the first lookup did not return exactly one
            // row.
            columns.clear();
            columns.add(strings[61]);
            if(session.queryRowsPrepared(strings[63] + "?", new Object[] {login}, columns).size() == 1)
            {
                mode = MODE_SELECT;
                // The remember box is read only by saveSettings, which this mode never calls, so
                // it is hidden.
                rememberCheckBox.setVisible(false);
                return;
            }
            // Throws NumberFormatException for a non-numeric login; the catch logs it and mode
            // stays -1.
            if(Integer.parseInt(login) < 0)
            {
                submitButton.setEnabled(false);
            }
        }
        catch(Exception ex)
        {
            logMessage(strings[62] + login + strings[11] + ex.getMessage(), false);
        }
    }

    /**
     * STATE_UNCHANGED is the baseline; the option listener sets STATE_DEFAULT, which hasSelection
     * and the save methods treat as a change.
     */
    private void clearOptions()
    {
        primaryOption.setState(OptionButton.STATE_UNCHANGED);
        secondaryOption.setState(OptionButton.STATE_UNCHANGED);
        tertiaryOption.setState(OptionButton.STATE_UNCHANGED);
    }

    /**
     * Sets the three options from the login's stored row, comparing each stored column against a
     * count val read for the login (and, when it matches the stored name, for both). Every failure
     * is caught and logged.
     */
    private void loadSelections()
    {
        boolean flag = debug;
        logEntering(strings[6]);
        try
        {
            Vector columns = new Vector(3);
            columns.add(strings[7]);
            columns.add(strings[14]);
            columns.add(strings[8]);
            Vector rows = session.queryRowsPrepared(strings[10] + "?", new Object[] {login}, columns);
            // Continues only for exactly one row holding exactly three values; otherwise no option
            // is touched.
            if(rows.size() == 1)
            {
                Vector values = (Vector)rows.get(0);
                if(values.size() == 3)
                {
                    columns = new Vector(1);
                    columns.add(strings[2]);
                    rows = session.query(strings[1], columns);
                    boolean sameUser = false;
                    if(rows.size() == 1)
                    {
                        // sameUser is true only when the stored name equals the login exactly,
                        // case included.
                        savedLogin = ((Vector)rows.get(0)).get(0).toString();
                        if(savedLogin.equals(login))
                        {
                            sameUser = true;
                        }
                    }
                    rows.clear();
                    rows.add(strings[2]);
                    // The second placeholder is added only for the same user, so the parameter
                    // array below always matches the placeholder count.
                    String sql = strings[9] + "?" + (sameUser ? strings[3] + "?" : "");
                    Vector temp = session.queryRowsPrepared(sql, sameUser ? new Object[] {login, savedLogin} : new Object[] {login}, rows);
                    if(temp.size() == 1)
                    {
                        // Throws if the value is not a whole number; the catch then leaves the
                        // options as they are.
                        int val = Integer.parseInt(((Vector)temp.get(0)).get(0).toString());
                        temp.clear();
                        temp.add(strings[2]);
                        sql = strings[4] + savedLogin + strings[13] + values.get(0);
                        temp = session.query(sql, temp);
primary:
                        {
                            // With debug off: when rows exist and val is positive, a match selects
                            // primary only if the stored value is empty, and a mismatch selects it
                            // and marks it unchanged. Otherwise the same user has every control
                            // disabled, and anyone else gets primary selected and unchanged.
                            if(temp.size() != 0 && val > 0)
                            {
                                if(((Vector)temp.get(0)).get(0).toString().equals("" + val) && values.get(0).equals(""))
                                {
                                    primaryOption.setSelected(true);
                                    if(!flag)
                                        break primary;
                                }
                                if(((Vector)temp.get(0)).get(0).toString().equals("" + val))
                                    break primary;
                                primaryOption.setSelected(true);
                                primaryOption.setState(OptionButton.STATE_UNCHANGED);
                                if(!flag)
                                    break primary;
                            }
                            if(sameUser)
                            {
                                disableControls();
                                // Returning here skips the other two options and the logExiting
                                // call.
                                return;
                            }
                            primaryOption.setSelected(true);
                            primaryOption.setState(OptionButton.STATE_UNCHANGED);
                        }
                        temp.clear();
                        temp.add(strings[2]);
                        sql = strings[4] + savedLogin + strings[5] + values.get(1);
                        temp = session.query(sql, temp);
                        // Same rule as primary without the val check: no rows, or a mismatch,
                        // selects the option and marks it unchanged; a match selects it only when
                        // the stored value is empty.
                        if(temp.size() != 0)
                        {
                            if(((Vector)temp.get(0)).get(0).toString().equals("" + val) && values.get(1).equals(""))
                            {
                                secondaryOption.setSelected(true);
                            }
                            if(!((Vector)temp.get(0)).get(0).toString().equals("" + val))
                            {
                                secondaryOption.setSelected(true);
                                secondaryOption.setState(OptionButton.STATE_UNCHANGED);
                                if(flag)
                                {
                                    secondaryOption.setSelected(true);
                                    secondaryOption.setState(OptionButton.STATE_UNCHANGED);
                                }
                            }
                        } else
                        {
                            secondaryOption.setSelected(true);
                            secondaryOption.setState(OptionButton.STATE_UNCHANGED);
                        }
                        temp.clear();
                        temp.add(strings[2]);
                        sql = strings[4] + savedLogin + strings[12] + values.get(2);
                        temp = session.query(sql, temp);
                        // Mirrors the secondary block for the third stored value.
                        if(temp.size() != 0)
                        {
                            if(((Vector)temp.get(0)).get(0).toString().equals("" + val) && values.get(2).equals(""))
                            {
                                tertiaryOption.setSelected(true);
                            }
                            if(!((Vector)temp.get(0)).get(0).toString().equals("" + val))
                            {
                                tertiaryOption.setSelected(true);
                                tertiaryOption.setState(OptionButton.STATE_UNCHANGED);
                                if(flag)
                                {
                                    tertiaryOption.setSelected(true);
                                    tertiaryOption.setState(OptionButton.STATE_UNCHANGED);
                                }
                            }
                        } else
                        {
                            tertiaryOption.setSelected(true);
                            tertiaryOption.setState(OptionButton.STATE_UNCHANGED);
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            logMessage(strings[15] + login + strings[11] + ex.getMessage(), false);
        }
        logExiting(strings[6]);
    }

    /**
     * Sets the options from all rows of a group query: a column differing between flagged rows
     * selects that option, otherwise the option follows whether the reference row's value is
     * empty. No rows or no flagged row disables every control.
     */
    private void loadGroupSelections()
    {
        boolean flag = debug;
        logEntering(strings[58]);
load:
        {
            try
            {
                Vector pairs = null;
                Vector columns = new Vector(4);
                int j = 0;
                columns.add(strings[7]);
                columns.add(strings[14]);
                columns.add(strings[8]);
                columns.add(strings[56]);
                Vector rows = session.query(strings[57], columns);
                if(rows.size() == 0)
                {
                    disableControls();
                } else
                {
                    // first row whose flag column passes the bit check becomes the reference row
                    for(; j < rows.size(); j++)
                    {
                        Vector row = (Vector)rows.get(j);
                        // The fourth column is parsed as an int and narrowed to a byte, keeping
                        // its low 8 bits (300 becomes 44) before the bit test; a non-numeric value
                        // throws into the catch.
                        if(pairs == null && Utils.getBit((byte)Integer.parseInt(row.get(3).toString()), 6) == 1)
                        {
                            pairs = row;
                            break;
                        }
                    }

                    // pairs is set only by the break, so j then indexes the reference row.
                    if(pairs != null && j < rows.size())
                    {
                        boolean bool = false;
                        // Example: flagged rows [A,x,y] and [B,x,y] with A as reference: column 0
                        // differs, so primary is selected and unchanged; columns 1 and 2 match, so
                        // those options are selected only if x or y is empty.
                        for(int i = j; i < rows.size(); i++)
                        {
                            Vector row = (Vector)rows.get(i);
                            if(Utils.getBit((byte)Integer.parseInt(row.get(3).toString()), 6) == 1 && !row.get(0).equals(pairs.get(0)))
                            {
                                primaryOption.setSelected(true);
                                primaryOption.setState(OptionButton.STATE_UNCHANGED);
                                bool = true;
                                if(!flag)
                                    break;
                            }
                            // With debug on, each scan stops after its first row, which is the
                            // reference row itself and never differs.
                            if(flag)
                                break;
                        }

                        if(!bool)
                            primaryOption.setSelected(pairs.get(0).equals(""));
                        bool = false;
                        for(int i = j; i < rows.size(); i++)
                        {
                            Vector row = (Vector)rows.get(i);
                            if(Utils.getBit((byte)Integer.parseInt(row.get(3).toString()), 6) == 1 && !row.get(1).equals(pairs.get(1)))
                            {
                                secondaryOption.setSelected(true);
                                secondaryOption.setState(OptionButton.STATE_UNCHANGED);
                                bool = true;
                                if(!flag)
                                    break;
                            }
                            if(flag)
                                break;
                        }

                        if(!bool)
                            secondaryOption.setSelected(pairs.get(1).equals(""));
                        bool = false;
                        for(int i = j; i < rows.size(); i++)
                        {
                            Vector row = (Vector)rows.get(i);
                            if(Utils.getBit((byte)Integer.parseInt(row.get(3).toString()), 6) == 1 && !row.get(2).equals(pairs.get(2)))
                            {
                                tertiaryOption.setSelected(true);
                                tertiaryOption.setState(OptionButton.STATE_UNCHANGED);
                                bool = true;
                                if(!flag)
                                    break;
                            }
                            if(flag)
                                break;
                        }

                        if(!bool)
                            tertiaryOption.setSelected(pairs.get(2).equals(""));
                        // With debug off this skips the fallback below, so that fallback runs only
                        // when no flagged row exists.
                        if(!flag)
                            break load;
                    }
                    if(pairs != null)
                    {
                        primaryOption.setSelected(pairs.get(0).equals(""));
                        secondaryOption.setSelected(pairs.get(1).equals(""));
                        tertiaryOption.setSelected(pairs.get(2).equals(""));
                        if(flag)
                            disableControls();
                    } else
                    {
                        // No flagged row: every control is disabled.
                        disableControls();
                    }
                }
            
            }
            catch(Exception ex)
            {
                // Parse or query errors are logged with the login and leave the options as far as
                // they got.
                logMessage(strings[59] + login + strings[11] + ex.getMessage(), false);
            }
        }
        logExiting(strings[58]);
    }

    /**
     * Writes the changed options in MODE_NONE. Returns true when nothing changed or every
     * statement succeeded, and false if any execute reported failure.
     */
    private boolean saveSettings()
    {
        boolean flag = debug;
        logEntering(strings[69]);
        boolean result = true;
        try
        {
            StringBuffer stmt = new StringBuffer("");
            // Only options moved out of STATE_UNCHANGED by a click add a fragment, so untouched
            // options are left out of the update.
            if(primaryOption.getState() != OptionButton.STATE_UNCHANGED)
                stmt.append(strings[67]).append(primaryOption.isSelected() ? "" : "");
            if(secondaryOption.getState() != OptionButton.STATE_UNCHANGED)
                stmt.append(strings[47]).append(secondaryOption.isSelected() ? "" : "");
            if(tertiaryOption.getState() != OptionButton.STATE_UNCHANGED)
                stmt.append(strings[52]).append(tertiaryOption.isSelected() ? "" : "");
            if(stmt.length() > 0)
            {
                // Drops a leading comma so the fragment list begins cleanly after the prefix
                // inserted below.
                if(stmt.charAt(0) == ',')
                    stmt.deleteCharAt(0);
                Vector columns = new Vector(1);
                columns.add(strings[2]);
                // The rows are read before the statement is assembled; each one drives a separate
                // execute below.
                Vector rows = session.query(strings[72], columns);
                stmt.insert(0, strings[71]);
                // Without the remember box, the stored name is appended to limit the statement.
                if(!rememberCheckBox.isSelected())
                    stmt.append(strings[66]).append(savedLogin);
                if(result && rememberCheckBox.isSelected() && listener != null)
                    listener.cancel();
                if(rows.size() > 0)
                {
                    int i = 0;
                    // With debug off, runs one execute per row and stops at the first failure;
                    // with debug on, the while test ends the loop after one pass.
                    do
                    {
                        if(i >= rows.size())
                            break;
                        if(!session.execute(strings[68] + ((Vector)rows.get(i)).get(0) + ""))
                        {
                            result = false;
                            if(!flag)
                                break;
                        }
                        i++;
                    } while(!flag);
                }
                // The main statement runs even after a failed row statement; the && keeps an
                // earlier false.
                result = session.execute(stmt.toString()) && result;
            }
        }
        catch(Exception ex)
        {
            // result keeps the value it had when the exception was thrown, which may still be
            // true.
            logMessage(strings[70] + login + strings[11] + ex.getMessage(), false);
        }
        logExiting(strings[69]);
        return result;
    }

    /**
     * Writes the changed options in MODE_SELECT using the same fragment rules as saveSettings,
     * with its own prefix and a suffix holding -11. Returns true when nothing changed.
     */
    private boolean submitSelections()
    {
        logEntering(strings[51]);
        boolean result = true;
        try
        {
            StringBuffer stmt = new StringBuffer("");
            if(primaryOption.getState() != OptionButton.STATE_UNCHANGED)
                stmt.append(strings[48]).append(primaryOption.isSelected() ? "" : "");
            if(secondaryOption.getState() != OptionButton.STATE_UNCHANGED)
                stmt.append(strings[47]).append(secondaryOption.isSelected() ? "" : "");
            if(tertiaryOption.getState() != OptionButton.STATE_UNCHANGED)
                stmt.append(strings[52]).append(tertiaryOption.isSelected() ? "" : "");
            if(stmt.length() > 0)
            {
                if(stmt.charAt(0) == ',')
                    stmt.deleteCharAt(0);
                stmt.insert(0, strings[45]);
                stmt.append(strings[50]).append(-11).append(strings[49]);
                result = session.execute(stmt.toString());
            }
        }
        catch(Exception ex)
        {
            logMessage(strings[46] + login + strings[11] + ex.getMessage(), false);
        }
        logExiting(strings[51]);
        return result;
    }

    private void setFinished()
    {
        done = true;
    }

    /**
     * True once at least one option has left STATE_UNCHANGED; SubmitListener starts nothing
     * without it.
     */
    private boolean hasSelection()
    {
        if(primaryOption.getState() == OptionButton.STATE_UNCHANGED && secondaryOption.getState() == OptionButton.STATE_UNCHANGED && tertiaryOption.getState() == OptionButton.STATE_UNCHANGED)
            return false;
        return true;
    }

    /**
     * Public so code outside the load methods can lock the whole panel.
     */
    public void disableControls()
    {
        primaryOption.setEnabled(false);
        secondaryOption.setEnabled(false);
        tertiaryOption.setEnabled(false);
        rememberCheckBox.setEnabled(false);
        submitButton.setEnabled(false);
    }

    /**
     * Same query as in loadSelections; savedLogin changes only when exactly one row returns,
     * otherwise it stays as it was.
     */
    private void loadStoredName()
    {
        try
        {
            Vector columns = new Vector(1);
            columns.add(strings[2]);
            Vector rows = session.query(strings[1], columns);
            if(rows.size() == 1)
                savedLogin = ((Vector)rows.get(0)).get(0).toString();
        }
        catch(Exception ex)
        {
            logMessage(strings[0] + ex.getMessage(), false);
        }
    }

    /**
     * With d true the text goes to FINEST, and also to INFO only in debug; with d false it goes to
     * INFO alone.
     */
    public void logMessage(String text, boolean d)
    {
        if(d)
        {
            logger.finest(text);
            if(!debug)
                return;
        }
        logger.info(text);
    }

    void logEntering(String name, Object param1)
    {
        // Every trace helper appends the same suffix to the method name so entries and exits pair
        // up in the log.
        logger.entering(getClass().getName(), name + strings[16], param1);
    }

    void logEntering(String name)
    {
        logger.entering(getClass().getName(), name + strings[16]);
    }

    void logExiting(String name, Object param1)
    {
        logger.exiting(getClass().getName(), name + strings[16], param1);
    }

    void logExiting(String name)
    {
        logger.exiting(getClass().getName(), name + strings[16]);
    }

    void logThrown(String name, Throwable thrown)
    {
        logger.throwing(getClass().getName(), name + strings[16], thrown);
    }

    /**
     * Returns the bundle text for key, or defaultString when the lookup throws, for example on a
     * missing key; both paths log the result.
     */
    private String getLocalizedString(String key, String defaultString)
    {
        logEntering(strings[64], new Object[] {
            key, defaultString
        });
        try
        {
            String text = bundle.getString(key);
        	logExiting(strings[64], text);
        	return text;
            
        }
        catch(Exception ex)
        {
            logMessage(strings[65] + ex.getMessage(), false);
        }
        logExiting(strings[64], defaultString);
        return defaultString;
    }

    public boolean isFinished()
    {
        return done;
    }

    /**
     * Dispatches on mode; mode -1 writes nothing and returns true.
     */
    public boolean canSubmit()
    {
      
        if(mode == MODE_NONE)
        	return saveSettings();
        if(mode == MODE_SELECT)
            return submitSelections();
            return true;
    }

    /**
     * Runs the write with auto-commit off. On success it hands off to a SaveWorker thread and
     * returns without calling finish; on any failure it calls finish(false, 3), which rolls back.
     */
    public void submit()
    {
       
        boolean flag = true;
        try
        {
            session.setAutoCommit(false);
        }
        catch(Exception ex)
        {
            // If auto-commit cannot be switched off, no write is tried and the transaction is
            // rolled back below.
            logMessage(strings[44] + (mode != MODE_NONE ? strings[37] : strings[43]) + strings[36], false);
            flag = false;
        }
        if(flag)
            flag = canSubmit();
            if(flag)
            {
                SaveWorker worker = new SaveWorker(this, mode);
                worker.setItems(items);
                (new Thread(worker)).start();
                // With debug on, finish(true, 3) also runs right after the worker starts.
                if(!debug)
                	return;
            }
            finish(flag, 3);
    }

    /**
     * Ends the transaction begun in submit, then restores auto-commit and calls finishSync on the
     * listener if there is one. Each step has its own try, so a failed commit still lets
     * auto-commit be restored and the listener be told.
     */
    public void finish(boolean commit, int code)
    {
        try
        {
            if(commit)
            {
                session.commit();
                // In debug mode a rollback follows the commit.
                if(debug)
                    session.rollback();
            } else
            {
                session.rollback();
            }
        }
        catch(Exception ex)
        {
            logMessage(strings[40] + (commit ? strings[39] : strings[38]) + strings[42] + (mode != MODE_NONE ? strings[37] : strings[43]) + strings[36], false);
        }
        try
        {
            session.setAutoCommit(true);
        }
        catch(Exception ex)
        {
            logMessage(strings[41] + (mode != MODE_NONE ? strings[37] : strings[43]) + strings[36], false);
        }
        if(listener != null)
            listener.finishSync(commit, code);
    }

    /**
     * Enables the submit button when busy is true, and shows the wait cursor when busy is false.
     */
    public void setBusy(boolean busy)
    {
        submitButton.setEnabled(busy);
        setWaitCursor(!busy);
    }

    /**
     * Sets the cursor on both the button and the panel; with debug on, the wait cursor is replaced
     * by the default at once.
     */
    public void setWaitCursor(boolean waitOn)
    {
        if(waitOn)
        {
            submitButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if(!debug)
                return;
        }
        submitButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Static bridges let the listener classes in this package reach private members of the panel.
     */
    static void markFinished(SettingsPanel panel)
    {
        panel.setFinished();
    }

    static boolean checkSelection(SettingsPanel panel)
    {
        return panel.hasSelection();
    }
    
    /**
     * Works on the char array in place. A single-character string is XORed with 0x36 first, so
     * after decodeString its net mask is 0x36 ^ 0x1a = 0x2c.
     */
    private static char[] toXorChars(String s){
    	char[] c = s.toCharArray();
        // only single-character strings carry the extra mask
        if (c.length == 1){
        	c[0] = (char)(c[0] ^ 0x36);
        }
        return c;
    }

    /**
     * XORs each char with a key picked by its index mod 5 from a five-key cycle: index 0 uses
     * 0x1a, index 6 uses 0x20, index 4 uses 0x36.
     */
    private static String decodeString(char[] c){
    	for (int i=0; i < c.length; i++){
    		int k;
            switch (i%5){
    	      case 0:   k = 0x1a;break;
    	      case 1:   k = 0x20;break;
    	      case 2:   k = 0x28;break;
    	      case 3:   k = 0x2c;break;
    	      default: k = 0x36;
    	    }
    		c[i] = (char)(c[i] ^ k);
    	}
    	// Interning makes equal results share one String instance.
    	return new String(c).intern();
    }

	/**
	 * Decoded once at class load, after the static block; methods use entries by index as SQL
	 * text, column names, bundle keys and log text, so reordering entries changes what each index
	 * refers to.
	 */
	private static String strings[] = { 
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")), decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};
	
}

// Marks the option the user set, so that the save writes it
class PrimaryOptionListener implements java.awt.event.ActionListener
{
    final SettingsPanel panel;

    PrimaryOptionListener(SettingsPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Moving the clicked button to STATE_DEFAULT marks it as changed, so hasSelection and the save
     * methods pick it up.
     */
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        ((OptionButton)e.getSource()).setState(OptionButton.STATE_DEFAULT);
    }
}

/**
 * Inherits the primary behaviour unchanged; only the type differs.
 */
class SecondaryOptionListener extends PrimaryOptionListener
{
    SecondaryOptionListener(SettingsPanel panel)
    {
        super(panel);
    }
}

class TertiaryOptionListener extends PrimaryOptionListener
{
    TertiaryOptionListener(SettingsPanel panel)
    {
        super(panel);
    }
}

// Starts the synchronisation of the panel's side once an option is set
class SubmitListener implements java.awt.event.ActionListener
{
    final SettingsPanel panel;

    SubmitListener(SettingsPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
    {
        // Nothing starts while every option is still unchanged.
        if(SettingsPanel.checkSelection(panel))
        {
            SettingsPanel.markFinished(panel);
            // Side 0 when this panel is the listener's leftOption, 1 for any other panel.
            panel.listener.startSync(panel.listener.leftOption == panel ? 0 : 1);
        }
    }
}
