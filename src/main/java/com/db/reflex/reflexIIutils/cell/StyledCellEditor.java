/*
 * Edits StyledObjectHolder cells in a JTable by choosing one of four lazily built components from
 * the class of the wrapped value, or from its nullClass when the value is null: a number field, a
 * check box, a date field or a text field. getTableCellEditorComponent records the chosen
 * component in editor, and getCellEditorValue uses that identity to read back and unwrap the
 * result, so the two must run in that order. Each component reports focus to this editor, which
 * selects all text on entry and ends the edit on exit.
 */
package com.db.reflex.reflexIIutils.cell;

import com.db.reflex.reflexIIutils.MultiDateFormat;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class StyledCellEditor extends AbstractCellEditor implements FocusListener, TableCellEditor
{
    private JCheckBox boolEdit;
    private SelForTextField textEd, numEd, dateEd;
    Component editor;
    private Format f;


    public StyledCellEditor() {
    }


    public StyledCellEditor(Format f) {
        this.f = f;
    }


    @Override
    public boolean isCellEditable(EventObject e)
    {
        if (e instanceof MouseEvent)	// mouse entry edits only on a double click
        {
            // A single click only selects the cell; editing starts only when the click count is
            // exactly 2.
            return ((MouseEvent)e).getClickCount() == 2;
        }
        else if (e instanceof KeyEvent)	// key entry clears the number editor's text
        {
            // A key press starts the edit from an empty number field; numEd stays null until the
            // first number cell has been edited.
            if (numEd != null) numEd.setText(null);
        }
        return true;
    }  // isCellEditable()


    private JCheckBox getBoolEd()
    {
        if (boolEdit == null)
        {
            boolEdit = new JCheckBox();
            // Registering this object as focus listener is what lets focusLost end the edit when
            // any editor component loses focus.
            boolEdit.addFocusListener(this);
        }
        return boolEdit;
    }


    private SelForTextField getTextEd()
    {
        if (textEd == null)
        {
            textEd = new SelForTextField(f);
            textEd.addFocusListener(this);
        }
        return textEd;
    }


    private SelForTextField getNumEd()
    {
        if (numEd == null)
        {
            Format df = f == null ? NumberFormat.getInstance() : f;
            numEd = new SelForTextField(df);
            numEd.addFocusListener(this);
        }
        return numEd;
    }


    private SelForTextField getDateEd()
    {
        if (dateEd == null)
        {
            Format df = f == null ? MultiDateFormat.simpleDateFormats() : f;
            dateEd = new SelForTextField(df);
            dateEd.addFocusListener(this);
        }
        return dateEd;
    }


    @Override
    public Object getCellEditorValue()
    {
        if (editor == boolEdit) return Boolean.valueOf(boolEdit.isSelected());

        try
        {
            if (editor == numEd)
            {
                // commitEdit parses the typed text into the field's value, and a holder wrapper,
                // if present, is stripped so the model receives the plain object.
                numEd.commitEdit();
                Object o = numEd.getValue();
                return o instanceof StyledObjectHolder ? ((StyledObjectHolder)o).o : o;
            }
            else if (editor == textEd)
            {
                textEd.commitEdit();
                Object o = textEd.getValue();
                return o instanceof StyledObjectHolder ? ((StyledObjectHolder)o).o : o;
            }
            else if (editor == dateEd)
            {
                dateEd.commitEdit();
                Object o = dateEd.getValue();
                return o instanceof StyledObjectHolder ? ((StyledObjectHolder)o).o : o;
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
            Object o = ((SelForTextField)editor).getValue();    // keep the value the cell had
            return o instanceof StyledObjectHolder ? ((StyledObjectHolder)o).o : o;
        }
        return null;
    }


    public void focusGained(FocusEvent e) {
        if (e.getComponent() == numEd || e.getComponent() == textEd || e.getComponent() == dateEd)
            ((SelForTextField)e.getComponent()).selectAll();
    }


    public void focusLost(FocusEvent e) {
        // Stopping rather than cancelling means leaving the cell keeps the typed value instead of
        // discarding it.
        stopCellEditing();
    }


    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column)
    {
        if (value instanceof StyledObjectHolder)
        {
            StyledObjectHolder hold = (StyledObjectHolder)value;
            // A null value still needs a type to pick an editor, so nullClass is used; with
            // neither, no editor is returned. For example, a null Date with nullClass Date opens
            // the date field empty.
            Class c = hold.o != null? hold.o.getClass() : hold.nullClass;
            if (c == null) return null;

            // isAssignableFrom lets subclasses such as Integer or BigDecimal share the number
            // field.
            if (Number.class.isAssignableFrom(c)) {
                editor = this.getNumEd();
                this.getNumEd().setValue(hold.o);
                this.getNumEd().selectAll();
            }
            else if (Boolean.class.isAssignableFrom(c)) {
                editor = this.getBoolEd();
                this.getBoolEd().setSelected(Boolean.TRUE.equals(hold.o));
            }
            else if (Date.class.isAssignableFrom(c)) {
                editor = this.getDateEd();
                this.getDateEd().setValue(hold.o);
                this.getDateEd().selectAll();
            }
            else {
                editor = this.getTextEd();
                // The text field gets the String form, so editing a text cell yields a String
                // rather than the original object type.
                if (hold.o == null) this.getTextEd().setValue(null);
                else this.getTextEd().setValue(hold.o.toString());
                this.getTextEd().selectAll();
            }
            return editor;
        }
        return null;
    }
}
