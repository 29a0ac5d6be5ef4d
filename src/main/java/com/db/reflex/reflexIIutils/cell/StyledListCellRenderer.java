/*
 * Renders StyledObjectHolder items in a JList with gray or black text from the GREY bit and a pink
 * background from the PINK bit. The pink is kept in backGround and applied again in paint just
 * before painting, so it is what shows even if the background is changed after rendering.
 */
package com.db.reflex.reflexIIutils.cell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class StyledListCellRenderer extends DefaultListCellRenderer
{
    Color backGround;

    public Component getListCellRendererComponent( JList list, Object value, int index,
                                                   boolean isSelected, boolean cellHasFocus )
    {
        if (value instanceof StyledObjectHolder)
        {
            StyledObjectHolder hold = (StyledObjectHolder)value;
            String s = hold.toString();
            Component c = super.getListCellRendererComponent(list, s, index, isSelected, cellHasFocus);
            if ((hold.style & hold.GREY) != 0) { c.setForeground(Color.gray); }
            else { c.setForeground(Color.black); }

            if ((hold.style & hold.PINK) != 0) { setOpaque(true); backGround = Color.pink; c.setBackground(Color.pink);}
            else { backGround = null; }

            return c;
        }
        else {
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }


    // Ensure component colour resets ...
    @Override
    public void paint( Graphics g )
    {
        // backGround is null after a holder without the PINK bit, leaving the normal list colours
        // in place.
        if (backGround != null) setBackground(backGround);
        super.paint(g);
    }
}
