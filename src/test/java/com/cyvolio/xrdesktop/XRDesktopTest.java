/*
 * Runs the real windows on the Swing event thread and checks both what the user sees and what ends
 * up in conns. start and openAddFrame find the frame that is showing. fill and find locate fields
 * by their order in the frame. click queues the press so that a modal message cannot block the
 * test thread. waitFor polls until a frame is disposed or the stub's log appears, and closeMessage
 * closes the one showing dialog. After each test every window is disposed and the log deleted, so
 * no test sees another's frames.
 */
package com.cyvolio.xrdesktop;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Drives the program as main builds it: the main window, its add frame and Connect. */
public class XRDesktopTest {

    /**
     * The Connect test expects the stub client to write its arguments here, one per line, without
     * the program path.
     */
    private final File log = new File("rdesktop.log");

    @After
    public void closeWindows() throws Exception {
        // Disposing sends no closing event, so the main window's EXIT_ON_CLOSE does not stop the
        // test run.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
        log.delete();
    }

    @Test
    public void addsConnectionThroughAddFrame() throws Exception {
        xrdesktop main = start();
        XRDesktopConnectionAddFrame add = openAddFrame(main);
        fill(add, "work", "srv");
        // Index 2 of the first combo box is expected to be 800x600, as the last assertion checks.
        SwingUtilities.invokeAndWait(() -> find(add, JComboBox.class).get(0).setSelectedIndex(2));
        click(add, "Add");
        // confirmAddOrEditConnection disposes the frame, so once it is no longer displayable the
        // list has been refreshed.
        waitFor(() -> !add.isDisplayable());
        assertEquals("work", find(main, JList.class).get(0).getModel().getElementAt(0));
        XRDesktopConnection con = (XRDesktopConnection) main.conns.get(0);
        assertEquals("srv", con.getHost());
        // A user field left empty is expected to give a null user name, not an empty one.
        assertNull(con.getUserName());
        assertEquals(XRDesktopConnection.XR_GEOM_800X600, con.getGeometry());
    }

    @Test
    public void cancelAndClosingAddNothing() throws Exception {
        xrdesktop main = start();
        XRDesktopConnectionAddFrame add = openAddFrame(main);
        fill(add, "work", "srv");
        click(add, "Cancel");
        waitFor(() -> !add.isDisplayable());
        XRDesktopConnectionAddFrame closed = openAddFrame(main);
        // A synthetic WINDOW_CLOSING event stands in for the user closing the frame; it must go
        // through cancelAddOrEditConnection and add nothing.
        SwingUtilities.invokeAndWait(() ->
            closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> !closed.isDisplayable());
        assertTrue(main.conns.isEmpty());
        assertEquals(0, find(main, JList.class).get(0).getModel().getSize());
    }

    @Test
    public void invalidAddShowsMessageAndKeepsFrameOpen() throws Exception {
        xrdesktop main = start();
        XRDesktopConnectionAddFrame add = openAddFrame(main);
        click(add, "Add");
        // The message dialog is modal, which is why click queued the press; closeMessage finds the
        // dialog from the test thread.
        assertEquals("Please select a connection name.", closeMessage());
        assertTrue(add.isDisplayable());
        // A host of one space is expected to be refused like an empty one.
        fill(add, "work", " ");
        click(add, "Add");
        assertEquals("Please select a host name.", closeMessage());
        assertTrue(add.isDisplayable() && main.conns.isEmpty());
        fill(add, "work", "srv");
        click(add, "Add");
        waitFor(() -> !add.isDisplayable());
        XRDesktopConnectionAddFrame again = openAddFrame(main);
        // The name differs from the first only by spaces, so the duplicate check is expected to
        // compare trimmed names.
        fill(again, " work ", "other");
        click(again, "Add");
        assertTrue(closeMessage().startsWith("A connection with this name already exists."));
        assertTrue(again.isDisplayable());
        assertEquals(1, main.conns.size());
    }

    @Test
    public void connectStartsRdesktopWithSelectedConnection() throws Exception {
        log.delete();
        // The stub path reaches the frame as main's first argument, in place of rdesktop.
        xrdesktop main = start("stubs/rdesktop");
        click(main, "Connect");
        assertEquals("Please select a connection.", closeMessage());
        XRDesktopConnectionAddFrame add = openAddFrame(main);
        fill(add, "work", "srv");
        SwingUtilities.invokeAndWait(() -> {
            // Fields 3 to 5 are taken to be user, password and shell from their order in the
            // frame.
            List<JTextField> fields = find(add, JTextField.class);
            fields.get(3).setText("bob");
            fields.get(4).setText("pa$$word");
            fields.get(5).setText("my shell");
            find(add, AbstractButton.class, "Force Bitmap Updates").setSelected(true);
            find(add, AbstractButton.class, "Send Motion Events").setSelected(false);
        });
        click(add, "Add");
        waitFor(() -> !add.isDisplayable());
        // Adding alone must not start the client.
        assertFalse(log.exists());
        SwingUtilities.invokeAndWait(() -> find(main, JList.class).get(0).setSelectedIndex(0));
        click(main, "Connect");
        List<String> expected = Arrays.asList("-ubob", "-smy shell", "-ppa$$word", "-b", "-m", "srv");
        // exec does not wait for the client, so the test polls until the stub has written the
        // whole list.
        waitFor(() -> log.exists() && read().equals(expected));
    }

    private List<String> read() {
        try {
            return Files.readAllLines(log.toPath());
        } catch (Exception e) {
            // A failed read gives null, which never equals the expected list, so waitFor keeps
            // polling.
            return null;
        }
    }

    private xrdesktop start(String... args) throws Exception {
        // The loop keeps only a frame that is showing, which skips frames disposed by earlier
        // tests.
        SwingUtilities.invokeAndWait(() -> xrdesktop.main(args));
        for (Frame f : Frame.getFrames())
            if (f instanceof xrdesktop && f.isShowing())
                return (xrdesktop) f;
        throw new AssertionError("main window not shown");
    }

    private XRDesktopConnectionAddFrame openAddFrame(xrdesktop main) throws Exception {
        // Opening the add frame shows no modal step, so invokeAndWait returns and the frame can be
        // looked up at once.
        SwingUtilities.invokeAndWait(() -> find(main, AbstractButton.class, "Add").doClick());
        for (Frame f : Frame.getFrames())
            if (f instanceof XRDesktopConnectionAddFrame && f.isShowing())
                return (XRDesktopConnectionAddFrame) f;
        throw new AssertionError("add frame not shown");
    }

    private void fill(Container frame, String name, String host) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            find(frame, JTextField.class).get(0).setText(name);
            find(frame, JTextField.class).get(1).setText(host);
        });
    }

    // Later, since a button may open a modal message
    private void click(Container c, String text) {
        SwingUtilities.invokeLater(() -> find(c, AbstractButton.class, text).doClick());
    }

    // Waits for the message, checks its icon, closes it and returns its text
    private String closeMessage() throws Exception {
        // A one-element array lets the lambda pass the dialog it found back out.
        JDialog[] dialog = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    dialog[0] = (JDialog) w;
            return dialog[0] != null;
        });
        JOptionPane pane = find(dialog[0], JOptionPane.class).get(0);
        assertNotNull(pane.getIcon());
        SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
        return (String) pane.getMessage();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, then checks once more so that a timeout
     * fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private static <T> T find(Container c, Class<T> type, String text) {
        for (T t : find(c, type))
            if (((AbstractButton) t).getText().equals(text))
                return t;
        throw new AssertionError("no " + text);
    }

    /**
     * Walks the component tree depth first and keeps matches in getComponents order, which the
     * field indexes above depend on.
     */
    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }
}
