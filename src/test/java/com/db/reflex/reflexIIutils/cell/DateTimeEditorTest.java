/*
 * Runs DateTimeEditor inside a real JTable in a visible frame, doing all Swing work on the event
 * thread. It checks the editor's month grid, its Ok and Cancel buttons and its month spinner. open
 * builds a one-cell table around a calendar holder and starts editing. find walks the editor's
 * component tree to reach the inner day table and the buttons. tearDown disposes the frame after
 * each test.
 */
package com.db.reflex.reflexIIutils.cell;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Test;

public class DateTimeEditorTest
{
    /**
     * Set by open and disposed in tearDown, so every test must call open first.
     */
    private JFrame frame;
    private JTable table;
    private DateTimeEditor editor;

    @After
    public void tearDown() throws Exception
    {
        // Swing components are touched only on the event thread; invokeAndWait makes sure disposal
        // finishes before the next test starts.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                frame.dispose();
            }
        });
    }

    /** Opens the editor on 10 December 2026 14:30 as a JTable opens it. */
    private void open(final Locale locale) throws Exception
    {
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                // The calendar takes the given locale, so that locale's first day of the week
                // shapes the grid; clear zeroes seconds and milliseconds.
                Calendar c = Calendar.getInstance(locale);
                c.clear();
                c.set(2026, Calendar.DECEMBER, 10, 14, 30);
                DefaultTableModel model = new DefaultTableModel(new Object[][] {{new StyledObjectHolder(c, 0, 1)}},
                                                                new Object[] {"When"});
                table = new JTable(model);
                editor = new DateTimeEditor(true);
                table.getColumnModel().getColumn(0).setCellEditor(editor);
                frame = new JFrame();
                frame.getContentPane().add(table);
                frame.pack();
                frame.setVisible(true);
                // Editing starts in code, so the editor component is in place when invokeAndWait
                // returns.
                table.editCellAt(0, 0);
            }
        });
    }

    /**
     * A depth-first search that returns the first component of the given type, checking it before
     * its children. When text is given, the match is cast to AbstractButton, so text is only meant
     * for button types.
     */
    private static Component find(Container c, Class type, String text)
    {
        for (int i = 0; i < c.getComponentCount(); i++)
        {
            Component child = c.getComponent(i);
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return child;
            if (child instanceof Container)
            {
                Component found = find((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private void daysStandUnderTheirWeekday(Locale locale) throws Exception
    {
        open(locale);
        // The day grid is the first JTable under editorPanel, and its model cells hold Calendar
        // values.
        TableModel cal = ((JTable) find(editor.editorPanel, JTable.class, null)).getModel();
        // The array is indexed by Calendar.DAY_OF_WEEK constants, where 1 is Sunday, so each day's
        // own weekday picks its expected column name.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        String underTenth = null;
        for (int row = 0; row < cal.getRowCount(); row++)
        {
            for (int col = 0; col < 7; col++)
            {
                Calendar day = (Calendar) cal.getValueAt(row, col);
                // Every cell, including days from the months on either side, must sit under the
                // column named for its weekday, whichever day the locale starts the week on.
                assertEquals(weekdays[day.get(Calendar.DAY_OF_WEEK)], cal.getColumnName(col));
                if (day.get(Calendar.MONTH) == Calendar.DECEMBER && day.get(Calendar.DAY_OF_MONTH) == 10)
                    underTenth = cal.getColumnName(col);
            }
        }
        // The tenth, the day used in open, falls on a Thursday.
        assertEquals(weekdays[Calendar.THURSDAY], underTenth);
    }

    @Test
    public void weekStartingOnSunday() throws Exception
    {
        daysStandUnderTheirWeekday(Locale.US);
    }

    @Test
    public void weekStartingOnMonday() throws Exception
    {
        daysStandUnderTheirWeekday(Locale.UK);
    }

    /**
     * Clicks the first cell of the second grid row, then the named button, and returns what the
     * table holds once editing has stopped.
     */
    private Calendar pickSecondRowFirstDayThen(final String button) throws Exception
    {
        open(Locale.UK);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                JTable cal = (JTable) find(editor.editorPanel, JTable.class, null);
                Rectangle r = cal.getCellRect(1, 0, true);
                // The click lands 2 px inside the cell's bounds, with a click count of 1.
                cal.dispatchEvent(new MouseEvent(cal, MouseEvent.MOUSE_CLICKED, 0, 0,
                                                 r.x + 2, r.y + 2, 1, false));
                ((AbstractButton) find(editor.editorPanel, AbstractButton.class, button)).doClick();
            }
        });
        // Either button must end the edit.
        assertFalse(table.isEditing());
        return (Calendar) table.getValueAt(0, 0);
    }

    @Test
    public void okKeepsThePickedDayAndCancelRestores() throws Exception
    {
        Calendar picked = pickSecondRowFirstDayThen("Ok");
        assertEquals(7, picked.get(Calendar.DAY_OF_MONTH));   // Monday 7 December
        // The picked day keeps the original hour.
        assertEquals(14, picked.get(Calendar.HOUR_OF_DAY));
        // Called by hand to close the first frame before a second one opens; @After disposes the
        // second.
        tearDown();

        Calendar restored = pickSecondRowFirstDayThen("Cancel");
        // Cancel puts back the original day.
        assertEquals(10, restored.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void monthSpinnerGoesRoundTheYear() throws Exception
    {
        open(Locale.UK);
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                editor.monthSpinMod.setValue(editor.monthSpinMod.getNextValue());        // up from December
                assertEquals(Calendar.JANUARY, editor.current.get(Calendar.MONTH));
                editor.monthSpinMod.setValue(editor.monthSpinMod.getPreviousValue());    // down from January
                assertEquals(Calendar.DECEMBER, editor.current.get(Calendar.MONTH));
                // After going up and then back down, the year is unchanged.
                assertEquals(2026, editor.current.get(Calendar.YEAR));
            }
        });
    }
}
