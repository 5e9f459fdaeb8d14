package com.cyvolio.xrdesktop;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Main window. Lists the connections by name, opens the add frame and starts rdesktop with the
 * selected connection's command line.
 */
public class xrdesktop extends JFrame implements ActionListener {
    
    Vector conns;
    private String rdesktopPath;
    private JList lstConns;
    
    // Creates the main window; rdesktopPath is the rdesktop client to start
    xrdesktop(String rdesktopPath) {
        super("XRDesktop");
        
        this.conns = new Vector();
        this.rdesktopPath = rdesktopPath;
        
        // closing the main window ends the program
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setSize(300, 350);
        
        lstConns = new JList();
        this.getContentPane().add(new JScrollPane(lstConns));
        
        // Create the button panel
        JPanel pnlButtons = new JPanel();
        JButton cmdAdd = new JButton("Add");
        cmdAdd.setMnemonic('A');
        cmdAdd.setActionCommand("add");
        cmdAdd.addActionListener(this);
        pnlButtons.add(cmdAdd);
        JButton cmdConnect = new JButton("Connect");
        cmdConnect.setMnemonic('C');
        cmdConnect.setActionCommand("connect");
        cmdConnect.addActionListener(this);
        pnlButtons.add(cmdConnect);
        this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    }
    
    // The first argument is the path of rdesktop, else rdesktop is found on the PATH
    public static void main(String[] args) {
        String path = "rdesktop";
        if (args.length > 0)
            path = args[0];
        new xrdesktop(path).setVisible(true);
    }
    
    // Called by the add frame once the new connection is in conns
    public void confirmAddOrEditConnection(JFrame frame) {
        frame.dispose();
        // Show the connection names in the list
        Vector names = new Vector();
        for (Enumeration connEnum = conns.elements(); connEnum.hasMoreElements();)
            names.addElement(((XRDesktopConnection)connEnum.nextElement()).getConnName());
        lstConns.setListData(names);
    }
    
    // Called by the add frame on Cancel or when its window is closed
    public void cancelAddOrEditConnection(JFrame frame) {
        frame.dispose();
    }
    
    // ActionListener interface
    public void actionPerformed(ActionEvent ae) {
        if (ae.getActionCommand().equals("add")) {
            new XRDesktopConnectionAddFrame(this, conns).setVisible(true);
        }
        if (ae.getActionCommand().equals("connect")) {
            if (lstConns.getSelectedIndex() == -1) {
                JOptionPane.showMessageDialog(
                this,
                "Please select a connection.",
                this.getTitle(),
                JOptionPane.PLAIN_MESSAGE,
                new ImageIcon(ClassLoader.getSystemClassLoader().
                    getResource("com/cyvolio/xrdesktop/pics/HostLarge.gif")));
                return;
            }
            XRDesktopConnection con =
                (XRDesktopConnection)conns.elementAt(lstConns.getSelectedIndex());
            // Each option is its own argument, so no shell reads the values.
            // rdesktop is not waited for.
            try {
                Runtime.getRuntime().exec(con.getCommandLineArray(rdesktopPath));
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(
                this,
                "Could not start rdesktop:\n" + ioe.getMessage(),
                this.getTitle(),
                JOptionPane.PLAIN_MESSAGE,
                new ImageIcon(ClassLoader.getSystemClassLoader().
                    getResource("com/cyvolio/xrdesktop/pics/HostLarge.gif")));
            }
        }
    }
}
