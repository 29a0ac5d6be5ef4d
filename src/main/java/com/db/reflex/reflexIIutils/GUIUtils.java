package com.db.reflex.reflexIIutils;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * GUIUtils is a collection of static methods that can be used by any class that
 * requires a particular piece of functionality on the GUI. Methods that have
 * soft but not hard or dictated dependencies with other classes should end up
 * here too. Routines that are generally usefull but not specific to a single
 * method end up here too. Internal (private) methods that may, one day be
 * useful externally, are placed here for access later.
 */
public class GUIUtils {

    // Can't get an instance of this class.
    private GUIUtils() {
    };

    /**
     * Takes a window and centres it on the default Screen. This is handy for
     * dialogs and other such smaller Windows that pop up at the beginning of
     * a user's session.
     * 
     * @param w
     *            java.awt.Window. Can be anything extending Window, it does not
     *            need to be visible.
     */
    public static void centreWindow (Window w) {
        // We have to find out what graphix recources are available to us.
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();

        // We only want the first one. We won't support other setups.
        Dimension ScreenSize = gs[0].getDefaultConfiguration().getBounds().getSize();
        if ( ScreenSize.width > 1600 ) ScreenSize.width /= 2; // assume dual-head

        Dimension frameSize = w.getSize();
        if ( frameSize.height > ScreenSize.height )
            frameSize.height = ScreenSize.height;
        if ( frameSize.width > ScreenSize.width )
            frameSize.width = ScreenSize.width;
        w.setLocation(
                ( ScreenSize.width - frameSize.width ) / 2, 
                ( ScreenSize.height - frameSize.height ) / 2 );
    }
    
    /** Standard title suffix used by GUI tools. */
    public static String getTitleSuffix (String username, String database) {
        return " (" + Utils.nvl(username, "<no user>").toLowerCase() 
                + " on " + Utils.nvl(database, "<no database>").toLowerCase()
                + " via " + Configuration.getProperty("jmsLocation", "uk").toLowerCase()
                + "/" + Configuration.getProperty("jmsEnv", "unset").toLowerCase() + ")"
                + " v" + BuildInfo.getVersion();
    }
    
    /** Standard title suffix used by GUI tools. */
    public static String getTitleSuffix () {
        String user = Configuration.getProperty("reflex.application.user");
        String db = Configuration.getProperty("database");
        return getTitleSuffix(user, db);
    }
    
    /** Sets the width of a column to be immediately visible. */
    public static void showColumn (JTable t, int col, int width) {
        showColumn(t, col, width, -1);
    }
    
    /** Sets the width of a column to be immediately visible. */
    public static void showColumn (JTable t, int col, int width, int maxWidth) {
        TableColumn tc = t.getColumnModel().getColumn(col);
        tc.setMinWidth(0);
        if (maxWidth > 0) {
            tc.setMaxWidth(maxWidth);
        } else {
            tc.setMaxWidth(Integer.MAX_VALUE);
        }
        tc.setPreferredWidth(width);
        tc.setWidth(width);
        tc.setResizable(true);
    }

    /** Set the width of a column to be invisible. */
    public static void hideColumn (JTable t, int col) {
        TableColumn tc = t.getColumnModel().getColumn(col);
        tc.setMinWidth(0);
        tc.setMaxWidth(0);
        tc.setPreferredWidth(0);
        tc.setWidth(0);
        tc.setResizable(false);
    }

}
