package com.db.reflex.reflexIIutils.cell;

import java.awt.event.FocusEvent;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

public class SelForTextField extends JFormattedTextField {
  public SelForTextField() {
  }

  public SelForTextField(Format f) {
    super(f);
  }

  protected void processFocusEvent(FocusEvent e) {
    super.processFocusEvent(e);
    if (e.getID() == FocusEvent.FOCUS_GAINED) {
      selectAll();
    }
  }

  /**
   * Makes the value null (as opposed to committing a null string) if the text
   * field is empty.
   */
  public void commitEdit() throws ParseException {
    String s = getText();
    if (s == null || s.length() == 0)
      setValue(null);
    else
      super.commitEdit();
  }
}
