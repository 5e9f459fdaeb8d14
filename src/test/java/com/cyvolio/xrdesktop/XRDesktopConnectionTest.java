/*
 * Checks that one connection gives the same trimmed values in the quoted string form and in both
 * array forms, first with only a host, then with an unknown geometry, then with user, shell and
 * two flags switched off.
 */
package com.cyvolio.xrdesktop;

import static org.junit.Assert.*;

import org.junit.Test;

public class XRDesktopConnectionTest {

    @Test
    public void commandLineForms() {
        XRDesktopConnection con = new XRDesktopConnection();
        con.setHost(" srv ");
        // The string form trims the path and host and quotes the host, while the array form keeps
        // each value unquoted as its own element.
        assertEquals("rdesktop   \"srv\"", con.getCommandLine(" rdesktop"));
        assertArrayEquals(new String[] {"rdesktop", "srv"}, con.getCommandLineArray("rdesktop"));

        // Geometry 9 is unknown, so it is expected to add no -g option.
        con.setGeometry(9);
        assertEquals("Unsupported", XRDesktopConnection.getGeomString(9));
        assertArrayEquals(new String[] {"rdesktop", "srv"}, con.getCommandLineArray2("rdesktop"));

        con.setGeometry(XRDesktopConnection.XR_GEOM_800X600);
        con.setUserName(" bob ");
        con.setShell("my shell");
        con.setSendMotionEvents(false);
        con.setRequestLicense(false);
        assertEquals("rdesktop  -g800x600 -u\"bob\" -s\"my shell\" -m -l \"srv\"",
            con.getCommandLine("rdesktop"));
        String[] args = {"rdesktop", "-g800x600", "-ubob", "-smy shell", "-m", "-l", "srv"};
        assertArrayEquals(args, con.getCommandLineArray("rdesktop"));
        assertArrayEquals(args, con.getCommandLineArray2("rdesktop"));
    }
}
