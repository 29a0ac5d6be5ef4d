/*
 * Checks Swing helpers. SortedTableModel must show added rows and sort with empty values last.
 * PercentLayout must place components by their centre points. GUIUtils must hide, show and centre.
 * JWSWindowAdapter must set the context class loader. ButtonedDialog must report which button
 * closed it. Any work on visible components goes through invokeAndWait.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TablesTest
{
    /**
     * addRow takes a Vector, so each row is built as one.
     */
    private static Vector row(Object a, Object b)
    {
        return new Vector(Arrays.asList(new Object[] {a, b}));
    }

    private static void onSwingThread(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void rowsAddedShowInTheTable() throws Exception
    {
        final SortedTableModel model = new SortedTableModel();
        model.setColumnIdentifiers(new Vector(Arrays.asList(new String[] {"Ccy", "Amount"})));
        final JTable table = new JTable(model);
        final JFrame frame = new JFrame();
        onSwingThread(new Runnable()
        {
            public void run()
            {
                frame.getContentPane().add(new JScrollPane(table));
                frame.setSize(300, 200);
                frame.setVisible(true);
            }
        });
        // The pause lets the frame open and lay out before rows arrive.
        Thread.sleep(300);
        onSwingThread(new Runnable()
        {
            public void run()
            {
                model.addRow(row("EUR", new Integer(5)));
                model.addRow(row("GBP", new Integer(7)));
            }
        });
        Thread.sleep(300);
        // The empty runnable waits until events queued by the row inserts have run, so the sizes
        // read below are settled.
        onSwingThread(new Runnable()
        {
            public void run()
            {
            }
        });
        assertEquals(2, table.getRowCount());
        // The table must be exactly as tall as its two rows.
        assertEquals(2 * table.getRowHeight(), table.getHeight());
        frame.dispose();
    }

    @Test
    public void sortsByColumnsWithEmptiesLast()
    {
        SortedTableModel model = new SortedTableModel();
        model.setColumnIdentifiers(new Vector(Arrays.asList(new String[] {"Ccy", "Amount"})));
        model.addRow(row("", new Integer(1)));
        model.addRow(row("USD", new Integer(2)));
        model.addRow(row(null, new Integer(0)));
        model.addRow(row("EUR", new Integer(9)));
        model.addRow(row("EUR", new Integer(3)));
        model.addRow(row("EUR", null));
        // Sort by Ccy, then by Amount within equal Ccy. EUR comes first, with 3 before 9 and its
        // null amount last, then USD. The rows with "" and null Ccy end up at rows 4 and 5.
        model.sort(new int[] {0, 1});

        Object[][] expected = {{"EUR", new Integer(3)}, {"EUR", new Integer(9)}, {"EUR", null},
                               {"USD", new Integer(2)}};
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals(expected[i][0], model.getValueAt(i, 0));
            assertEquals(expected[i][1], model.getValueAt(i, 1));
        }
        // The order of the two empty Ccy rows is not fixed, so both are only checked with isNull,
        // which must accept "" and null.
        assertTrue(Utils.isNull((String) model.getValueAt(4, 0)));
        assertTrue(Utils.isNull((String) model.getValueAt(5, 0)));
        assertEquals("Amount", model.getColumnName(1));
        // A model with no rows must still report cell (0, 0) as not editable.
        assertFalse(new ReadOnlyDefaultTableModel().isCellEditable(0, 0));
    }

    @Test
    public void percentLayoutCentresComponentsOnTheirPoints()
    {
        PercentLayout layout = new PercentLayout();
        JPanel panel = new JPanel(layout);
        JLabel a = new JLabel();
        a.setPreferredSize(new Dimension(40, 20));
        JLabel b = new JLabel();
        b.setPreferredSize(new Dimension(10, 10));
        // Whole percents and fractions are both accepted. For a, 25% of 400 is 100, less half its
        // width 20, giving 80; 75% of 200 is 150, less 10, giving 140. For b, 0.5 of 400 is 200,
        // less 5, giving 195; half of 200 is 100, less 5, giving 95.
        panel.add(a, layout.new PercentLayoutConstraint(25, 75));
        panel.add(b, layout.new PercentLayoutConstraint(0.5, 0.5));
        panel.setSize(400, 200);
        panel.doLayout();
        assertEquals(new Rectangle(80, 140, 40, 20), a.getBounds());
        assertEquals(new Rectangle(195, 95, 10, 10), b.getBounds());
        try
        {
            // A String constraint must be rejected with IllegalArgumentException.
            panel.add(new JLabel(), "north");
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void columnsShownAndHiddenAndWindowCentred()
    {
        JTable table = new JTable(2, 2);
        // Hiding sets both width and maximum width to 0; showColumn sets them to the given 80 and
        // 120.
        GUIUtils.hideColumn(table, 1);
        assertEquals(0, table.getColumnModel().getColumn(1).getWidth());
        assertEquals(0, table.getColumnModel().getColumn(1).getMaxWidth());
        GUIUtils.showColumn(table, 1, 80, 120);
        assertEquals(80, table.getColumnModel().getColumn(1).getWidth());
        assertEquals(120, table.getColumnModel().getColumn(1).getMaxWidth());

        Window w = new JFrame();
        w.setSize(200, 100);
        GUIUtils.centreWindow(w);
        Dimension screen = w.getGraphicsConfiguration().getBounds().getSize();
        // The expected position uses half the width when the screen is wider than 1600. For a 3840
        // by 1080 screen: (1920 - 200) / 2 = 860 and (1080 - 100) / 2 = 490.
        if (screen.width > 1600)
            screen.width /= 2;
        assertEquals(new Point((screen.width - 200) / 2, (screen.height - 100) / 2), w.getLocation());
        w.dispose();

        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // With the context class loader cleared, windowOpened must set it to the loader of Utils;
        // the original loader is put back afterwards.
        Thread.currentThread().setContextClassLoader(null);
        new JWSWindowAdapter().windowOpened(null);
        assertSame(Utils.class.getClassLoader(), Thread.currentThread().getContextClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
    }

    private static boolean closeWith(final String button) throws Exception
    {
        // The dialog is built with false, so setVisible does not block and the click runs in the
        // same runnable.
        final ButtonedDialog dialog = new ButtonedDialog((JFrame) null, "Confirm", false);
        onSwingThread(new Runnable()
        {
            public void run()
            {
                dialog.setMainArea(new JLabel("Book the deal?"));
                dialog.pack();
                dialog.setVisible(true);
                find(dialog.getContentPane(), button).doClick();
            }
        });
        // Either button must dispose the dialog; closedOK then tells which one it was.
        assertFalse(dialog.isDisplayable());
        return dialog.closedOK();
    }

    /**
     * Searches the component tree depth-first for a JButton with this text; it returns the first
     * match, or null if none is found.
     */
    private static AbstractButton find(Container c, String text)
    {
        for (int i = 0; i < c.getComponentCount(); i++)
        {
            Component child = c.getComponent(i);
            if (child instanceof JButton && text.equals(((JButton) child).getText()))
                return (JButton) child;
            AbstractButton found = child instanceof Container ? find((Container) child, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void dialogReportsOkAndCancel() throws Exception
    {
        assertTrue(closeWith("OK"));
        assertFalse(closeWith("Cancel"));
    }
}
