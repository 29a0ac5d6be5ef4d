/*
 * Drives the Swing renderers and the editor for StyledObjectHolder values directly, without
 * showing a window. A holder carries a value, an int of style flags that may be OR-ed together,
 * and a number used for decimals or format choice. The renderer tests check the resulting text,
 * colours and tool tip. The editor tests type text into the returned component and read back the
 * value it is converted to.
 */
package com.db.reflex.reflexIIutils.cell;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;

import com.db.reflex.reflexIIutils.MultiDateFormat;

public class CellsTest
{
    /**
     * A one-cell table passed as the owner in renderer and editor calls; its selection background
     * is the colour expected for selected cells.
     */
    private final JTable table = new JTable(1, 1);

    private JLabel render(StyledObjectHolder hold, boolean selected)
    {
        // Row and column 0, not focused; a fresh renderer is made on each call, so no state
        // carries over between cases.
        return (JLabel) new StyledCellRenderer().getTableCellRendererComponent(table, hold, selected, false, 0, 0);
    }

    @Test
    public void rendererShowsStyledValues()
    {
        // The third argument gives 2 decimals, so 1234.5 shows as "1,234.50" with grouping.
        StyledObjectHolder amount = new StyledObjectHolder(new Double(1234.5), StyledObjectHolder.GREY, 2);
        amount.setTipText("rate");
        JLabel c = render(amount, false);
        assertEquals("1,234.50", c.getText());
        assertEquals(Color.gray, c.getForeground());
        // GREY alone sets only the foreground, leaving the background null.
        assertNull(c.getBackground());
        assertEquals("rate", c.getToolTipText());

        // With OR-ed flags, PINK goes to the background and LIGHT_GRAY to the foreground.
        c = render(new StyledObjectHolder("text", StyledObjectHolder.PINK | StyledObjectHolder.LIGHT_GRAY, 0), false);
        assertEquals("text", c.getText());
        assertEquals(Color.pink, c.getBackground());
        assertEquals(Color.LIGHT_GRAY, c.getForeground());
        assertNull(c.getToolTipText());

        // A Class value is shown by its simple name; setColor overrides the foreground while RED
        // still sets the background.
        StyledObjectHolder red = new StyledObjectHolder(String.class, StyledObjectHolder.RED, 0);
        red.setColor(Color.blue);
        c = render(red, false);
        assertEquals("String", c.getText());
        assertEquals(Color.red, c.getBackground());
        assertEquals(Color.blue, c.getForeground());

        // A null value renders as empty text, and selection supplies the background.
        c = render(new StyledObjectHolder(null, 0, 0), true);
        assertEquals("", c.getText());
        assertEquals(table.getSelectionBackground(), c.getBackground());

        // Fields are cleared so seconds and milliseconds are zero.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.clear();
        cal.set(2026, Calendar.DECEMBER, 10, 14, 30);
        Date date = cal.getTime();
        assertEquals("10-Dec-26", render(new StyledObjectHolder(date, 0, 0), false).getText());
        // Format choice 0 gives a short day-month-year; choice 1 adds the weekday and
        // hours:minutes.
        assertEquals("Thu 10-Dec-2026 14:30", render(new StyledObjectHolder(date, 0, 1), false).getText());
        // A Calendar value is shown in its own zone: Tokyo is nine hours ahead of GMT, so 14:30
        // becomes 23:30.
        cal.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("Thu 10-Dec-2026 23:30", render(new StyledObjectHolder(cal, 0, 1), false).getText());

        // Boolean values get a check box instead of a label.
        Component box = new StyledCellRenderer().getTableCellRendererComponent(
            table, new StyledObjectHolder(Boolean.TRUE, 0, 0), false, true, 0, 0);
        assertTrue(((JCheckBox) box).isSelected());
    }

    @Test
    public void listRendererShowsStyles()
    {
        JList list = new JList();
        StyledListCellRenderer r = new StyledListCellRenderer();
        Component c = r.getListCellRendererComponent(list, new StyledObjectHolder("EBS", StyledObjectHolder.GREY | StyledObjectHolder.PINK, 0), 0, false, false);
        assertEquals("EBS", ((JLabel) c).getText());
        assertEquals(Color.gray, c.getForeground());
        assertEquals(Color.pink, c.getBackground());
        c = r.getListCellRendererComponent(list, "plain", 0, false, false);
        assertEquals("plain", ((JLabel) c).getText());
    }

    /**
     * Opens the editor as a table would, types text into its SelForTextField unless typed is null,
     * and returns the converted value.
     */
    private Object edit(StyledCellEditor editor, StyledObjectHolder hold, String typed)
    {
        Component c = editor.getTableCellEditorComponent(table, hold, true, 0, 0);
        if (typed != null)
            ((SelForTextField) c).setText(typed);
        return editor.getCellEditorValue();
    }

    @Test
    public void editorGivesBackTypedValues() throws Exception
    {
        StyledCellEditor editor = new StyledCellEditor();
        assertEquals(1234.5, ((Number) edit(editor, new StyledObjectHolder(new Double(1), 0, 2), "1,234.5")).doubleValue(), 0.0);
        assertEquals(new Double(1), edit(editor, new StyledObjectHolder(new Double(1), 0, 2), "x1"));    // not a number: the old value stays
        assertEquals("EUR", edit(editor, new StyledObjectHolder("USD", 0, 0), "EUR"));
        Date date = new Date(0);
        String text = MultiDateFormat.simpleDateFormats().format(date);
        // Formatting and parsing through MultiDateFormat keeps the expected value equal to what
        // the editor parses, whatever the formats are.
        assertEquals(MultiDateFormat.simpleDateFormats().parse(text), edit(editor, new StyledObjectHolder(date, 0, 0), text));

        StyledObjectHolder none = new StyledObjectHolder(null, 0, 0);
        // With a null value, the null class tells the editor what to convert typed text into;
        // empty text stays null, and "42" gives a Number whose long value is 42.
        none.setNullClass(Integer.class);
        assertNull(edit(editor, none, ""));
        assertEquals(42L, ((Number) edit(editor, none, "42")).longValue());

        Component box = editor.getTableCellEditorComponent(table, new StyledObjectHolder(Boolean.FALSE, 0, 0), true, 0, 0);
        ((JCheckBox) box).setSelected(true);
        assertEquals(Boolean.TRUE, editor.getCellEditorValue());

        // No editor component is returned for a value that isn't a holder, or for a holder with a
        // null value and no null class.
        assertNull(editor.getTableCellEditorComponent(table, "not styled", true, 0, 0));
        assertNull(editor.getTableCellEditorComponent(table, new StyledObjectHolder(null, 0, 0), true, 0, 0));
    }
}
