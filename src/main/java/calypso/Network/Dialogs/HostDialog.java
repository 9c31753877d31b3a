package calypso.Network.Dialogs;

import com.Ostermiller.util.Browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

import calypso.DatabaseConnection;
import calypso.Network.NetworkState;
import calypso.Network.Protocol.ProtocolReply;
import calypso.Network.Protocol.ProtocolRequest;
import calypso.Network.Protocol.ProtocolSession;
import calypso.Utilities.AddressDocument;
import calypso.Utilities.LimitedDocument;
import calypso.Utilities.Utils;
import calypso.Utilities.progress.ProgressDialog;

/**
 * Dialog for adding a new host.
 */
public class HostDialog extends JDialog
{
  static ResourceBundle messages;

    private Logger          logger           = Logger.getLogger(getClass().getName());
    Vector                options            = new Vector(0);
    JPanel                mainPanel          = new JPanel();
    JPanel                formPanel          = new JPanel();
    JPanel                buttonPanel        = new JPanel();
    FlowLayout            buttonLayout       = new FlowLayout();
    JButton               cancelButton       = new JButton();
    JButton               helpButton         = new JButton();
    JLabel                hostLabel          = new JLabel();
    AddressDocument       hostDocument       = new AddressDocument();
    JTextField            hostField          = new JTextField(hostDocument, "", 0);
    JButton               applyButton        = new JButton();
    boolean               retry              = false;
    private Vector        pendingItems       = new Vector(0);
    private ProtocolSession protocolSession  = null;
    private ProtocolRequest protocolRequest  = null;
    JFrame                owner;
    private ProgressDialog  progressHandle   = null;
    DatabaseConnection    connection         = null;
    private NetworkState  networkState       = new NetworkState();
    JPanel                fieldsPanel        = new JPanel();
    JLabel                descriptionLabel   = new JLabel();
    JTextField            nameField          = new JTextField(new LimitedDocument( 20 ), "", 0);
    JPanel                optionsPanel       = new JPanel();
    Border                panelBorder;
    JCheckBox             useExistingBox     = new JCheckBox();
    JLabel                selectLabel        = new JLabel();
    JComboBox             serverCombo        = new JComboBox();
    GridBagLayout         optionsLayout      = new GridBagLayout();
    GridBagLayout         fieldsLayout       = new GridBagLayout();
    GridBagLayout         formLayout         = new GridBagLayout();
    BorderLayout          mainLayout         = new BorderLayout();

    private static String[]  strings = { decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) ),
                                         decodeString( toXorChars( "" ) ), decodeString( toXorChars( "" ) )
	   										};

    static
    {
      messages = ResourceBundle.getBundle( decodeString( toXorChars( "" ) ) );
    }

    public HostDialog( JFrame p, DatabaseConnection conn )
    {
        super( p, true );
      FileHandler handler = Utils.getLogHandler();
      logger.removeHandler(handler);
      logger.addHandler(handler);
	    logger.setLevel(handler.getLevel());
      logger.entering(getClass().getName(), strings[44]);

      try
      {
       owner            = p;
       connection       = conn;
       loadChoices();
       initComponents();
       addListeners();
       setComboEnabled(false);

       Utils.centerWindow( this );
      }
      catch (Exception e)
      {
        logger.throwing(getClass().getName(), strings[44], e);
	     e.printStackTrace();
      }
    }

	void initComponents()
      throws Exception
  	{
		logger.entering(getClass().getName(), strings[19]);
	    panelBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
	    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	    setTitle(lookupString(strings[10], strings[9]));
	    mainPanel.setLayout(mainLayout);
	    formPanel.setLayout(formLayout);
	    buttonPanel.setLayout(buttonLayout);
	    cancelButton.setText(messages.getString(strings[13]));
	    cancelButton.addActionListener(new HostDialog_cancelButton_actionAdapter(this));
	    helpButton.setText(messages.getString(strings[15]));
	    hostLabel.setText(messages.getString(strings[12]));
	    updateApplyLabel();
	    applyButton.addActionListener(new HostDialog_applyButton_actionAdapter(this));
	    fieldsPanel.setLayout(fieldsLayout);
	    descriptionLabel.setText(lookupString(strings[18], strings[22]));
	    optionsPanel.setLayout(optionsLayout);
	    optionsPanel.setBorder(panelBorder);
	    useExistingBox.setText(lookupString(strings[16], strings[21]));
	    selectLabel.setText(lookupString(strings[20], strings[14]));
	    fieldsPanel.setMaximumSize(new Dimension(2147483647, 2147483647));
	    getContentPane().add(mainPanel, strings[11]);
	    buttonPanel.add(cancelButton, null);
	    buttonPanel.add(helpButton, null);
	    buttonPanel.add(applyButton, null);
	    mainPanel.add(formPanel, strings[11]);
	    fieldsPanel.add(hostLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 5, 0, 0), 20, 21));
	    fieldsPanel.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 10, 0), 20, 6));
	    fieldsPanel.add(hostField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 9, 0, 16), 100, 2));
	    fieldsPanel.add(nameField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 9, 10, 16), 100, 0));
	    formPanel.add(optionsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 10, 7, 15), 14, 12));
	    mainPanel.add(buttonPanel, strings[17]);
	    formPanel.add(fieldsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 5, 0));
	    optionsPanel.add(useExistingBox, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 5, 0, 0), 16, -6));
	    optionsPanel.add(selectLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 41, 0));
	    optionsPanel.add(serverCombo, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 11, 10, 0), 40, -3));
	    hostField.setMargin(new Insets(0, 2, 0, 5));
	    addWindowListener(new HostDialog_this_windowAdapter(this));
	    setResizable(false);
	    pack();
		logger.exiting(getClass().getName(), strings[19]);
	}

    private void addListeners()
    {
		logger.entering(getClass().getName(), strings[75]);
      useExistingBox.addActionListener(new HostDialog_useExistingBox_actionAdapter(this));
      helpButton.addActionListener(new HostDialog_helpButton_actionAdapter(this));
		logger.exiting(getClass().getName(), strings[75]);
    }

    private void hideDialog()
    {
		logger.entering(getClass().getName(), strings[57]);
      setVisible     (false);
		logger.exiting(getClass().getName(), strings[57]);
    }

    void onCancel(ActionEvent e)
    {
      hideDialog();
    }

    void onHelp(ActionEvent e)
    {
      openHelp();
    }

    private void submit()
    {
		logger.entering(getClass().getName(), strings[5]);
      retry = false;

      if (!isValidAddress())
      {
        showMessage(messages.getString(strings[1]), messages.getString(strings[7]), JOptionPane.ERROR_MESSAGE);
        hostField.selectAll();
        hostField.requestFocus();
   		logger.exiting(getClass().getName(), strings[5]);
        return;
      }

      String sName = nameField.getText().trim();

      if (sName.length() == 0)
      {
        sName = hostField.getText();
        nameField.setText(sName);
      }

      String sTarget = hostField.getText().trim();

      if (!useExistingBox.isSelected())
      {
        if (isNameTaken(sName))
        {
          showMessage(messages.getString(strings[0]), messages.getString(strings[8]), JOptionPane.ERROR_MESSAGE);
          nameField.selectAll();
          nameField.requestFocus();
          retry = true;
			logger.exiting(getClass().getName(), strings[5]);
          return;
        }

        if (isDomainInUse(sTarget))
        {
          showMessage( lookupString(strings[6], strings[2]), lookupString(strings[3], strings[4]), JOptionPane.ERROR_MESSAGE);
          hostField.selectAll();
		logger.exiting(getClass().getName(), strings[5]);
          return;
        }
      }
      else
      {
        if(!validateTarget(sTarget, ((Vector)options.get(
                                                       serverCombo.getSelectedIndex())
                                   ).get(0).toString())  )
        {
          hostField.selectAll();
		logger.exiting(getClass().getName(), strings[5]);
          return;
        }
      }

      setWaitCursor(true);
      setComboEnabled(false);
      setControlsEnabled(false);
      // Run in separate thread.
      SubmitTask task = new SubmitTask(this, sTarget, sName);
      new Thread(task).start();
		logger.exiting(getClass().getName(), strings[5]);
    }

/**
 * Checks the entered address against the selected entry. Returns false when
 * the user declines the confirmation, a conflicting record is found or the check fails.
 */
    boolean validateTarget(String sName, String sTarget)
    {
 		logger.entering(getClass().getName(), strings[92], new Object [] {sName, sTarget});
      Vector vColumns         = new Vector(1);
      vColumns.add(strings[94]);
      boolean blReturn        = true;
      Vector vDomains         = null;

      try
      {
        vDomains = connection.queryRows(strings[80] +
                                                                          Utils.escapeSql(sTarget) +
                                                                          "", vColumns);
         if (vDomains.size() > 0 &&
             ((Vector)vDomains.get(0)). get(0).toString().trim().length() != 0 )
         {
                 String[] strBtns = new String[2];
                 strBtns[0] = lookupString(strings[83], strings[96]);
                 strBtns[1] = lookupString(strings[76], strings[79]);

                 int nPick =
                                                JOptionPane.showOptionDialog(
                                                    this,
                      lookupString(strings[100], strings[87]).replaceFirst(strings[73], ""+sTarget+""),
                       lookupString(strings[93], strings[82]),
                       JOptionPane.DEFAULT_OPTION,
                       JOptionPane.WARNING_MESSAGE,
                       null,
                       strBtns,
                       strBtns[0]);
                 if (nPick != 0)
                 {
     	          logger.exiting(getClass().getName(), strings[92], Boolean.FALSE);
                  return false;
         }
         }
         if (sTarget.equals( sName ))
         {
          showMessage(lookupString(strings[98], strings[86]),
                      lookupString(strings[85], strings[91]),
                      JOptionPane.ERROR_MESSAGE);
    		logger.exiting(getClass().getName(), strings[92], Boolean.FALSE);
         return false;
         }
         vDomains.clear( );
         vDomains.add(strings[59]);
         vDomains = connection.queryRows(strings[99] +
                                                                          Utils.escapeSql(sName) +
                                                                          "", vDomains);
         if (vDomains.size()> 0)
         {
         showMessage(lookupString(strings[102], strings[2]),
                                           lookupString(strings[84], strings[81]),
                                           JOptionPane.ERROR_MESSAGE);

    		logger.exiting(getClass().getName(), strings[92], Boolean.FALSE);
         return false;
      }


         vDomains.clear( );
         vDomains.add(strings[59]);
          vDomains = connection.queryRows(strings[89] +
                                                                          Utils.escapeSql(sName) +
                                                                          strings[95] +
                                                                          strings[77] +
                                                                          Utils.escapeSql(sTarget) +
                                                                          "", vDomains);
        if (vDomains.size()> 0 )
       {
           showMessage(lookupString(strings[101], strings[2]),
                       lookupString(strings[88], strings[90]), JOptionPane.ERROR_MESSAGE);
   	       logger.exiting(getClass().getName(), strings[92], Boolean.FALSE);
           return false;
   }
      }
      catch( Exception e )
      {
               logMessage(strings[97] + sName + strings[78] + e.getMessage());
               blReturn = false;
    }
	   logger.exiting(getClass().getName(), strings[92], Boolean.valueOf(blReturn));
    return blReturn;
  }
    boolean confirmOverwrite(String sName, String sTarget)
    {
		logger.entering(getClass().getName(), strings[113], new Object [] {sName, sTarget});
            Vector vColumns         = new Vector(1);
          vColumns.add(strings[94]);
          Vector vDomains         = null;

          try
          {
            vDomains = connection.queryRows(strings[80] +
                                                                              Utils.escapeSql(sTarget) +
                                                                              "", vColumns);
             if (vDomains.size() > 0 &&
                   ((Vector)vDomains.get(0)). get(0).toString().trim( ).length() != 0)
             {
                 String[] strBtns = new String[2];
                 strBtns[0] = lookupString(strings[83], strings[96]);
                 strBtns[1] = lookupString(strings[76], strings[79]);

                 int nPick =
                                                JOptionPane.showOptionDialog(
                                                    this,
                                                    lookupString(strings[118], strings[115]).replaceFirst(strings[73], ""+
                                                              sTarget +""),
                                                     lookupString(strings[116], strings[82]),
                                                     JOptionPane.DEFAULT_OPTION,
                                                     JOptionPane.WARNING_MESSAGE,
                                                     null,
                                                     strBtns,
                                                     strBtns[0]);
                 if (nPick != 0)
                 {
     	           logger.exiting(getClass().getName(), strings[113], Boolean.TRUE);
                   return true;
             }
             else
             {
   	             logger.exiting(getClass().getName(), strings[113]);
                 return connection.execute(strings[117] +Utils.escapeSql(sTarget) + "");
             }
             }
        }
        catch( Exception e )
         {
          logMessage(strings[112] + sName + strings[114] + e.getMessage());

   	           logger.exiting(getClass().getName(), strings[113], Boolean.FALSE);
           return false;
       }
           logger.exiting(getClass().getName(), strings[113], Boolean.TRUE);
      return true;
    }

    void handleResponse(byte [] data, String sName, String sTarget)
    {
		logger.entering(getClass().getName(), strings[65], new Object [] {sName, sTarget});
      ProtocolReply protocolReply = null;
      String          sMessage = null;

      setControlsEnabled(true);
      setWaitCursor(false);

      if (data == null)
      {
        sMessage = lookupString(strings[70], strings[69]);
        showMessage(lookupString(strings[6], strings[2]),
                    sMessage.replaceFirst(strings[73], strings[63] + sName + strings[68]),
                    JOptionPane.ERROR_MESSAGE);
        hostField.selectAll();
        retry = false;
       setWaitCursor(false);
       setComboEnabled(useExistingBox.isSelected());

        if (!retry)
          hostField.requestFocusInWindow();
    		logger.exiting(getClass().getName(), strings[65]);
        return;
      }

      int nReplyCode = 0;
      protocolReply = new ProtocolReply( data );
      if( protocolReply.hasStatus( ) )
      {
        nReplyCode = ProtocolReply.parseStatus( protocolReply.getStatus( ) );
        if( !useExistingBox.isSelected() && nReplyCode == 20)
        {
        sMessage = lookupString(strings[66], strings[64]);
        showMessage(lookupString(strings[67], strings[2]),
                    sMessage.replaceFirst(strings[73], strings[63] + sName + strings[68]),
                    JOptionPane.ERROR_MESSAGE);
        hostField.selectAll();
        retry = false;
       setWaitCursor(false);
       setComboEnabled(useExistingBox.isSelected());

        if (!retry)
          hostField.requestFocusInWindow();
    		logger.exiting(getClass().getName(), strings[65]);
        return;
       }
      }

      Vector vEntries = protocolReply.getEntries( );

      if( !protocolReply.hasStatus( ) )
      {
        if ( useExistingBox.isSelected() )
        {
           sMessage = lookupString(strings[71], strings[64]);
           showMessage(lookupString(strings[74], strings[2]),
                    sMessage.replaceFirst(strings[73], strings[63] + sName + strings[68]),
                    JOptionPane.ERROR_MESSAGE);
        hostField.selectAll();
        retry = false;
       setWaitCursor(false);
       setComboEnabled(useExistingBox.isSelected());

        if (!retry)
          hostField.requestFocusInWindow();
    		logger.exiting(getClass().getName(), strings[65]);
        return;
        }
      }

      for( int i = 0; i < vEntries.size(); i++ )
        logger.finest(strings[72] +
                    vEntries.get(i));

      boolean saved;
      if( !useExistingBox.isSelected() )
      {
         saved = saveEntries( vEntries, sName, sTarget );
      }
      else
      {
       saved = insertEntry(((Vector)options.get( serverCombo.getSelectedIndex())).get(0).toString(), sName);
     }

      if (!saved)
      {
        showMessage(lookupString(strings[6], strings[2]), strings[33] + sName + strings[26], JOptionPane.ERROR_MESSAGE);
    		logger.exiting(getClass().getName(), strings[65]);
        return;
      }

      // Reset Components
      hostField.setText("");
      nameField.setText("");
      useExistingBox.setSelected(false);
		logger.exiting(getClass().getName(), strings[65]);
    }

    boolean isNameTaken(String name)
    {
 		logger.entering(getClass().getName(), strings[42], name);
      try
      {
        String sQuery = strings[43] +
                        Utils.escapeSql(name) + "";
        Vector vColumns = new Vector(1);
                vColumns.add(strings[40]);
        Vector vRecords = connection.queryRows(sQuery, vColumns);
		logger.exiting(getClass().getName(), strings[42], new Boolean(vRecords.size() > 0));
        return (vRecords.size() > 0);
      }
      catch(Exception e)
      {
        logMessage(strings[41] + e.getMessage());
      }
      logger.exiting(getClass().getName(), strings[42], Boolean.TRUE);
      return true;
    }

    boolean isDomainInUse(String sTarget)
    {
		logger.entering(getClass().getName(), strings[111], sTarget);
      try
      {
        String sQuery = strings[110] +
                        Utils.escapeSql(sTarget) + "";
        Vector vColumns = new Vector(1);
                vColumns.add(strings[40]);
        Vector vRecords = connection.queryRows(sQuery, vColumns);
		logger.exiting(getClass().getName(), strings[111], new Boolean(vRecords.size() > 0));
        return (vRecords.size() > 0);
      }
      catch(Exception e)
      {
        logMessage(strings[109] + e.getMessage());
      }
      logger.exiting(getClass().getName(), strings[111], Boolean.FALSE);
      return false;
    }

    boolean saveEntries( Vector vProtocolEntries, String sName, String sTarget )
    {
		logger.entering(getClass().getName(), strings[32], new Object [] {sName, sTarget});
        String            sStatement   =
                                strings[30];
        Vector            vEntries     = new Vector(vProtocolEntries.size());
        Vector            stmts             = new Vector(vProtocolEntries.size());

        for( int i = 0; i < vProtocolEntries.size( ); i++ )
        {
            Object[] oObj = new Object[9];
            oObj[0] = sName;
            Vector vFields = (Vector)vProtocolEntries.get( i );
            for( int nField = 0; nField < vFields.size( ); nField++ )
                oObj[nField+1] = vFields.get( nField );

            vEntries.add( oObj );
            stmts.add(sStatement);
        }

        try
        {
         connection.executeStatement(strings[29] +
                                                                    Utils.escapeSql(sName) +
                                                                    strings[31] +
                                                                    Utils.escapeSql(sTarget) +
                                                                    strings[27]);
            loadChoices( );     // To enable/disable existing options.
            String sQuery  = strings[28] +
                                        Utils.escapeSql(sName) + "";
             connection.execute(sQuery);

         connection.executeBatchPrepared(stmts, vEntries);

         writeDefaults( sName );

         connection.endTransaction();
        }
        catch( Exception e )
        {
          logMessage(strings[33] + sName + strings[26] + e.getMessage( ));
     logger.exiting(getClass().getName(), strings[32], Boolean.FALSE);
     return false;
        }
		logger.exiting(getClass().getName(), strings[32], Boolean.TRUE);
        return true;
    }

   private boolean insertEntry( String sSource, String sName  )
   {
		logger.entering(getClass().getName(), strings[35], new Object [] {sSource, sName});
        try
        {
           connection.executeStatement(strings[39] +
                                           Utils.escapeSql(sName) + strings[34] +
                                           Utils.escapeSql(sSource) + "");
        }
        catch( Exception e )
        {
            logMessage(strings[37] +
                                            sSource + strings[38] +
                                           sName  + strings[36] +
                                       e.getMessage());
		logger.exiting(getClass().getName(), strings[35]);
            return false;
        }
		logger.exiting(getClass().getName(), strings[35]);
        return true;
    }

    private void writeDefaults(String sName)
    {
		logger.entering(getClass().getName(), strings[46], sName);
          Vector vColumns=  new Vector(2);
          vColumns.add(strings[56]);
          vColumns.add(strings[45]);
          vColumns.add(strings[51]);
          vColumns.add(strings[47]);
          vColumns.add(strings[49]);
      try
      {
        String            sSQL         = strings[50] +
                                                        Utils.escapeSql(sName) + "";
        Vector vData = connection.queryRows(sSQL, vColumns);

        String sMulti = strings[52];
        String sSingle= strings[54];

        for(int i = 0; i < vData.size(); i++)
        {
           Vector vTuple = (Vector)vData.get(i);
           Vector vSql = new Vector(10);

           vSql.add( sMulti + Utils.escapeSql(sName) +
                                                          strings[31] + vTuple.get(0) +
                                                          strings[53] + vTuple.get(0) +
                                                           "");
            int nN = Integer. parseInt(vTuple.get(1).toString());
            int nM = Integer.parseInt(vTuple.get(2).toString());
           if (nM -nN > -1)
            for(int   j = nN; j <= nM; j++)
          {
           vSql.add(sSingle + Utils.escapeSql(sName) + strings[53] +
                                                             vTuple.get(0) + "" + j +
                                                             strings[48] + j +
                                                            strings[53] + 1 + "" );

          }
          int nO = Integer.parseInt(vTuple.get(3).toString());
          int nP = Integer.parseInt(vTuple.get(4).toString());
         if (nP-nO > -1)
            for(int j = nO; j <= nP; j++)
           vSql.add(sSingle + Utils.escapeSql(sName) + strings[53] +
           vTuple.get(0) + "" + j + strings[48] + j +
            strings[53] + 0 + "" );

           if(vSql.size() > 0)
               this.connection.executeBatch(vSql);

        }
      }
      catch(Exception e)
     {
          logMessage(strings[55] + sName +
                              strings[26] + e.getMessage());
          }
		logger.exiting(getClass().getName(), strings[46]);
    }

    void onSubmit(ActionEvent e)
    {
      submit();
    }

    protected boolean isValidAddress()
    {
        String address = hostField.getText().trim();
        int nDots = 0;

        if (address.length() == 0)
          return false;

        if (address.endsWith(""))
          return false;

        for (int i=0; i < address.length(); i++)
        {
            if(address.charAt(i)=='.')
                nDots++;
        }
        if(nDots != 3)
        {
            return false;
        }

        return true;
    }

    private void loadChoices()
    {
		logger.entering(getClass().getName(), strings[58]);
      try
      {
        options = new Vector(1);
        options.add(strings[59]);
        options.add(strings[40]);
        options = connection.queryRows(strings[61],options);
        useExistingBox.setEnabled(options.size() > 0);
        serverCombo.removeAllItems();
        for( int i = 0; i < options.size( ); i++ )
            serverCombo.addItem(((Vector)options.get( i )).get( 1 ));
      }
      catch (Exception e)
      {
        logMessage(strings[60] + e.getMessage());
      }
		logger.exiting(getClass().getName(), strings[58]);
    }

    protected void showMessage(String title, String message, int msgType)
    {
        JOptionPane.showMessageDialog(this, message, title, msgType);
    }

    private void logMessage(String msg)
    {
        logger.info(Utils.getTimestamp() + strings[62] + msg);
   }

   private String lookupString(String sKey, String sDefault)
   {
		logger.entering(getClass().getName(), strings[24], new Object [] {sKey, sDefault});
      String sRet = null;

      try
      {
        sRet = messages.getString(sKey);
      }
      catch(Exception e)
      {
        logMessage(strings[23] + e.getMessage());
     logger.exiting(getClass().getName(), strings[25], sDefault);
       return sDefault;
     }
		logger.exiting(getClass().getName(), strings[25], sRet);
      return sRet;
   }

   private void setComboEnabled( boolean blEnable )
   {
     serverCombo.setEnabled( blEnable );
   }

   private void setWaitCursor(boolean blValue)
   {
     if(blValue)
     {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     }
     else
     {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
     }
   }

   private void setControlsEnabled( boolean blEnable )
   {
     hostField.setEnabled(blEnable);
     nameField.setEnabled(blEnable);
     applyButton.setEnabled(blEnable);
     useExistingBox.setEnabled(blEnable);
     cancelButton.setEnabled(blEnable);
     helpButton.setEnabled(blEnable);
   }

   private void openHelp( )
   {
     try
     {
       Browser.init( );

       File helpPage = new File(lookupString(strings[103], strings[106]) );
       String sHelpURL = helpPage.toURL().toString( );

       if( !helpPage.exists( ) )
         throw new Exception(strings[104] +
                                        helpPage.getAbsoluteFile() + "");
       Browser.displayURL( sHelpURL );
     }
     catch( Exception exception )
     {
       logMessage(strings[107] +exception.getMessage());
       JOptionPane.showMessageDialog(this, exception.getMessage(),
              messages.getString(strings[105]), JOptionPane.ERROR_MESSAGE);
     }
   }

    private void updateApplyLabel()
    {
      applyButton.setText(messages.getString(strings[108]));
    }

    public static void main(String[] args)
    {
        DatabaseConnection connection = null;
        try
        {
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
          connection = new DatabaseConnection( );
        }
        catch(Exception e)
        {
        }
        JFrame frame = new JFrame();

        new HostDialog(frame, connection).setVisible(true);
    }

    static void closeDialog(HostDialog dialog)
    {
      dialog.hideDialog();
    }

    static void setChoiceEnabledFor(HostDialog dialog, boolean blEnable)
    {
      dialog.setComboEnabled(blEnable);
    }

    private static char[] toXorChars(String s)
    {
      char[] chars = s.toCharArray();
      // Strings shorter than two characters get an extra mask on the first one.
      if (chars.length == 1)
        chars[0] ^= 4;
      return chars;
    }

    private static String decodeString(char[] chars)
    {
      for (int i = 0; i < chars.length; i++)
      {
        int key;
        switch (i % 5)
        {
          case 0:
            key = 81;
            break;
          case 1:
            key = 58;
            break;
          case 2:
            key = 57;
            break;
          case 3:
            key = 35;
            break;
          default:
            key = 4;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
    }

}

class HostDialog_cancelButton_actionAdapter implements java.awt.event.ActionListener
{
  private final HostDialog adaptee;

  HostDialog_cancelButton_actionAdapter(HostDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onCancel(e);
  }
}

class HostDialog_applyButton_actionAdapter implements java.awt.event.ActionListener
{
  private final HostDialog adaptee;

  HostDialog_applyButton_actionAdapter(HostDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onSubmit(e);
  }
}

class HostDialog_helpButton_actionAdapter implements java.awt.event.ActionListener
{
  private final HostDialog adaptee;

  HostDialog_helpButton_actionAdapter(HostDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onHelp(e);
  }
}

// The server list can be picked from only while "use existing" is ticked
class HostDialog_useExistingBox_actionAdapter implements java.awt.event.ActionListener
{
  private final HostDialog adaptee;

  HostDialog_useExistingBox_actionAdapter(HostDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    HostDialog.setChoiceEnabledFor(adaptee, ((javax.swing.AbstractButton) e.getSource()).isSelected());
  }
}

class HostDialog_this_windowAdapter extends java.awt.event.WindowAdapter
{
  private final HostDialog adaptee;

  HostDialog_this_windowAdapter(HostDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(java.awt.event.WindowEvent e)
  {
    HostDialog.closeDialog(adaptee);
  }
}

// Asks the host to take this machine on under the name; the reply goes back to the dialog
class SubmitTask implements Runnable
{
  private final HostDialog adaptee;
  private final String sTarget;
  private final String sName;

  SubmitTask(HostDialog adaptee, String sTarget, String sName)
  {
    this.adaptee = adaptee;
    this.sTarget = sTarget;
    this.sName = sName;
  }

  public void run()
  {
    byte[] data = null;
    try
    {
      data = new calypso.Network.Sockets.SocketClient().send(ProtocolRequest.TYPE,
              new ProtocolRequest(sName).toBytes(), 10000, sTarget, 9734);
    }
    catch (calypso.Network.NetworkException e)
    {
      System.err.println(e.getMessage());
    }
    final byte[] reply = data;
    javax.swing.SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        adaptee.handleResponse(reply, sName, sTarget);
      }
    });
  }
}
