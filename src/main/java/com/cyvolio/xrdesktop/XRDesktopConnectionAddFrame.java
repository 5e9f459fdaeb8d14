/*
 * Collects the settings for one new connection in a Swing form and appends the resulting
 * XRDesktopConnection to a Vector shared with the caller. initComponents builds the form once,
 * from either constructor. The Add button runs actionPerformed, which checks that the name and
 * host are present and that the name is not already used (through checkName). It then fills a new
 * connection, adds it to conns and calls xrd.confirmAddOrEditConnection. The Cancel button and
 * closing the window both call xrd.cancelAddOrEditConnection; the frame never hides or disposes
 * itself here.
 */
package com.cyvolio.xrdesktop;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class XRDesktopConnectionAddFrame extends JFrame implements 
    ActionListener, WindowListener {
    
    /**
     * Receives the confirm and cancel callbacks, always with this frame as the argument.
     */
    private xrdesktop xrd;
    /**
     * Shared with the caller: checkName reads it and a confirmed add appends to it. Every element
     * is cast to XRDesktopConnection, and its name must not be null, because checkName calls
     * equals on it.
     */
    private Vector conns;
    
    private JTextField txtConnName;
    private JTextField txtHost;
    private JTextField txtUserName;
    private JTextField txtDomain;
    private JTextField txtShell;
    private JTextField txtWorkingDir;
    private JTextField txtClientHost;
    private JTextField txtKeyLayout;
    private JPasswordField txtPassword;
    private JCheckBox chkForceBitmapUpdates;
    private JCheckBox chkDisableEncryption;
    private JCheckBox chkSendMotionEvents;
    private JCheckBox chkRequestLicense;
    private JComboBox cmbGeometry;
    
    // Creates the frame with the given title
    XRDesktopConnectionAddFrame(xrdesktop xrd, Vector conns, String title) {
        super(title);
        
        this.xrd = xrd;
        this.conns = conns;
        
        // These nulls are replaced by initComponents, which must stay the last step of the
        // constructor.
        this.txtConnName = null;
        this.txtHost = null;
        this.txtUserName = null;
        this.txtDomain = null;
        this.txtShell = null;
        this.txtWorkingDir = null;
        this.txtClientHost = null;
        this.txtKeyLayout = null;
        this.txtPassword = null;
        this.chkForceBitmapUpdates = null;
        this.chkDisableEncryption = null;
        this.chkSendMotionEvents = null;
        this.chkRequestLicense = null;
        this.cmbGeometry = null;
        
        initComponents();
    }
    
    /**
     * Same as the other constructor, but with a fixed title.
     */
    XRDesktopConnectionAddFrame(xrdesktop xrd, Vector conns) {
        super("Add New XRDesktop Connection");
        
        this.xrd = xrd;
        this.conns = conns;
        
        this.txtConnName = null;
        this.txtHost = null;
        this.txtUserName = null;
        this.txtDomain = null;
        this.txtShell = null;
        this.txtWorkingDir = null;
        this.txtClientHost = null;
        this.txtKeyLayout = null;
        this.txtPassword = null;
        this.chkForceBitmapUpdates = null;
        this.chkDisableEncryption = null;
        this.chkSendMotionEvents = null;
        this.chkRequestLicense = null;
        this.cmbGeometry = null;
        
        initComponents();
    }
    
    // UI Initialization method
    private void initComponents() {
        // add the window listener
        this.addWindowListener(this);
        
        // Set the size of the frame
        this.setSize(350, 450);
        
        // Initialize all controls
        txtConnName = new JTextField(20);
        txtHost = new JTextField(20);
        txtUserName = new JTextField(20);
        txtDomain = new JTextField(20);
        txtShell = new JTextField(20);
        txtWorkingDir = new JTextField(20);
        txtClientHost = new JTextField(20);
        txtKeyLayout = new JTextField(20);
        txtPassword = new JPasswordField(20);
        chkForceBitmapUpdates = new JCheckBox("Force Bitmap Updates", false);
        chkDisableEncryption = new JCheckBox("Disable Encryption", false);
        chkSendMotionEvents = new JCheckBox("Send Motion Events", true);
        chkRequestLicense = new JCheckBox("Request License", true);
        // The combo lists the supported geometries in array order, so a selected index equals the
        // geometry code: "800 X 600" is index 2, which is XR_GEOM_800X600. Reordering this array
        // or adding codes out of sequence would break setGeometry below.
        int[] supportedGeoms = XRDesktopConnection.getSupportedGeoms();
        String[] geomStrings = new String[supportedGeoms.length];
        for (int i = 0; i < supportedGeoms.length; i++) {
            geomStrings[i] = XRDesktopConnection.getGeomString(supportedGeoms[i]);
        }
        cmbGeometry = new JComboBox(geomStrings);
        cmbGeometry.setEditable(false);
        
        // Set panel properties
        JPanel pnlControls = new JPanel();
        // Zero rows with two columns lets the grid grow as needed, so controls must be added in
        // label/field pairs. The four checkboxes fill two rows of two.
        pnlControls.setLayout(new GridLayout(0,2,0,10));
        
        // Add the other controls
        pnlControls.add(new JLabel("Connection Name *"));
        pnlControls.add(txtConnName);
        pnlControls.add(new JLabel("Host *"));
        pnlControls.add(txtHost);
        pnlControls.add(new JLabel("Domain"));
	pnlControls.add(txtDomain);
        pnlControls.add(new JLabel("User Name"));
        pnlControls.add(txtUserName);
        pnlControls.add(new JLabel("Password (WARNING: Plain Text)"));
        pnlControls.add(txtPassword);
        pnlControls.add(new JLabel("Shell"));
        pnlControls.add(txtShell);
        pnlControls.add(new JLabel("Working Dir"));
        pnlControls.add(txtWorkingDir);
        pnlControls.add(new JLabel("Client Host"));
        pnlControls.add(txtClientHost);
        pnlControls.add(new JLabel("Keyboard Layout"));
        pnlControls.add(txtKeyLayout);
        pnlControls.add(new JLabel("Geometry"));
        pnlControls.add(cmbGeometry);
        pnlControls.add(chkForceBitmapUpdates);
        pnlControls.add(chkDisableEncryption);
        pnlControls.add(chkSendMotionEvents);
        pnlControls.add(chkRequestLicense);
       
        // Add the panel
        this.getContentPane().add(pnlControls);
        
        // Create the button panel
        JPanel pnlButtons = new JPanel();
        JButton cmdCancel = new JButton("Cancel");
        cmdCancel.setMnemonic('C');
        cmdCancel.setActionCommand("cancel");
        cmdCancel.addActionListener(this);
        // JPanel's default FlowLayout ignores the BorderLayout constraints, so the buttons appear
        // left to right in add order: Cancel, then Add.
        pnlButtons.add(cmdCancel,BorderLayout.SOUTH);
        JButton cmdOK = new JButton("Add");
        cmdOK.setMnemonic('A');
        cmdOK.setActionCommand("confirm");
        cmdOK.addActionListener(this);
        pnlButtons.add(cmdOK,BorderLayout.NORTH);
        // Add panel to content pane
        this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    }
  
    // Helper method to make sure the connection name does not already exist
    public boolean checkName(String connName) {
        // Stays true when conns is empty. The match is an exact, case-sensitive equals, and the
        // caller passes a trimmed name, which matches how names are stored.
        boolean retval = true;
        // run through the loop
        for (Enumeration connEnum = conns.elements(); connEnum.hasMoreElements();) {
            if (((XRDesktopConnection)connEnum.nextElement()).getConnName().
            equals(connName)) {
                retval = false;
                break;
            }
        }
        return retval;
    }
    
    // ActionListener interface
    public void actionPerformed(ActionEvent ae) {
        // Each button has its own command string, so at most one of these two branches runs for an
        // event.
        if (ae.getActionCommand().equals("cancel")) {
            // cancel the add/edit operation
            xrd.cancelAddOrEditConnection(this);
        }
        if (ae.getActionCommand().equals("confirm")) {
         // Validate the input before adding the connection
            if (txtConnName.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(
                this,
                "Please select a connection name.",
                this.getTitle(),
                JOptionPane.PLAIN_MESSAGE,
                new ImageIcon(ClassLoader.getSystemClassLoader().
                    getResource("com/cyvolio/xrdesktop/pics/HostLarge.gif")));
            } else if (txtHost.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(
                this,
                "Please select a host name.",
                this.getTitle(),
                JOptionPane.PLAIN_MESSAGE,
                new ImageIcon(ClassLoader.getSystemClassLoader().
                    getResource("com/cyvolio/xrdesktop/pics/HostLarge.gif")));
            } else if (!checkName(txtConnName.getText().trim()))  {
                JOptionPane.showMessageDialog(
                    this,
                    "A connection with this name already exists.\n" +
                    "Please select a different connection name.",
                    this.getTitle(),
                    JOptionPane.PLAIN_MESSAGE,
                    new ImageIcon(ClassLoader.getSystemClassLoader().
                        getResource("com/cyvolio/xrdesktop/pics/HostLarge.gif")));
            } else {              
               // add the connection
               XRDesktopConnection con = new XRDesktopConnection();
               con.setConnName(txtConnName.getText().trim());
               con.setHost(txtHost.getText().trim());
	       // Relies on index equalling geometry code; index 0 stores XR_GEOM_NULL, which leaves
	       // geometry off the command line.
	       con.setGeometry(this.cmbGeometry.getSelectedIndex());
	       con.setForceBitmapUpdates(this.chkForceBitmapUpdates.isSelected());
	       con.setDisableEncryption(this.chkDisableEncryption.isSelected());
	       con.setSendMotionEvents(this.chkSendMotionEvents.isSelected());
	       con.setRequestLicense(this.chkRequestLicense.isSelected());
               // Optional fields are set only when non-blank, so a blank field keeps the null
               // default and its option is omitted from the command line.
               if (!txtUserName.getText().trim().equals("")) {
                  con.setUserName(txtUserName.getText().trim());
	       }
	       if (!this.txtDomain.getText().trim().equals("")) {
		   con.setDomain(txtDomain.getText().trim());
	       }
               if (!txtShell.getText().trim().equals("")) {
                  con.setShell(txtShell.getText().trim());
	       }
               if (!txtWorkingDir.getText().trim().equals("")) {
                  con.setWorkingDir(txtWorkingDir.getText().trim());
	       }
               // getText on a password field returns its contents as a String. The stored value is
               // plain text and reaches the command line as the -p option.
               if (!txtPassword.getText().trim().equals("")) {
                  con.setPassword(txtPassword.getText().trim());
	       }
               if (!txtClientHost.getText().trim().equals("")) {
                  con.setClientHost(txtClientHost.getText().trim());
	       }
               if (!txtKeyLayout.getText().trim().equals("")) {
                  con.setKeyLayout(txtKeyLayout.getText().trim());
	       }

               // Appended before the callback so the main window already sees the new connection
               // in conns when notified.
               conns.addElement(con);    
       
               // Notify the main window that the connection was added
               xrd.confirmAddOrEditConnection(this);       
            }
        }
    }
    
    // WindowListener interface
    public void windowClosing(WindowEvent we) {
        // closing the window cancels the add operation
        xrd.cancelAddOrEditConnection(this);
    }
    /**
     * The remaining WindowListener methods are required by the interface and do nothing.
     */
    public void windowOpened(WindowEvent we) {}
    public void windowClosed(WindowEvent we) {}
    public void windowIconified(WindowEvent we) {}
    public void windowDeiconified(WindowEvent we) {}
    public void windowActivated(WindowEvent we) {}
    public void windowDeactivated(WindowEvent we) {}
}
