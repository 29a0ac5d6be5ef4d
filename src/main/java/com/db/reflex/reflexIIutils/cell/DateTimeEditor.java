/*
 * Edits a Calendar table cell in a popup instead of inside the cell: month and year spinners above
 * a day grid and, in time mode, AM/PM buttons, a time zone spinner, a draggable clock face and
 * hour and minute spinners. Every model and view reads and writes the one shared field current
 * rather than keeping its own value, so each change calls fireDateChanged to refresh them all
 * together. getTableCellEditorComponent must run first: it saves the cell value in orig, copies it
 * into current and opens the popup that stopCellEditing later hides. Ok and focus leaving the
 * popup commit current; Cancel and Escape first put orig back into current.
 */
package com.db.reflex.reflexIIutils.cell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.EventObject;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.AbstractSpinnerModel;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class DateTimeEditor extends AbstractCellEditor implements
    TableCellEditor {

  DateFormatSymbols dfs = new DateFormatSymbols();

  JPanel editorPanel;

  private JSpinner monthSpin;

  private JSpinner yearSpin;

  private CalendarTableModel calModel;

  MonthSpinnerModel monthSpinMod;

  DateComponentSpinnerModel yearSpinMod;

  AmPmMod amMod;

  AmPmMod pmMod;

  TimeZoneModel tzMod;

  ClockPanel clock;

  DateComponentSpinnerModel hourSpinMod;

  DateComponentSpinnerModel minuteSpinMod;

  /**
   * The cell's own Calendar as passed in, restored into current on cancel; null when the cell had
   * no value, so a cancel then yields null.
   */
  Calendar orig;

  /**
   * The working copy that every widget edits and that getCellEditorValue hands to the table.
   */
  Calendar current = Calendar.getInstance();

  /**
   * When false, amMod, pmMod, tzMod, clock, hourSpinMod and minuteSpinMod are never created and
   * stay null.
   */
  boolean timeMode;

  /**
   * Created anew for each edit in getTableCellEditorComponent; stopCellEditing relies on it being
   * set.
   */
  Popup pop;

  /**
   * The zone IDs the time zone spinner cycles through, in this order.
   */
  private static final String[] TIMEZONES = {"Pacific/Auckland",
      "Australia/Sydney", "Asia/Tokyo", "Asia/Singapore", "Europe/London",
      "GMT", "America/New_York"};

  public DateTimeEditor(boolean timeMode) {
    this.timeMode = timeMode;
    editorPanel = new JPanel() {
      // Focus passing from the panel to a component outside it commits the edit; isAncestorOf
      // keeps moves between the panel's own children from ending it.
      protected void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
        if (e.getID() == FocusEvent.FOCUS_LOST) {
          Component c = e.getOppositeComponent();
          if (!isAncestorOf(c))
            stopCellEditing();
        }
      }
    };
    // Children of the panel can lose focus without the panel's own focus events firing, so this
    // global listener watches every focus-owner change and commits when focus leaves the panel's
    // subtree. Requiring a non-null new owner means focus merely being cleared, as when the window
    // loses focus, does not end editing. One listener is registered per editor instance and none
    // is removed.
    KeyboardFocusManager.getCurrentKeyboardFocusManager()
        .addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();

            if ("focusOwner".equals(propertyName)) {
              Component newComp = (Component) evt.getNewValue();
              Component oldComp = (Component) evt.getOldValue();

              if (newComp != null && editorPanel.isAncestorOf(oldComp)
                  && !editorPanel.isAncestorOf(newComp)) {
                stopCellEditing();
              }
            }
          }
        });
    editorPanel.setLayout(new BorderLayout());
    monthSpinMod = new MonthSpinnerModel();
    monthSpin = new JSpinner(monthSpinMod);
    yearSpinMod = new DateComponentSpinnerModel(Calendar.YEAR);
    yearSpin = new JSpinner(yearSpinMod);
    calModel = new CalendarTableModel();
    final JTable calTable = new JTable(calModel);
    JTableHeader head = calTable.getTableHeader();
    Font f = head.getFont();
    float size = f.getSize2D();
    Font f2 = f.deriveFont(size * 0.75f);
    head.setFont(f2);
    calTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    calTable.setCellSelectionEnabled(true);
    // A click replaces current with that cell's Calendar, which can lie in the previous or next
    // month, so the month spinner follows.
    calTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Point p = e.getPoint();
        int row = calTable.rowAtPoint(p);
        int col = calTable.columnAtPoint(p);
        Calendar c = calModel.pointToCalendar(row, col);
        current = c;
        fireDateChanged();
      }
    });
    // The renderer draws its own highlight, so the table's cell selection is never what shows as
    // chosen.
    calTable.setDefaultRenderer(Object.class, new CalendarRenderer());
    JScrollPane tscroll = new JScrollPane(calTable);
    tscroll.setPreferredSize(new Dimension(220, 120));
    tscroll.setBackground(Color.pink);
    JPanel datePanel = new JPanel(new BorderLayout());
    JPanel topPanel = new JPanel();
    topPanel.add(monthSpin);
    topPanel.add(yearSpin);
    datePanel.add(topPanel, BorderLayout.NORTH);
    datePanel.add(tscroll, BorderLayout.CENTER);
    if (!timeMode) {
      editorPanel.add(datePanel, BorderLayout.CENTER);
    }
    else {
      ButtonGroup bg = new ButtonGroup();
      String[] ampm = dfs.getAmPmStrings();
      JRadioButton am = new JRadioButton(ampm[0]);
      amMod = new AmPmMod(0);
      am.setModel(amMod);
      JRadioButton pm = new JRadioButton(ampm[1]);
      pmMod = new AmPmMod(1);
      pm.setModel(pmMod);
      bg.add(am);
      bg.add(pm);
      tzMod = new TimeZoneModel();
      JSpinner timeZone = new JSpinner(tzMod);
      Dimension d = timeZone.getPreferredSize();
      d.width = 130;
      timeZone.setPreferredSize(d);
      JPanel topTimePan = new JPanel(new GridBagLayout());
      {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        topTimePan.add(am, c);
        c.gridx = 1;
        topTimePan.add(pm, c);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        topTimePan.add(timeZone, c);
      }
      JPanel timePanel = new JPanel(new BorderLayout());
      timePanel.add(topTimePan, BorderLayout.NORTH);
      clock = new ClockPanel();
      clock.setPreferredSize(new Dimension(80, 80));
      timePanel.add(clock, BorderLayout.CENTER);
      JPanel timeEdPanel = new JPanel();
      // HOUR_OF_DAY runs 0 to 23, so this spinner shows 24-hour time, while the clock uses the
      // 12-hour Calendar.HOUR.
      hourSpinMod = new DateComponentSpinnerModel(Calendar.HOUR_OF_DAY);
      JSpinner hourSpin = new JSpinner(hourSpinMod);
      timeEdPanel.add(hourSpin);
      minuteSpinMod = new DateComponentSpinnerModel(Calendar.MINUTE);
      JSpinner minuteSpin = new JSpinner(minuteSpinMod);
      timeEdPanel.add(minuteSpin);
      timePanel.add(timeEdPanel, BorderLayout.SOUTH);
      JPanel allPanel = new JPanel();
      allPanel.add(datePanel);
      allPanel.add(timePanel);
      editorPanel.add(allPanel, BorderLayout.CENTER);
    }
    JPanel okCancelPanel = getOkCancelPanel();
    editorPanel.add(okCancelPanel, BorderLayout.SOUTH);
    // getInputMap() without an argument is the WHEN_FOCUSED map, so Escape cancels only while the
    // panel itself holds focus.
    editorPanel.getInputMap().put(
        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    editorPanel.getActionMap().put("cancel", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        current = orig;
        stopCellEditing();
      }
    });
  }

  protected JPanel getOkCancelPanel() {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton okButton = new JButton("Ok");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        stopCellEditing();
      }
    });
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        current = orig;
        stopCellEditing();
      }
    });
    panel.add(okButton);
    panel.add(cancelButton);
    return panel;
  }

  public void focusLost(FocusEvent e) {
    stopCellEditing();
  }

  /**
   * Because every model computes its value from current when asked, firing change events is enough
   * to make spinners, grid, buttons and clock reread it; call this after any change to current.
   */
  private void fireDateChanged() {
    calModel.fireTableDataChanged();
    monthSpinMod.fire();
    yearSpinMod.fire();
    // the time widgets only exist in time mode
    if (timeMode) {
      amMod.fireStateChanged();
      pmMod.fireStateChanged();
      tzMod.fire();
      clock.repaint();
      hourSpinMod.fire();
      minuteSpinMod.fire();
    }
  }

  /**
   * Mouse events start editing only on a double click; keyboard and other events start it at once.
   */
  public boolean isCellEditable(EventObject anEvent) {
    if (anEvent instanceof MouseEvent) {
      return ((MouseEvent) anEvent).getClickCount() >= 2;
    }
    return true;
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
    // Cell values are StyledObjectHolder wrappers around a Calendar; a null holder starts the edit
    // from the present moment.
    StyledObjectHolder sth = (StyledObjectHolder) value;
    orig = sth == null ? null : (Calendar) sth.getObject();
    // Cloning keeps edits off orig, so cancel can return the untouched original.
    current = orig == null ? Calendar.getInstance() : (Calendar) orig.clone();
    current.set(Calendar.SECOND, 0);
    current.set(Calendar.MILLISECOND, 0);
    // With one day enough for a first week, a partial first week counts as week 1, so
    // getActualMaximum(WEEK_OF_MONTH) counts every grid row; e.g. a 31-day month starting on
    // Saturday, with Sunday first, spans 6 rows.
    current.setMinimalDaysInFirstWeek(1);
    if (orig != null) {
      // This trims the cell's own Calendar in place, so even a cancelled edit returns it with
      // seconds and milliseconds zeroed.
      orig.set(Calendar.SECOND, 0);
      orig.set(Calendar.MILLISECOND, 0);
    }
    fireDateChanged();
    PopupFactory pf = PopupFactory.getSharedInstance();
    Rectangle r = table.getCellRect(row, column, true);
    Point p = r.getLocation();
    // getCellRect is in table coordinates; adding the table's screen position places the popup's
    // top-left corner on the cell.
    Point tableLoc = table.getLocationOnScreen();
    p.translate(tableLoc.x, tableLoc.y);
    editorPanel.setSize(500, 200);
    pop = pf.getPopup(table, editorPanel, p.x, p.y);
    pop.show();
    // The table gets an empty label, so the cell shows blank while the popup does the editing.
    JLabel blank = new JLabel();
    editorPanel.requestFocusInWindow();
    return blank;
  }

  /**
   * Listeners notified by fireEditingStopped read getCellEditorValue, i.e. current; returning true
   * means editing is never refused.
   */
  public boolean stopCellEditing() {
    pop.hide();
    fireEditingStopped();
    return true;
  }

  public Object getCellEditorValue() {
    return current;
  }

  class ClockPanel extends JPanel {
    public ClockPanel() {
      MouseInputAdapter mouse = new MouseInputAdapter() {
        // The field a drag sets: Calendar.HOUR, Calendar.MINUTE, or -1 when the press was near
        // neither hand.
        int hand = -1;

        public void mousePressed(MouseEvent e) {
          // Screen y grows downward, so it is negated around the centre; atan2(x, y) with swapped
          // arguments gives the angle clockwise from 12 o'clock, e.g. a press straight right of
          // centre gives π/2, 3 o'clock.
          int x = e.getX() - getWidth() / 2;
          int y = -e.getY() + getHeight() / 2;
          // angle measured clockwise from 12 o'clock
          double theta = Math.atan2(x, y);
          if (theta < 0)
            theta += 2 * Math.PI;
          int hour = current.get(Calendar.HOUR);
          double hourAngle = (double) hour * 2 * Math.PI / 12;
          double hourDiff = Math.abs(theta - hourAngle);
          // A hand is grabbed within 2π/16 (22.5 degrees) of the press; when both are in range the
          // minute hand wins if it is at least as close.
          if (hourDiff < 2 * Math.PI / 16)
            hand = Calendar.HOUR;
          int min = current.get(Calendar.MINUTE);
          double minAngle = (double) min * 2 * Math.PI / 60;
          double minDiff = Math.abs(theta - minAngle);
          if (minDiff < 2 * Math.PI / 16 && minDiff <= hourDiff)
            hand = Calendar.MINUTE;
        }

        public void mouseDragged(MouseEvent e) {
          if (hand == -1)
            return;
          double x = e.getX() - getWidth() / 2;
          double y = -e.getY() + getHeight() / 2;
          double theta = Math.atan2(x, y);
          if (theta < 0)
            theta += 2 * Math.PI;
          // getMaximum gives 11 for HOUR and 59 for MINUTE, splitting the dial into 12 or 60
          // steps. Dragging the minute hand to 6 o'clock gives 60·π/2π = 30 minutes; just left of
          // 12 rounds to 60, which wraps to 0.
          int scale = current.getMaximum(hand);
          double pos = (scale + 1) * theta / (2 * Math.PI);
          int val = (int) Math.round(pos);
          if (val == scale + 1)
            val = 0;
          current.set(hand, val);
          fireDateChanged();
        }

        public void mouseReleased(MouseEvent e) {
          hand = -1;
        }
      };
      addMouseListener(mouse);
      addMouseMotionListener(mouse);
    }

    public void paint(Graphics g) {
      super.paint(g);
      int width = getWidth();
      int height = getHeight();
      // Radius is 45% of the smaller side; hour marks sit every 30 degrees, the hour hand reaches
      // 70% of the radius and the minute hand 90%.
      int radius = (int) (Math.min(width, height) * 0.45);
      g.setColor(Color.BLACK);
      for (int i = 0; i < 12; i++) {
        double t = 2 * i * Math.PI / 12;
        int x = (int) (width / 2 + radius * Math.sin(t));
        int y = (int) (height / 2 - radius * Math.cos(t));
        g.drawOval(x - 1, y - 1, 3, 3);
      }
      int hour = current.get(Calendar.HOUR);
      g.setColor(Color.BLUE);
      // The hour hand points at whole hours only; minutes do not move it between marks.
      double t = 2 * hour * Math.PI / 12;
      int x = (int) (width / 2 + radius * 0.7 * Math.sin(t));
      int y = (int) (height / 2 - radius * 0.7 * Math.cos(t));
      g.drawLine(width / 2, height / 2, x, y);
      int min = current.get(Calendar.MINUTE);
      g.setColor(Color.RED);
      t = 2 * min * Math.PI / 60;
      x = (int) (width / 2 + radius * 0.9 * Math.sin(t));
      y = (int) (height / 2 - radius * 0.9 * Math.cos(t));
      g.drawLine(width / 2, height / 2, x, y);
    }
  }

  class TimeZoneModel extends AbstractSpinnerModel {
    int index;

    public void fire() {
      super.fireStateChanged();
    }

    private void findIndex() {
      String tz = current.getTimeZone().getID();
      // If current's zone is not in the list, index keeps its last value (0 at first), so the next
      // value is TIMEZONES[1].
      for (int i = 0; i < TIMEZONES.length; i++) {
        if (tz.equals(TIMEZONES[i]))
          index = i;
      }
    }

    public Object getNextValue() {
      findIndex();
      return TIMEZONES[(index + 1) % TIMEZONES.length];
    }

    public Object getPreviousValue() {
      findIndex();
      // Adding the length before the modulo keeps the index non-negative: from 0 it gives 6, the
      // last entry.
      return TIMEZONES[(index + TIMEZONES.length - 1) % TIMEZONES.length];
    }

    public Object getValue() {
      return current.getTimeZone().getID();
    }

    public void setValue(Object value) {
      TimeZone t = TimeZone.getTimeZone((String) value);
      current.setTimeZone(t);
      fireDateChanged();
    }
  }

  /**
   * isSelected is derived from current's AM_PM, so both buttons follow any change to the time;
   * ampm is 0 for AM and 1 for PM as passed in.
   */
  public class AmPmMod extends JToggleButton.ToggleButtonModel {
    int ampm;

    public AmPmMod(int ampm) {
      this.ampm = ampm;
    }

    public boolean isSelected() {
      return current.get(Calendar.AM_PM) == ampm;
    }

    public void setSelected(boolean b) {
      // Deselection is ignored because the state cannot differ from current; selecting shifts by
      // twelve hours, e.g. 15:30 with AM chosen becomes 03:30.
      if (!b)
        return;
      if (ampm == Calendar.AM)
        current.add(Calendar.HOUR_OF_DAY, -12);
      else
        current.add(Calendar.HOUR_OF_DAY, 12);
      fireDateChanged();
    }

    public void fireStateChanged() {
      super.fireStateChanged();
    }
  }

  public class CalendarRenderer extends DefaultTableCellRenderer implements
      TableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      Calendar c = (Calendar) value;
      int selectedMonth = current.get(Calendar.MONTH);
      int selDay = current.get(Calendar.DAY_OF_MONTH);
      int rendMonth = c.get(Calendar.MONTH);
      int rendDay = c.get(Calendar.DAY_OF_MONTH);
      // Selection is recomputed as matching current's month and day, overriding the table's own;
      // days of adjacent months are drawn grey.
      isSelected = selectedMonth == rendMonth && selDay == rendDay;
      Integer i = new Integer(c.get(Calendar.DAY_OF_MONTH));
      Component comp = super.getTableCellRendererComponent(table, i,
          isSelected, hasFocus, row, column);
      if (selectedMonth != rendMonth) {
        comp.setForeground(Color.GRAY);
      }
      else {
        comp.setForeground(Color.BLACK);
      }
      return comp;
    }
  }

  /**
   * Spinner model over one field of current, such as YEAR, HOUR_OF_DAY or MINUTE; it holds no
   * value itself, and next and previous are one above or below the field's present value.
   */
  public class DateComponentSpinnerModel extends SpinnerNumberModel implements
      SpinnerModel {
    private int component;

    public DateComponentSpinnerModel(int component) {
      this.component = component;
    }

    public void fire() {
      super.fireStateChanged();
    }

    public Object getNextValue() {
      int y = current.get(component);
      return new Integer(y + 1);
    }

    public Object getPreviousValue() {
      int y = current.get(component);
      return new Integer(y - 1);
    }

    public Object getValue() {
      int y = current.get(component);
      return new Integer(y);
    }

    public void setValue(Object value) {
      // The stored number is not checked against the limits; in a lenient Calendar, as
      // Calendar.getInstance returns, minute 60 becomes minute 0 of the next hour.
      current.set(component, ((Number) value).intValue());
      fireDateChanged();
    }

    public Comparable getMaximum() {
      return new Integer(current.getMaximum(component));
    }

    public Comparable getMinimum() {
      return new Integer(current.getMinimum(component));
    }
  }

  /**
   * Next and previous wrap modulo 12: December (11) steps to January (0), January back to
   * December.
   */
  public class MonthSpinnerModel extends AbstractSpinnerModel implements
      SpinnerModel {
    String[] months = dfs.getMonths();

    public Object getNextValue() {
      int m = current.get(Calendar.MONTH) + 1;
      return months[m % 12];
    }

    public void fire() {
      super.fireStateChanged();
    }

    public Object getPreviousValue() {
      int m = current.get(Calendar.MONTH) + 12 - 1;
      return months[m % 12];
    }

    public Object getValue() {
      return months[current.get(Calendar.MONTH)];
    }

    public void setValue(Object value) {
      // Matching is by reference, which works because the spinner only offers strings from this
      // same array; an unmatched value leaves sel at 0, January. Only MONTH changes, so stepping
      // past December lands on January of the same year.
      int sel = 0;
      for (int i = 0; i < months.length; i++) {
        if (months[i] == value)
          sel = i;
      }
      current.set(Calendar.MONTH, sel);
      fireDateChanged();
    }
  }

  class CalendarTableModel extends AbstractTableModel {
    public int getColumnCount() {
      return 7;
    }

    public String getColumnName(int col) {
      // Weekday constants run 1 (Sunday) to 7 (Saturday); with Monday (2) first, column 6 gives 8,
      // and (8 + 1) % 8 = 1, Sunday.
      int day = col + current.getFirstDayOfWeek();
      if (day > current.getMaximum(Calendar.DAY_OF_WEEK)) {
        day = (day + 1) % 8;
      }
      return dfs.getShortWeekdays()[day];
    }

    public int getRowCount() {
      return current.getActualMaximum(Calendar.WEEK_OF_MONTH);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      return pointToCalendar(rowIndex, columnIndex);
    }

    public Point calendarToPoint() {
      return null;
    }

    /**
     * Finds the weekday of the 1st and counts days from it. With Sunday first and the 1st on a
     * Wednesday (4), row 0 col 0 gives 0 − 4 + 1 = −3, the Sunday before; col 3 gives 0, the 1st.
     * With Monday first and the 1st on a Sunday, startDay becomes 8 so col 6 gives 6 − 8 + 2 = 0.
     */
    public Calendar pointToCalendar(int row, int col) {
      Calendar c = (Calendar) current.clone();
      c.set(Calendar.DAY_OF_MONTH, 1);
      int startDay = c.get(Calendar.DAY_OF_WEEK);
      if (startDay < current.getFirstDayOfWeek())
        startDay += 7;
      // offset from the first of the month to the cell's day
      int toAdd = row * 7 + col - startDay + current.getFirstDayOfWeek();
      // Adding days rather than setting DAY_OF_MONTH lets cells run into the previous or next
      // month and year.
      c.add(Calendar.DAY_OF_YEAR, toAdd);
      return c;
    }
  }
}
