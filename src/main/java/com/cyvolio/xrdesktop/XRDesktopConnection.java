package com.cyvolio.xrdesktop;

import java.util.Vector;

/**
 * Settings for one connection, turned into an rdesktop command line. Setters are protected, so
 * only classes in this package can fill it in. A null string field means that option is left off
 * the command line.
 */
public class XRDesktopConnection {
    
    // All private members
    private String connName, userName, domain, shell, workingDir, password, 
	           clientHost, keyLayout, host;
    private boolean forceBitmapUpdates, disableEncryption, 
	            sendMotionEvents, requestLicense;
    private int geometry;
    
    // Initialize all variables
    public XRDesktopConnection() {
        connName = null;
        userName = null;
        domain = null;
        shell = null;
        workingDir = null;
        password = null;
        clientHost = null;
        keyLayout = null;
        host = null;
        forceBitmapUpdates = false;
        disableEncryption = false;
        // Motion events and license requests default to on, as do the matching check boxes in the
        // add frame. Their flags are emitted only when switched off.
        sendMotionEvents = true;
        requestLicense = true;
        geometry = XR_GEOM_NULL;
    }
    
    // All getters and setters
    public String getConnName() {
	return connName;
    }
    protected void setConnName(String connName) {
	this.connName = connName;
    }
    
    public String getUserName() {
	return userName;
    }
    protected void setUserName(String userName) {
	this.userName = userName;
    }
    
    public String getShell() {
	return shell;
    }
    protected void setShell(String shell) {
	this.shell = shell;
    }
    
    public String getWorkingDir() {
	return workingDir;
    }
    protected void setWorkingDir(String workingDir) {
	this.workingDir = workingDir;
    }
    
    public String getPassword() {
	return password;
    }
    protected void setPassword(String password) {
	this.password = password;
    }
    
    public String getClientHost() {
	return clientHost;
    }
    protected void setClientHost(String clientHost) {
	this.clientHost = clientHost;
    }
    
    public String getKeyLayout() {
	return keyLayout;
    }
    protected void setKeyLayout(String keyLayout) {
	this.keyLayout = keyLayout;
    }
    
    public String getHost() {
	return host;
    }
    protected void setHost(String host) {
	this.host = host;
    }
    
    public String getDomain() {
	return domain;
    }
    protected void setDomain(String domain) {
	this.domain = domain;
    }
    
    public boolean getForceBitmapUpdates() {
	if (forceBitmapUpdates == true)
	    return true;
	else
	    return false;
    }
    protected void setForceBitmapUpdates(boolean bl) {
	if (bl == true)
	    forceBitmapUpdates = true;
	else
	    forceBitmapUpdates = false;
    }
    
    public boolean getDisableEncryption() {
	if (disableEncryption == true)
	    return true;
	else
	    return false;
    }
    protected void setDisableEncryption(boolean bl) {
	if (bl == true)
	    disableEncryption = true;
	else
	    disableEncryption = false;
    }

    public boolean getSendMotionEvents() {
	if (sendMotionEvents == true)
	    return true;
	else
	    return false;
    }
    protected void setSendMotionEvents(boolean bl) {
	if (bl == true)
	    sendMotionEvents = true;
	else
	    sendMotionEvents = false;
    }
    
    public boolean getRequestLicense() {
	if (requestLicense == true)
	    return true;
	else
	    return false;
    }
    protected void setRequestLicense(boolean bl) {
	if (bl == true)
	    requestLicense = true;
	else
	    requestLicense = false;
    }
    
    public int getGeometry() {
        return geometry;
    }
    protected void setGeometry(int geometry) {
        this.geometry = geometry;
    }
    
    // the types of geometries the GUI will support
    public static final int XR_GEOM_NULL   = 0;
    /**
     * Each value equals its index in getSupportedGeoms. The add frame stores the combo box index
     * as the geometry, so renumbering or reordering these changes the geometry that gets saved.
     */
    public static final int XR_GEOM_640X480  = 1;
    public static final int XR_GEOM_800X600  = 2;
    public static final int XR_GEOM_1024X768 = 3;
    public static final int XR_GEOM_1152X864 = 4;
    public static final int XR_GEOM_FULL   = 5;

    // get the geometry types supported
    public static int[] getSupportedGeoms() {
	int[] geoms = { 
	    XR_GEOM_NULL, 
	    XR_GEOM_640X480, 
	    XR_GEOM_800X600, 
	    XR_GEOM_1024X768,
	    XR_GEOM_1152X864,
	    XR_GEOM_FULL };
	return geoms;
    }

    // get the string representation of the supported geometries
    public static String getGeomString(int geomType) {
	// Any value outside 0..5 is shown as "Unsupported" rather than failing.
	String str = null;
	switch (geomType) {
	case XR_GEOM_640X480:
	    str = "640 X 480";
	    break;
	case XR_GEOM_800X600:
	    str = "800 X 600";
	    break;
	case XR_GEOM_1024X768:
	    str = "1024 X 768";
	    break;
	case XR_GEOM_1152X864:
	    str = "1152 X 864";
	    break;
	case XR_GEOM_FULL:
	    str = "Fullscreen";
	    break;
	case XR_GEOM_NULL:
	    str = "Use rdesktop default.";
	    break;
	default:
	    str = "Unsupported";
	    break;
	}
	return str;
    }

    // get the command line string representation of the
    // supported geometries.
    public static String getGeomCmdString(int geomType) {
	// No geometry and unknown values both give an empty string. This leaves extra spaces in
	// getCommandLine; the array forms then add no geometry element.
	String str = null;
	switch (geomType) {
	case XR_GEOM_640X480:
	    str = "-g640x480";
	    break;
	case XR_GEOM_800X600:
	    str = "-g800x600";
	    break;
	case XR_GEOM_1024X768:
	    str = "-g1024x768";
	    break;
	case XR_GEOM_1152X864:
	    str = "-g1152x864";
	    break;
	case XR_GEOM_FULL:
	    str = "-f";
	    break;
	case XR_GEOM_NULL:
	    str = "";
	    break;
	default:
	    str = "";
	    break;
	}
	return str;
    }
    
    // get the command line for this connection
    public String getCommandLine(String rdesktopPath) {

	// rdesktopPath must not be null. Options come in a fixed order with the host last, and every
	// value is trimmed and wrapped in double quotes. For geometry 2, user "bob" and host "srv" the
	// result is the path, two spaces, then -g800x600 -u"bob" "srv".
	StringBuffer cmdLine = new StringBuffer();
	cmdLine.append(rdesktopPath.trim() + " ");

	// Add the geometry
	cmdLine.append(" " + XRDesktopConnection.getGeomCmdString(geometry));

	if (this.userName != null)
	    cmdLine.append(" -u\"" + this.userName.trim() + "\"");
	if (this.domain != null)
	    cmdLine.append(" -d\"" + this.domain.trim() + "\"");
	if (this.shell != null)
	    cmdLine.append(" -s\"" + this.shell.trim() + "\"");
	if (this.workingDir != null)
	    cmdLine.append(" -c\"" + this.workingDir.trim() + "\"");
	if (this.password != null)
	    cmdLine.append(" -p\"" + this.password.trim() + "\"");
	if (this.clientHost != null)
	    cmdLine.append(" -n\"" + this.clientHost.trim() + "\"");
	if (this.keyLayout != null)
	    cmdLine.append(" -k\"" + this.keyLayout.trim() + "\"");
	if (forceBitmapUpdates == true)
	    cmdLine.append(" -b");
	if (disableEncryption == true)
	    cmdLine.append(" -e");
	if (sendMotionEvents == false)
	    cmdLine.append(" -m");
	if (requestLicense == false)
	    cmdLine.append(" -l");
	if (this.host != null)
	    cmdLine.append(" \"" + this.host.trim() + "\"");
	
	return cmdLine.toString();
    }
    
    // returns an array whose first element is the rdesktop path
    public String[] getCommandLineArray(String rdesktopPath) {
	// Each option is its own element, so nothing splits them further and no quotes are needed.
	// The geometry element is left out when it is empty.
	Vector vec = new Vector();
	vec.addElement(rdesktopPath.trim());
	// Add the geometry
	if (!XRDesktopConnection.getGeomCmdString(geometry).equals(""))
	    vec.addElement(XRDesktopConnection.getGeomCmdString(geometry));
	
	if (this.userName != null)
	    vec.addElement("-u" + this.userName.trim());
	if (this.domain != null)
	    vec.addElement("-d" + this.domain.trim());
	if (this.shell != null)
	    vec.addElement("-s" + this.shell.trim());
	if (this.workingDir != null)
	    vec.addElement("-c" + this.workingDir.trim());
	if (this.password != null)
	    vec.addElement("-p" + this.password.trim());
	if (this.clientHost != null)
	    vec.addElement("-n" + this.clientHost.trim());
	if (this.keyLayout != null)
	    vec.addElement("-k" + this.keyLayout.trim());
	if (forceBitmapUpdates == true)
	    vec.addElement("-b");
	if (disableEncryption == true)
	    vec.addElement("-e");
	if (sendMotionEvents == false)
	    vec.addElement("-m");
	if (requestLicense == false)
	    vec.addElement("-l");
	if (this.host != null)
	    vec.addElement(this.host.trim());

	// Create the String array
	String[] strArray = new String[vec.size()];
	// Every element added above is a String, so the cast cannot fail.
	for (int i = 0; i < vec.size(); i++)
	    strArray[i] = (String)vec.elementAt(i);

	return strArray;
    }
    
    // returns an array whose first element is the rdesktop path
    public String[] getCommandLineArray2(String rdesktopPath) {
	// Like getCommandLineArray: the trimmed path, then each option as its own element.
	Vector vec = new Vector();

	vec.addElement(rdesktopPath.trim());

	// Add the geometry
	if (!XRDesktopConnection.getGeomCmdString(geometry).equals(""))
	    vec.addElement(XRDesktopConnection.getGeomCmdString(geometry));
	
	if (this.userName != null)
	    vec.addElement("-u" + this.userName.trim());
	if (this.domain != null)
	    vec.addElement("-d" + this.domain.trim());
	if (this.shell != null)
	    vec.addElement("-s" + this.shell.trim());
	if (this.workingDir != null)
	    vec.addElement("-c" + this.workingDir.trim());
	if (this.password != null)
	    vec.addElement("-p" + this.password.trim());
	if (this.clientHost != null)
	    vec.addElement("-n" + this.clientHost.trim());
	if (this.keyLayout != null)
	    vec.addElement("-k" + this.keyLayout.trim());
	if (forceBitmapUpdates == true)
	    vec.addElement("-b");
	if (disableEncryption == true)
	    vec.addElement("-e");
	if (sendMotionEvents == false)
	    vec.addElement("-m");
	if (requestLicense == false)
	    vec.addElement("-l");
	if (this.host != null)
	    vec.addElement(this.host.trim());

	// Create the string array
	String[] strArray = new String[vec.size()];
	for (int i = 0; i < vec.size(); i++)
	    strArray[i] = (String)vec.elementAt(i);

	return strArray;
    }
}
