/*
 * Paints StyledObjectHolder cells in a JTable: the wrapped value becomes text according to its
 * type, is drawn through the inherited label (or a shared check box for Boolean values), and is
 * then coloured, bordered and given a tooltip from the holder's style bits, colour and tip text.
 * Because one component is reused for every cell, each styled call sets all of these afresh, and
 * non-holder values reset the foreground so earlier styling does not carry over.
 */
package com.db.reflex.reflexIIutils.cell;

import com.db.reflex.reflexIIutils.Utils;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class StyledCellRenderer extends DefaultTableCellRenderer
{
    private StyledNumberFormat nf;
    /**
     * Date-only format used when decimals is 0; dtf adds weekday and time when decimals is
     * positive. Both stay in GMT between calls.
     */
    private DateFormat df = Utils.createEnglishSimpleDateFormat("dd-MMM-yy");
    private DateFormat dtf = null;
    JCheckBox boolRenderer = new JCheckBox();

    public StyledCellRenderer()
    {
        super();
        boolRenderer.setBorderPaintedFlat(true);
        nf = new StyledNumberFormat();
        dtf = new SimpleDateFormat("EE dd-MMM-yyyy HH:mm", Locale.ENGLISH);  // used for cells with time
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        dtf.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected,
            boolean hasFocus,
            int row, int column)
    {
        if (value instanceof StyledObjectHolder)
        {
            StyledObjectHolder hold = (StyledObjectHolder)value;
            String s = null;

            // StyledNumberFormat applies the holder's decimals as a fixed number of fraction
            // digits.
            if (hold.o instanceof Number)
                s = nf.format(hold);
            else if (hold.o instanceof Date) {
                if (hold.decimals > 0) {
                    s = dtf.format((Date) hold.o);
                }
                else {
                    s = df.format((Date) hold.o);
                }
            }
            else if (hold.o instanceof Calendar) {
                Calendar c = (Calendar)hold.o;
                if (hold.decimals > 0) {
                    // The shared formatter takes the Calendar's zone only for this call and is set
                    // back to GMT, so later Date cells still render in GMT.
                    dtf.setTimeZone(c.getTimeZone());
                    s = dtf.format(c.getTime());
                    dtf.setTimeZone(TimeZone.getTimeZone("GMT"));
                }
                else {
                    df.setTimeZone(c.getTimeZone());
                    s = df.format(c.getTime());
                    df.setTimeZone(TimeZone.getTimeZone("GMT"));
                }
            }
            else if (hold.o instanceof Class) {
                // Keeps only the part after the last dot, so java.lang.String is shown as String.
                s = ((Class)hold.o).getName();
                String[] bits = s.split("\\.");
                s = bits[bits.length-1];
            }
            else s = hold.toString();

            JComponent c = null;
            if (hold.o instanceof Boolean) {
                boolRenderer.setSelected((Boolean)hold.o);
                c = boolRenderer;
                Border border = null;
                if (hasFocus)
                {
                    border = UIManager.getBorder("Table.focusCellHighlightBorder");
                    boolRenderer.setBorderPainted(true);
                }
                else
                {
                    border = null;
                    boolRenderer.setBorderPainted(false);
                }
                c.setBorder(border); /* reset border */
            }
            else {
                c = (JComponent)super.getTableCellRendererComponent(table, s, isSelected, hasFocus, row, column);
            }

            // GREY wins over LIGHT_GRAY; black is set explicitly because a foreground set on the
            // reused label stays for the next cell.
            if ((hold.style & hold.GREY) != 0) c.setForeground(Color.gray);
            else if ((hold.style & hold.LIGHT_GRAY) != 0) c.setForeground(Color.LIGHT_GRAY);
            else c.setForeground(Color.black);	// by default

            boolean noCol = true;
            if ((hold.style & hold.PINK) != 0) { c.setBackground(Color.pink); noCol = false; }
            // RED is applied after PINK, so a holder with both bits shows red.
            if ((hold.style & hold.RED) != 0) { c.setBackground(Color.red); noCol = false; }
            if (noCol)
            {
                // Selection colours are used only for uncoloured cells, so a pink or red cell
                // keeps its colour when selected.
                c.setBackground(null);
                if (isSelected)
                {
                    c.setForeground(table.getSelectionForeground());
                    c.setBackground(table.getSelectionBackground());
                }
            }
            if (hold.c != null)
            {
                // An explicit holder colour is set last, so it overrides both the style bits and
                // the selection foreground.
                c.setForeground(hold.c);
            }
            if (hasFocus)
            {
                Border b = new LineBorder(Color.blue, 1);
                c.setBorder(b);
            }
            else {
                c.setBorder(noFocusBorder);
            }

            // Cleared when absent so a tip from an earlier cell does not show on this one.
            if (hold.tipText != null) c.setToolTipText(hold.tipText);
            else c.setToolTipText(null);

            return c;
        }
        else {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Clearing the foreground stored by a styled cell makes the second super call fall
            // back to the table's own colours.
            c.setForeground(null);
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
