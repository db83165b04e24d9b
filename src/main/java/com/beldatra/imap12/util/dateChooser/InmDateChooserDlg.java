package com.beldatra.imap12.util.dateChooser;

import com.beldatra.imap12.util.InmIntegerTextField;
import com.beldatra.imap12.util.ResourceUtil;
import com.beldatra.iview.util.ScreenUIToolKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class InmDateChooserDlg extends JDialog {

    /** This machine language bundle specially used by this package. */
    private static ResourceBundle res = InmDateChooser.res;

    /** The so simulate table column names. */
    private String[] columnNames = null;
    /** The so simulate combox month items text. */
    private String[] monthItems = null;

    /** The calendars. */
    private Calendar _calendar = null;
    /**
     * The code of the date and time fields shown by this dialog.
     */
    private int hFields = -1;
    /** Is holding the year field of the dialog with. */
    private boolean hy = false;
    /** Is holding the month field of the dialog with. */
    private boolean hm = false;
    /** Is holding the day field of the dialog with. */
    private boolean hd = false;
    /** Is holding the time field of the dialog with. */
    private boolean ht = false;
    /** Is holding the hour field of the dialog with. */
    private boolean hhour = false;
    /** Is holding the minute field of the dialog with. */
    private boolean hminute = false;
    /** Is holding the second field of the dialog with. */
    private boolean hsecond = false;
    /** Is holding the AM_PM field of the dialog with. */
    private boolean htt = false;

    /**
     * Table model for simulate day.
     */
    private DefaultTableModel dayTableModel = null;
    /**
     * Dialog is applied, that is the confirm button is clicked.
     */
    private boolean isApply = false;

    /** This dialog main panel. */
    private JPanel subMainPanel = null;
    /**
     * The only choice month component in this dialog
     */
    private JComboBox monthComboBox = null;

    /**
     * The only input year field of the component in this dialog.
     */
    private InmIntegerTextField yearTextField = null;
    /**
     * The only set year increase of the component in this dialog.
     */
    private JButton incYearButton = null;
    /**
     * Only the year decrease of the component in this dialog set.
     */
    private JButton decYearButton = null;

    /** Time field increase component. */
    private JButton incttButton = null;
    /** Time field decrease component. */
    private JButton decttButton = null;

    /**
     * The only displays all of the dates in this dialog to select days of the
     * component.
     */
    private JTable chooseDayTable = null;

    /**
     * The confirm button in this dialog.
     */
    private JButton confirmButton = null;

    /**
     * The time input textField for time spinner.
     */
    private JTextField timeTextField = null;

    /**
     * A jtextField content date of the form
     */
    private InmDateDocument document = null;

    /** This radix of timeTextField is 24. */
    private boolean enabled24 = false;

    /**
     * The last selected row in the day table.
     */
    private int oldRow = 0;
    /**
     * The last selected column in the day table.
     */
    private int oldCol = 0;

    /** Increase the Year button icon, which is an icon class. */
    private transient Icon upIcon = new InmTriangleIcon(Color.black, 0);

    /** Decrease year , which is an icon class. */
    private transient Icon downIcon = new InmTriangleIcon(Color.black, 1);

    private static final int TWELVE = 12, TWENTY_FOUR = 24;

    private final static int DEFAULT_MAX_YEAR = 9999;

    private final static int DEFAULT_MIN_YEAR = 1;

    private int minYear = DEFAULT_MIN_YEAR;

    private int maxYear = DEFAULT_MAX_YEAR;

    private static int delayTime = 200;

    private static final int DEFAULT_DELAYTIME = 200;

    private static final int DEFAULT_PERIODTIME = 50;

    private static int periodTime = 50;

    private Timer timer = null;

    private static final int DEFAULT_BTN_HEIGHT = 21;

    private static final int DEFAULT_BTN_WIDTH = 80;

    /**
     * Whenever it is gained , it recover the modification mark of the textfield
     * to default (not modifying)
     */
    private transient FocusListener focusListener = new FocusAdapter() {

        /**
         * @see java.awt.event.FocusAdapter#focusGained(java.awt.event.FocusEvent)
         */
        public void focusGained(FocusEvent e) {
            // Clears the year field's modification mark whenever the time field, month box or day
            // table gains focus.
            if (yearTextField != null) {
                yearTextField.setIsModify(false);
            }
        }
    };

    private transient DocumentListener documentListener = new DocumentListener() {

        /**
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        public void insertUpdate(DocumentEvent e) {
            yearchanged();
        }

        /**
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        public void removeUpdate(DocumentEvent e) {
            yearchanged();
        }

        /**
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        public void changedUpdate(DocumentEvent e) {
            yearchanged();
        }
    };

    /**
     * The simulate table cells to force and set to read only.
     * no Editor editing status.
     */
    private class DayTable extends JTable {

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Left and right move the single selected cell across row ends. Tab goes to OK and
         * Shift+Tab to the time field instead of moving between cells.
         */
        protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
                        boolean pres) {
            if ((e.getKeyCode() == KeyEvent.VK_RIGHT) && pres) {
                focusNextCell();
                return true;
            } else if ((e.getKeyCode() == KeyEvent.VK_LEFT) && pres) {
                focusPreviousCell();
                return true;
            } else if (((e.getKeyCode() == KeyEvent.VK_TAB) && !e.isShiftDown()) && pres) {
                confirmButton.requestFocus(true);
                return true;
            } else if (((e.getKeyCode() == KeyEvent.VK_TAB) && e.isShiftDown()) && pres) {
                timeTextField.requestFocusInWindow();
                return true;
            } else
                return super.processKeyBinding(ks, e, condition, pres);
        }

        /**
         * Under SINGLE_SELECTION the add calls replace the selection. Moving past the last cell
         * wraps to the first; blank cells may be selected and are ignored by modifyDate.
         */
        private void focusNextCell() {
            int i = getSelectedRow();
            int j = getSelectedColumn();

            if (j >= getColumnCount() - 1) {
                if (i == getRowCount() - 1) {
                    i = 0;
                    j = 0;
                } else
                    i++;

                addRowSelectionInterval(i, i);
                addColumnSelectionInterval(0, 0);
            } else {
                addRowSelectionInterval(i, i);
                addColumnSelectionInterval(j + 1, j + 1);
            }
        }

        /**
         * Moving before the first cell wraps to the last cell of the last row.
         */
        private void focusPreviousCell() {
            int i = getSelectedRow();
            int j = getSelectedColumn();

            if (j <= 0) {
                if (i == 0) {
                    i = getRowCount() - 1;
                    j = getColumnCount() - 1;
                } else {
                    i--;
                    j = getColumnCount() - 1;
                }

                addRowSelectionInterval(i, i);
                addColumnSelectionInterval(j, j);
            } else {
                addRowSelectionInterval(i, i);
                addColumnSelectionInterval(j - 1, j - 1);
            }
        }

        DayTable(TableModel dm) {
            super(dm);
        }
    }

    /**
     * Creates the dialog holding the date and time components.
     * 
     * @param frame
     *            The resident frame.
     * @param title
     *            The dialog title.
     * @param modal
     *            The dialog is modal.
     * @param fields
     *            The dialog needs show than previous date field
     *            ( value of the calendar time information ).
     * @param calen
     *            The original set of Acl calendar.
     */
    InmDateChooserDlg(Frame frame, String title, boolean modal, int fields, Calendar calen) {
        super(frame, title, modal);
        this.enabled24 = false;
        jbInit(fields, calen, this.enabled24);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Creates the dialog holding the date and time components.
     * 
     * @param frame
     *            The resident frame.
     * @param title
     *            The dialog title.
     * @param modal
     *            The dialog is modal.
     * @param fields
     *            The dialog needs show than previous date field
     *            ( value of the calendar time information ).
     * @param calen
     *            The original set of Acl calendar.
     * @param isEnabled24
     *            Keep the original form set is on 12 or 24-hour system.
     */
    InmDateChooserDlg(Frame frame, String title, boolean modal, int fields, Calendar calen,
                    boolean isEnabled24) {
        super(frame, title, modal);
        this.enabled24 = isEnabled24;
        jbInit(fields, calen, isEnabled24);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Creates the dialog holding the date and time components.
     * 
     * @param dialog
     *            The resident dialog.
     * @param title
     *            The dialog title.
     * @param modal
     *            The dialog is modal.
     * @param fields
     *            The dialog needs show than previous date field
     *            ( value of the calendar time information ).
     * @param calen
     *            The original set of Acl calendar.
     */
    InmDateChooserDlg(Dialog dialog, String title, boolean modal, int fields, Calendar calen) {
        super(dialog, title, modal);
        this.enabled24 = false;
        jbInit(fields, calen, this.enabled24);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Creates the dialog holding the date and time components.
     * 
     * @param dialog
     *            The resident dialog.
     * @param title
     *            The dialog title.
     * @param modal
     *            The dialog is modal.
     * @param fields
     *            The dialog needs show than previous date field
     *            ( value of the calendar time information ).
     * @param calen
     *            The original set of Acl calendar.
     * @param isEnabled24
     *            Keep the original form set is on 12 or 24-hour system.
     */
    InmDateChooserDlg(Dialog dialog, String title, boolean modal, int fields, Calendar calen,
                    boolean isEnabled24) {
        super(dialog, title, modal);
        this.enabled24 = isEnabled24;
        jbInit(fields, calen, isEnabled24);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Go in circles year increase or decrease year button synchronization Acl
     * calendar , excessive and month increase or decrease.
     */
    private void yearchanged() {
        // Each edit to the year text moves the calendar to the typed year, keeping the day valid,
        // and refreshes the day table.
        adjustYearMonthDay(_calendar, yearTextField.getValue());
        if (hd) {
            fillDayTable();
        }
    }

    // component initialization
    private void jbInit(int fields, Calendar calen, boolean isEnabled24) {
        columnNames = new String[7];
        monthItems = new String[12];
        String resCancel = res.getString("Cancel");
        String resConfirm = res.getString("OK");

        columnNames[0] = res.getString("Sun");
        columnNames[1] = res.getString("Mon");
        columnNames[2] = res.getString("Tues");
        columnNames[3] = res.getString("Wed");
        columnNames[4] = res.getString("Thurs");
        columnNames[5] = res.getString("Friday");
        columnNames[6] = res.getString("Sat");

        // Month item combox
        monthItems[0] = res.getString("January");
        monthItems[1] = res.getString("February");
        monthItems[2] = res.getString("March");
        monthItems[3] = res.getString("April");
        monthItems[4] = res.getString("May");
        monthItems[5] = res.getString("June");
        monthItems[6] = res.getString("July");
        monthItems[7] = res.getString("August");
        monthItems[8] = res.getString("September");
        monthItems[9] = res.getString("October");
        monthItems[10] = res.getString("November");
        monthItems[11] = res.getString("December");

        this.hFields = fields;
        // A calendar passed in is used directly, not copied. Every adjustment made in the dialog
        // changes the caller's object, even when the dialog is cancelled.
        if (calen != null) {
            _calendar = calen;
        } else {
            _calendar = new GregorianCalendar();
        }
        // Any code outside 0-20 returns false. The dialog is then left with no components, only
        // the calendar set.
        if (!analyseHasFileds(hFields))
            return;

        JPanel mainPanel = new JPanel();
        mainPanel.setName("InmDateChooserDlg_mainPanel");
        subMainPanel = new JPanel();
        subMainPanel.setName("InmDateChooserDlg_subMainPanel");

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setName("InmDateChooserDlg_buttonsPanel");

        confirmButton = new JButton(resConfirm);
        confirmButton.setName("InmDateChooserDlg_confirmButton");
        JButton cancelButton = new JButton(resCancel);
        cancelButton.setName("InmDateChooserDlg_cancelButton");

        ScreenUIToolKit.setDefaultButtons(confirmButton, cancelButton);

        JButton[] btns = { confirmButton, cancelButton };
        ScreenUIToolKit.setPreferredSizeofButtons(btns, 21);

        mainPanel.setLayout(new GridBagLayout());
        subMainPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
                        BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140))),
                        BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        subMainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonsPanel.setLayout(new GridBagLayout());
        getContentPane().add(mainPanel);

        buttonsPanel.add(confirmButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
                        0));
        buttonsPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 4),
                        0, 0));

        mainPanel.add(subMainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                        0, 0));
        mainPanel.add(buttonsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0),
                        0, 0));

        confirmButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                confirmButton_actionPerformed(e);
            }
        });

        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });

        this.timeTextField = new JTextField();
        this.timeTextField.setName("InmDateChooserDlg_timeTextField");
        this.timeTextField.addFocusListener(this.focusListener);
        this.timeTextField.setMinimumSize(new Dimension(122, 21));
        this.timeTextField.setPreferredSize(new Dimension(122, 21));

        if (hy) {
            initYearField();
        }
        if (hm) {
            initMonthField();
        }

        // The day table must exist before the year text and month index are set below, because
        // both changes call fillDayTable through their listeners.
        if (hd) {
            initDayField();
        }

        if (ht) {
            initTimeField(isEnabled24);
        } else if (hhour && hminute) {
            initHourAndMinuteField(isEnabled24);
        }

        // Codes 0, 1, 4 and 6 have no day table, so the dialog uses the smaller bounds.
        if (hFields == 4 || hFields == 0 || hFields == 1 || hFields == 6) {
            this.setBounds(200, 200, 300, 180);
        } else {
            this.setBounds(200, 200, 400, 286);
        }

        if (hy) {
            // Setting the text fires the document listener, which also moves the calendar year and
            // refills the day table.
            yearTextField.setText(new Integer(_calendar.get(Calendar.YEAR)).toString());
        }

        if (hm) {
            // Selecting the index fires the action listener, which runs adjustMonthDay and fills
            // the day table for the first time.
            monthComboBox.setSelectedIndex(_calendar.get(Calendar.MONTH));
        }

        if (chooseDayTable != null) {
            String ENTER = "ENTER";
            String ESCAPE = "ESCAPE";
            // Enter and Escape in the day table are bound to confirm and cancel, replacing the
            // table's own Enter handling.
            chooseDayTable.getInputMap().put(KeyStroke.getKeyStroke(ENTER), ENTER);
            AbstractAction confirm = new AbstractAction() {

                public void actionPerformed(ActionEvent e) {
                    confirmButton_actionPerformed(e);
                }
            };
            chooseDayTable.getActionMap().put(ENTER, confirm);

            chooseDayTable.getInputMap().put(KeyStroke.getKeyStroke(ESCAPE), ESCAPE);

            AbstractAction escape = new AbstractAction() {

                public void actionPerformed(ActionEvent e) {
                    cancelButton_actionPerformed(e);
                }
            };

            chooseDayTable.getActionMap().put(ESCAPE, escape);
        }
        // If the window loses focus while a spinner button is held, the button never sees a real
        // release. A synthetic release is posted instead so the repeating timer stops.
        addWindowFocusListener(new WindowAdapter() {

            public void windowLostFocus(WindowEvent e) {
                generateAndPostPseudoEvent();
            }
        });
        addSpinnerMouseListener();
        enableHelp();
    }

    private void enableHelp() {
    }

    private void generateAndPostPseudoEvent() {
        if (mouseEvent != null) {
            // The release is built from the recorded press with BUTTON1 and a click count of 1, so
            // the button listeners that stop the timer accept it.
            MouseEvent pseudoEvent = new MouseEvent((Component) mouseEvent.getSource(),
                            MouseEvent.MOUSE_RELEASED, mouseEvent.getWhen(),
                            mouseEvent.getModifiers(), mouseEvent.getX(), mouseEvent.getY(), 1,
                            false, MouseEvent.BUTTON1);
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(pseudoEvent);
        }
    }

    private void addSpinnerMouseListener() {
        MouseAdapter l = new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                // Only the first press per button is kept, so repeated presses on the same button
                // do not replace the recorded event.
                if (mouseEvent == null || mouseEvent.getSource() != e.getSource()) {
                    mouseEvent = e;
                }
            }
        };
        if (incttButton != null) {
            incttButton.addMouseListener(l);
        }
        if (decttButton != null) {
            decttButton.addMouseListener(l);
        }
        if (incYearButton != null) {
            incYearButton.addMouseListener(l);
        }
        if (decYearButton != null) {
            decYearButton.addMouseListener(l);
        }
    }

    /**
     * Specifies the regional situation for the parameters.
     * 
     * @param fields
     *            The dialog needs show than previous date field
     *            ( value of the calendar time information ).
     * @return Legitimate.
     */
    private boolean analyseHasFileds(int fields) {
        // The flags are only ever set to true here, and each code switches on its own set of date
        // and time parts. Codes 15/16, 8/10, 17/19, 9/11 and 18/20 show the same parts as 2, 3, 5,
        // 7 and 13.
        switch (fields) {
        case 0: {
            hy = true;
            return true;
        }
        case 1: {
            hy = true;
            hm = true;
            return true;
        }
        case 2:
        case 15:
        case 16: {
            hy = true;
            hm = true;
            hd = true;
            return true;
        }
        case 3:
        case 8:
        case 10: {
            hy = true;
            hm = true;
            hd = true;
            ht = true;
            hsecond = true;
            return true;
        }
        case 4: {
            ht = true;
            hsecond = true;
            return true;
        }
        case 5:
        case 17:
        case 19: {
            hy = true;
            hm = true;
            hd = true;
            hhour = true;
            hminute = true;
            hsecond = false;
            return true;
        }
        case 6: {
            hhour = true;
            hminute = true;
            hsecond = false;
            return true;
        }
        case 7:
        case 9:
        case 11: {
            hy = true;
            hm = true;
            hd = true;
            ht = true;
            htt = true;
            hsecond = true;
            return true;
        }
        case 12: {
            htt = true;
            hsecond = true;
            return true;
        }
        case 13:
        case 18:
        case 20: {
            hy = true;
            hm = true;
            hd = true;
            hhour = true;
            hminute = true;
            hsecond = false;
            htt = true;
            return true;
        }
        case 14: {
            hhour = true;
            hminute = true;
            hsecond = false;
            htt = true;
            return true;
        }
        }
        return false;
    }

    /**
     * The year panel initialization.
     */
    private void initYearField() {
        yearTextField = new InmIntegerTextField(minYear, maxYear);
        yearTextField.setName("InmDateChooserDlg_yearTextField");
        yearTextField.setRegularValue(true);
        yearTextField.setToolTipText("[" + minYear + ", " + maxYear + ']');
        yearTextField.addFocusListener(new FocusAdapter() {

            /**
             * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
             */
            public void focusLost(FocusEvent e) {
                // Leaving the field stops any running auto-repeat and returns the caret to the
                // start.
                doTimeReleased();
                InmDateChooserDlg.this.yearTextField.setCaretPosition(0);
            }
        });

        yearTextField.addKeyListener(new KeyAdapter() {

            /**
             * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
             */
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP) {
                    incYearButton_actionPerformed(null);
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    decYearButton_actionPerformed(null);
                }
            }

        });

        yearTextField.setFocusAfterError(false);
        yearTextField.getDocument().addDocumentListener(documentListener);

        this.incYearButton = new JButton("", this.upIcon);
        incYearButton.setName("InmDateChooserDlg_incYearButton");
        this.decYearButton = new JButton("", this.downIcon);
        decYearButton.setName("InmDateChooserDlg_decYearButton");
        // The spinner buttons never take focus, so the field keeps its caret and selection while
        // they are clicked.
        this.incYearButton.setFocusable(false);
        this.decYearButton.setFocusable(false);

        yearTextField.setMinimumSize(new Dimension(DEFAULT_BTN_WIDTH, DEFAULT_BTN_HEIGHT));
        yearTextField.setPreferredSize(new Dimension(DEFAULT_BTN_WIDTH, DEFAULT_BTN_HEIGHT));
        this.incYearButton.setMaximumSize(new Dimension(39, 15));
        // DEFAULT_BTN_HEIGHT * 2 / 2 - 1 is 20 pixels wide, and each button is half a field high.
        this.incYearButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));
        this.incYearButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));
        this.decYearButton.setMaximumSize(new Dimension(39, 15));
        this.decYearButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));
        this.decYearButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));

        subMainPanel.add(yearTextField, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(this.incYearButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(this.decYearButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        decYearButton.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                // Every press creates a new Timer thread that keeps running until cancel is
                // called. Each press path is therefore matched by doTimeReleased on release or
                // focus loss.
                timer = new Timer();
                if (delayTime > 0) {
                    TimerTask task = new TimerTask() {

                        public void run() {
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    decYearButton_actionPerformed(null);
                                }
                            });
                        }
                    };
                    // java.util.Timer runs on its own thread, so each repeat is passed to the
                    // event thread. The first step after 200 ms is followed by one every 50 ms,
                    // about 20 steps a second.
                    timer.schedule(task, delayTime, periodTime);
                    // The first step happens at once on the press. When delayTime is 0 or less, a
                    // press does nothing at all, not even one step.
                    decYearButton_actionPerformed(null);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                doTimeReleased();
            }

        });

        incYearButton.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                timer = new Timer();

                if (delayTime > 0) {
                    TimerTask task = new TimerTask() {

                        public void run() {
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    incYearButton_actionPerformed(null);
                                }
                            });
                        }
                    };

                    timer.schedule(task, delayTime, periodTime);
                    incYearButton_actionPerformed(null);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                doTimeReleased();
            }
        });

    }

    /**
     * Month field initialization.
     */
    private void initMonthField() {
        monthComboBox = new JComboBox(monthItems);
        monthComboBox.setName("InmDateChooserDlg_monthComboBox");
        monthComboBox.setMinimumSize(new Dimension(80, 21));
        monthComboBox.setPreferredSize(new Dimension(80, 21));
        monthComboBox.addFocusListener(focusListener);
        monthComboBox.addKeyListener(new KeyAdapter() {

            /**
             * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
             */
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // While the popup is open, Enter only picks the item; it confirms the dialog
                    // only once the popup is closed.
                    if (!monthComboBox.isPopupVisible()) {
                        confirmButton.doClick();
                    }
                }
            }
        });

        subMainPanel.add(monthComboBox, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 0), 0, 0));
        monthComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                monthComboBox_actionPerformed(e);
            }
        });
    }

    /**
     * Init of the field day.
     */
    private void initDayField() {
        final JScrollPane spDay = new JScrollPane();
        spDay.setName("InmDateChooserDlg_chooserDayScrollPane");
        dayTableModel = new DefaultTableModel(columnNames, 0);
        this.chooseDayTable = new DayTable(dayTableModel) {

            DefaultTableCellRenderer rightAlignCellRenderer = null;

            // One right-aligned renderer is created on first use and shared by all cells.
            public TableCellRenderer getCellRenderer(int row, int col) {
                if (rightAlignCellRenderer == null) {
                    rightAlignCellRenderer = new DefaultTableCellRenderer();
                    rightAlignCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
                }
                return rightAlignCellRenderer;
            }

        };

        chooseDayTable.setName("InmDateChooserDlg_chooseDayTable");
        chooseDayTable.addFocusListener(focusListener);
        chooseDayTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

            public void columnAdded(TableColumnModelEvent e) {
            }

            public void columnRemoved(TableColumnModelEvent e) {
            }

            public void columnMoved(TableColumnModelEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {
            }

            // Moving along a row changes only the column selection, so the column model is watched
            // as well as the row selection.
            public void columnSelectionChanged(ListSelectionEvent e) {
                modifyDate();
            }
        });

        chooseDayTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                modifyDate();
            }
        });

        chooseDayTable.getTableHeader().setReorderingAllowed(false);
        chooseDayTable.getTableHeader().setResizingAllowed(false);
        chooseDayTable.setCellSelectionEnabled(true);
        chooseDayTable.setColumnSelectionAllowed(true);
        chooseDayTable.setRowSelectionAllowed(true);
        chooseDayTable.setSelectionBackground(Color.lightGray);
        chooseDayTable.setSelectionForeground(Color.red);
        chooseDayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        spDay.getViewport().setBackground(Color.white);
        chooseDayTable.setBorder(BorderFactory.createEtchedBorder());

        subMainPanel.add(spDay, new GridBagConstraints(0, 2, 5, 0, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
        spDay.getViewport().add(chooseDayTable, null);
        spDay.getViewport().setBackground(chooseDayTable.getBackground());

    }

    /**
     * Initialization of the time panel.
     */
    private void initTimeField(boolean isEnable24) {
        if (htt) {
            document = new InmDateDocument(this.timeTextField, InmDateDocument.TIMEINITSTRT,
                            InmDateDocument.TIMESEPT, (byte) 12);
            timeTextField.setDocument(document);
            document.setEnableHour24(isEnable24);
            timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(_calendar, isEnable24));
        } else {
            document = new InmDateDocument(this.timeTextField, InmDateDocument.TIMEINITSTR,
                            InmDateDocument.TIMESEP, (byte) 4);
            timeTextField.setDocument(document);
            document.setEnableHour24(isEnable24);
            timeTextField.setText(InmCommonUtil.toTimeString(_calendar, isEnable24));
            subMainPanel.add(this.timeTextField, new GridBagConstraints(3, 0, 2, 2, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                            new Insets(0, 10, 0, 0), 0, 0));
        }

        subMainPanel.add(this.timeTextField, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 0), 0, 0));

        this.timeTextField.setCaretPosition(0);

        this.timeTextField.addFocusListener(new FocusAdapter() {

            /**
             * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
             */
            public void focusLost(FocusEvent e) {
                // Leaving the field stops any running auto-repeat and returns the caret to the
                // start.
                doTimeReleased();
                InmDateChooserDlg.this.timeTextField.setCaretPosition(0);
            }

        });

        this.timeTextField.addKeyListener(new KeyAdapter() {

            /**
             * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
             */
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP) {
                    doTimeDirectionKey(true);
                    timeTextField.requestFocus();
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    doTimeDirectionKey(false);
                    timeTextField.requestFocus();
                }
            }

        });

        incttButton = new JButton("", upIcon);
        incttButton.setName("InmDateChooserDlg_incttButton");
        decttButton = new JButton("", downIcon);
        decttButton.setName("InmDateChooserDlg_decttButton");
        // Unfocusable buttons leave the caret in the time field, which decides the part that the
        // spinner steps.
        incttButton.setFocusable(false);
        decttButton.setFocusable(false);
        incttButton.setMaximumSize(new Dimension(39, 15));
        incttButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));
        incttButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));
        decttButton.setMaximumSize(new Dimension(39, 15));
        decttButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));
        decttButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));

        subMainPanel.add(incttButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(decttButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        decttButton.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                doTimePressed(false);
            }

            public void mouseReleased(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                doTimeReleased();
            }
        });

        incttButton.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                doTimePressed(true);
            }

            public void mouseReleased(MouseEvent e) {
                if (e.getButton() != MouseEvent.BUTTON1) {
                    return;
                }
                doTimeReleased();
            }
        });

    }

    /**
     * Hour and minute panel initialization.
     * 
     * @param isEnable24
     */
    private void initHourAndMinuteField(boolean isEnable24) {
        subMainPanel.add(this.timeTextField, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 0), 0, 0));

        if (htt) {
            if (hsecond) {
                document = new InmDateDocument(this.timeTextField, InmDateDocument.TIMEINITSTRT,
                                InmDateDocument.TIMESEPT, (byte) 12);
                timeTextField.setDocument(document);
                document.setEnableHour24(isEnable24);
                timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(_calendar, isEnable24));
            } else {
                document = new InmDateDocument(this.timeTextField, InmDateDocument.HMINITSTRT,
                                InmDateDocument.HMSEPT, (byte) 14);
                timeTextField.setDocument(document);
                document.setEnableHour24(isEnable24);
                String str = InmCommonUtil.toTimeString_AM_PM(_calendar, isEnable24);
                // This drops ":SS" from the 12-hour text. For example, "09:30:15 PM" becomes
                // "09:30" + " PM" = "09:30 PM".
                timeTextField.setText(str.substring(0, 5) + str.substring(8));
            }
        } else {
            document = new InmDateDocument(this.timeTextField, InmDateDocument.HMINITSTR,
                            InmDateDocument.HMSEP, (byte) 6);
            timeTextField.setDocument(document);
            document.setEnableHour24(isEnable24);
            timeTextField.setText(InmCommonUtil.toHourMinString(_calendar, isEnable24));
        }

        this.timeTextField.setCaretPosition(0);
        this.timeTextField.addFocusListener(new FocusAdapter() {

            /**
             * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
             */
            public void focusLost(FocusEvent e) {
                doTimeReleased();
                timeTextField.setCaretPosition(0);
            }

        });

        this.timeTextField.addKeyListener(new KeyAdapter() {

            /**
             * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
             */
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP) {
                    doTimeDirectionKey(true);
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    doTimeDirectionKey(false);
                }
            }

        });

        incttButton = new JButton("", upIcon);
        decttButton = new JButton("", downIcon);
        incttButton.setName("InmDateChooserDlg_incttButton");
        decttButton.setName("InmDateChooserDlg_decttButton");
        incttButton.setFocusable(false);
        decttButton.setFocusable(false);
        incttButton.setMaximumSize(new Dimension(39, 15));
        incttButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));
        incttButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));
        decttButton.setMaximumSize(new Dimension(39, 15));
        decttButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));
        decttButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT * 2 / 2 - 1, 10));

        subMainPanel.add(incttButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(decttButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        decttButton.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                doTimePressed(false);
            }

            public void mouseReleased(MouseEvent e) {
                doTimeReleased();
            }
        });

        incttButton.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                doTimePressed(true);
            }

            public void mouseReleased(MouseEvent e) {
                doTimeReleased();
            }
        });

    }

    /**
     * Event changes for selecting days, chooseDayTable add the selected row or
     * column prepares the selected action.
     */
    private void modifyDate() {
        int row = chooseDayTable.getSelectedRow();
        int col = chooseDayTable.getSelectedColumn();
        if (row < 0 || col < 0)
            return;
        // A single click can fire both the row and the column selection listeners. Remembering the
        // last cell keeps this to one update per real change.
        if (oldRow == row && oldCol == col) {
            return;
        } else {
            oldRow = row;
            oldCol = col;
        }
        // The day is read later on the event thread, once both row and column selection have
        // settled. Blank padding cells and non-numeric values leave the calendar untouched.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                String day = chooseDayTable.getValueAt(chooseDayTable.getSelectedRow(),
                                chooseDayTable.getSelectedColumn()).toString();
                if ("".equals(day) || day == null) { //$NON-NLS-1$
                    return;
                }
                try {
                    _calendar.set(Calendar.DAY_OF_MONTH, new Integer(day).intValue());
                } catch (NumberFormatException ex) {
                }
            }
        });

    }

    // To ensure the dialog of a settings.
    private void confirmButton_actionPerformed(ActionEvent e) {
        if (yearTextField != null) {
            if (this.yearTextField.getIsModify()) {
                yearTextField.setIsModify(false);
            }
            String testString = yearTextField.getText();
            int testValue = -1;
            try {
                if (testString == null || testString.trim().length() <= 0) {
                    testValue = -1;
                } else {
                    testValue = new Integer(testString.trim()).intValue();
                }
                // A blank year counts as -1 and so always fails the range check. The field rewrites
                // its text and the dialog stays open.
                if (testValue < yearTextField.getMin() || testValue > yearTextField.getMax()) {
                    this.yearTextField.modifyText();
                    this.confirmButton.requestFocus(true);
                    yearTextField.setIsModify(false);
                    return;
                }
            } catch (Exception ee) {
                return;
            }
            // The trimmed text must read back exactly as the parsed number. For example, "02024"
            // parses to 2024 but differs, so the field is rewritten rather than accepted.
            if (testString != null
                            && !ResourceUtil.areEquals(String.valueOf(testValue), testString.trim())) {
                this.yearTextField.modifyText();
                this.confirmButton.requestFocus(true);
                yearTextField.setIsModify(false);
                return;
            }
        }

        // Time, hour-minute and day values are read from whichever of those fields are shown.
        if (hy || hd || ht || (hhour && hminute)) {
            try {
                getInputValue(); // Get the time value.
            } catch (Exception ee) {
                // Any failure while reading the fields is reported with one message: blank parts,
                // non-digits, or text too short for the fixed positions. The dialog stays open.
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),
                                res.getString("Time_selection_error")); //$NON-NLS-1$
                return;
            }
        }

        if (timeTextField != null) {
            String oldTimeString = timeTextField.getText();
            initDialogValue(getCalendar(), enabled24, oldTimeString, hFields);
            String newTimeString = timeTextField.getText();
            // If rewriting the fields from the calendar changed the time text, the dialog stays
            // open showing the normalized time. A second OK then finds the texts equal and goes
            // on.
            if (!ResourceUtil.areEquals(oldTimeString, newTimeString)) {
                return;
            }
        }

        // Every code from 0 to 20 marks the dialog as applied. Any other code was already rejected
        // during construction.
        switch (hFields) {
        case 0: { // The year field is modified successfully flags
            isApply = true;
            break;
        }
        case 1: { // Year and month fields is modified
                  // successfully flags
            isApply = true;
            break;
        }
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20: {
            isApply = true;
            break;
        }
        }

        this.dispose();
    }

    /**
     * The form init after redo operation initializes the date panel.
     */
    private void initDialogValue(Calendar calendar, boolean isEnable24, String oldTimeString,
                    int hFields) {

        if ((hFields == 17 || hFields == 19 || hFields == 5 || hFields == 8 || hFields == 10
                        || hFields == 3 || hFields == 18 || hFields == 20 || hFields == 13
                        || hFields == 9 || hFields == 11 || hFields == 7)
                        && isEnable24
                        && ((oldTimeString.startsWith("00") && oldTimeString.endsWith("00") && oldTimeString //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                        .substring(3).startsWith("00")) || (oldTimeString.startsWith("00") && oldTimeString //$NON-NLS-1$ //$NON-NLS-2$
                                        .endsWith("AM")))) { //$NON-NLS-1$
            // With a lenient calendar, HOUR_OF_DAY -24 moves the date back one day and leaves the
            // hour at 0. It applies only to codes that show both a date and a time, in 24-hour
            // mode, when the entered time reads as midnight.
            calendar.set(Calendar.HOUR_OF_DAY, -TWENTY_FOUR);
        }
        if (ht) {
            if (htt) {
                this.timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(calendar, isEnable24));
            } else {
                this.timeTextField.setText(InmCommonUtil.toTimeString(calendar, isEnable24));
            }
        } else if (hhour && hminute) {
            if (htt) {
                if (hsecond) {
                    this.timeTextField.setText(InmCommonUtil
                                    .toTimeString_AM_PM(calendar, isEnable24));
                } else {
                    String string = InmCommonUtil.toTimeString_AM_PM(calendar, isEnable24);
                    // Same cut as when the field was built: "HH:MM:SS X" loses the ":SS" part to
                    // match the hour-minute document.
                    timeTextField.setText(string.substring(0, 5) + string.substring(8));
                }
            } else {
                timeTextField.setText(InmCommonUtil.toHourMinString(calendar, isEnable24));
            }
        }

        if (hy) {
            // The listener is detached while the year text is rewritten, so yearchanged does not
            // adjust and refill mid-update. The table is refilled explicitly below.
            yearTextField.getDocument().removeDocumentListener(documentListener);
            yearTextField.setText(new Integer(calendar.get(Calendar.YEAR)).toString());
            yearTextField.getDocument().addDocumentListener(documentListener);
        }

        if (hm) {
            monthComboBox.setSelectedIndex(calendar.get(Calendar.MONTH));
        }

        if (hd) {
            fillDayTable();
        }

    }

    // Cancels and destroys this dialog.
    private void cancelButton_actionPerformed(ActionEvent e) {
        this.isApply = false;
        this.dispose();
    }

    // Monthly field when selected caused the event change and associated
    // Calendar initialization.
    private void monthComboBox_actionPerformed(ActionEvent e) {
        // An index of -1 means no selection, and it leaves the calendar unchanged.
        if (monthComboBox.getSelectedIndex() != -1) {
            _calendar = adjustMonthDay(_calendar, monthComboBox.getSelectedIndex());
            if (hd) {
                fillDayTable();
            }
        }
    }

    // Various types of arrow keys to set the listener to respond.
    // Replays data year.
    private void incYearButton_actionPerformed(ActionEvent e) {
        // Stepping past the upper limit wraps to the lower limit. With the default range, 9999 up
        // gives 1.
        int year = yearTextField.getValue() + 1;
        if (year > yearTextField.getMax()) {
            year = yearTextField.getMin();
        }
        // The new text also reaches yearchanged through the document listener.
        yearTextField.setText(new Integer(year).toString());
        yearTextField.requestFocus();
        yearTextField.selectAll();
        adjustYearMonthDay(_calendar, year);
        if (hd) {
            fillDayTable();
        }
    }

    private void decYearButton_actionPerformed(ActionEvent e) {
        // Stepping below the lower limit wraps to the upper limit. With the default range, 1 down
        // gives 9999.
        int year = yearTextField.getValue() - 1;
        if (year < yearTextField.getMin()) {
            year = yearTextField.getMax();
        }
        yearTextField.setText(new Integer(year).toString());
        yearTextField.requestFocus();
        yearTextField.selectAll();
        adjustYearMonthDay(_calendar, year);
        if (hd) {
            fillDayTable();
        }
    }

    /**
     * Toggles the AM/PM part of the time field.
     */
    private void doAM_PMChanged() {
        String subAM_PM = null;
        String text_time = timeTextField.getText();
        String text_toAdd = null;
        if (hsecond) {
            // The AM/PM symbol follows the last separator plus one space. The text before that
            // separator is kept unchanged.
            String test = text_time.substring(InmDateDocument.TIMESEPT[2] + 1);
            subAM_PM = test.trim();
            text_toAdd = timeTextField.getText().substring(0,
                            InmDateDocument.TIMESEPT[2]);
        } else {
            String test = text_time.substring(InmDateDocument.HMSEPT[1] + 1);
            subAM_PM = test.trim();
            text_toAdd = timeTextField.getText().substring(0,
                            InmDateDocument.HMSEPT[1]);
        }

        // Any text other than the first symbol is replaced by the first symbol, so the toggle
        // always yields one of the two symbols.
        if (InmDateDocument.time_AM_PM_symbols[0].equals(subAM_PM)) {
            text_toAdd = text_toAdd + ' ' + InmDateDocument.time_AM_PM_symbols[1];
        } else {
            text_toAdd = text_toAdd + ' ' + InmDateDocument.time_AM_PM_symbols[0];
        }
        timeTextField.setText(text_toAdd);
    }

    /**
     * Initialization simulation of the interior table.
     */
    private void fillDayTable() {
        int maxDay = 0;
        int startDay = 0;
        int maxWeek = 0;
        int iden = 0;

        maxDay = _calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        Calendar cal = (Calendar) _calendar.clone();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        startDay = cal.get(Calendar.DAY_OF_WEEK);
        cal = null;

        maxWeek = (startDay - 1 + maxDay + 6) / 7;

        // Rows are cleared one by one so the same model, and the table's column setup, survive
        // every month change.
        while (dayTableModel.getRowCount() > 0)
            dayTableModel.removeRow(0);

        Vector dayVector = null;
        // Each row is one week of seven cells, Sunday first, so a month starting on DAY_OF_WEEK n
        // gets n-1 blank cells in row 0. For example, 30 days starting on a Wednesday (4) gives
        // three blanks, 1-4 in row 0, and 26-30 plus blanks in row 4.
        for (int i = 0; iden < maxDay && i < maxWeek; i++) {
            dayVector = new Vector<>(7, 1);
            if (i == 0) {
                for (int j = 1; j < startDay; j++)
                    dayVector.addElement(""); //$NON-NLS-1$
            }
            for (int k = i != 0 ? 1 : startDay; k <= 7 && iden < maxDay; k++) {
                iden++;
                dayVector.addElement(iden);
                if (iden == maxDay) {
                    // After the last day the rest of the row is padded with blanks, so no cell is
                    // left empty in the final week.
                    while (k <= 7) {
                        k++;
                        dayVector.addElement(""); //$NON-NLS-1$
                    }
                }
            }
            dayTableModel.addRow(dayVector);
        }

        // The selected cell comes from the day of month and the month's first weekday, so it
        // matches the Sunday-first column order built above whatever week start the calendar uses.
        int selRow = (startDay - 1 + _calendar.get(Calendar.DAY_OF_MONTH) - 1) / 7;
        int selCol = _calendar.get(Calendar.DAY_OF_WEEK) - 1;
        chooseDayTable.setRowSelectionInterval(selRow, selRow);
        chooseDayTable.setColumnSelectionInterval(selCol, selCol);
    }

    /*
     * Some special transformation synchronization when you select the date
     * Calendar. If a set by month, the date is 31, and the selected month is
     * without 31, will not call the return date currently chosen, set up the
     * last day.
     */
    private Calendar adjustMonthDay(Calendar calendar, int months) {
        // Setting MONTH keeps the day of month, so with a lenient calendar a day that the target
        // month lacks rolls into the next month. For example, Jan 31 set to month 1 becomes early
        // March. A MONTH that differs from the one requested is how that overflow is detected.
        calendar.set(Calendar.MONTH, months);
        if (calendar.get(Calendar.MONTH) != months) {
            // The day does not exist in the chosen month, so use the last
            // day of that month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, months);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return calendar;
    }

    /*
     * Some special transformation synchronization when you select the date
     * Calendar. If a set by Year, the date is 29, and the selected month is 2,
     * 29 can not call the return date currently chosen, setting up the last day
     * of the month.
     */
    private Calendar adjustYearMonthDay(Calendar calendar, int years) {
        int day = calendar.get(Calendar.DATE);
        int months = calendar.get(Calendar.MONTH);
        // Changing YEAR keeps month and day, so Feb 29 moved to a non-leap year rolls to Mar 1 on
        // a lenient calendar. The changed DATE reveals that, and the month saved above is used to
        // step back to Feb 28.
        calendar.set(Calendar.YEAR, years);
        if (calendar.get(Calendar.DATE) != day) {
            // The day does not exist in the month of the chosen year, so use
            // the last day of that month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, months);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return calendar;
    }

    /*
     * Reads the date and time values from the input fields.
     */
    private void getInputValue() throws Exception {
        if (ht) {
            String text_time = timeTextField.getText();

            // Parsing relies on fixed positions in "HH:MM:SS": hour at 0-2, minute at 3-5, second
            // at 6-8. The AM/PM symbol sits at 9-11.
            String sHour = text_time.substring(0, 2).trim();
            String sMin = text_time.substring(3, 5).trim();
            String sSec = text_time.substring(6, 8).trim();
            int iHour = -1, iMin = -1, iSec = -1;

            if (sHour.length() == 0) {
                throw new Exception(res.getString("The_hour_field_is")); //$NON-NLS-1$
            }
            iHour = new Integer(sHour).intValue();
            if (sMin.length() == 0) {
                throw new Exception(res.getString("The_minute_field_is")); //$NON-NLS-1$
            }
            iMin = new Integer(sMin).intValue();
            if (sSec.length() == 0) {
                throw new Exception(res.getString("The_second_field_is")); //$NON-NLS-1$
            }
            iSec = new Integer(sSec).intValue();

            // Receiver selected AM/PM
            if (htt) {
                String subAM_PM = text_time.substring(9, 11).trim();
                // 12-hour text is converted to HOUR_OF_DAY. The second symbol adds 12 except to
                // 12, and the first symbol maps 12 to 0. For example, 12 with the first symbol
                // gives 0, 1 with the second gives 13, and 12 with the second stays 12.
                if (InmDateDocument.time_AM_PM_symbols[1].equals(subAM_PM)) {
                    if (iHour != 12) {
                        iHour += 12;
                    }
                } else {
                    if (iHour == 12) {
                        iHour = 0;
                    }
                }
            }

            _calendar.set(Calendar.HOUR_OF_DAY, iHour);
            _calendar.set(Calendar.MINUTE, iMin);
            _calendar.set(Calendar.SECOND, iSec);

        } else if (hhour && hminute) {
            String text_time = timeTextField.getText();
            String sHour = text_time.substring(0, 2).trim();
            String sMin = text_time.substring(3, 5).trim();
            int iHour = -1, iMin = -1;

            if (sHour.length() == 0) {
                throw new Exception(res.getString("The_hour_field_is")); //$NON-NLS-1$
            }
            iHour = new Integer(sHour).intValue();
            if (sMin.length() == 0) {
                throw new Exception(res.getString("The_minute_field_is")); //$NON-NLS-1$
            }
            iMin = new Integer(sMin).intValue();

            if (htt) {
                // In the hour-minute form the AM/PM symbol starts right after "HH:MM ", at
                // position 6.
                String subAM_PM = text_time.substring(6).trim();
                if (InmDateDocument.time_AM_PM_symbols[1].equals(subAM_PM)) {
                    if (iHour != 12) {
                        iHour += 12;
                    }
                } else {
                    if (iHour == 12) {
                        iHour = 0;
                    }
                }
            }
            _calendar.set(Calendar.HOUR_OF_DAY, iHour);
            _calendar.set(Calendar.MINUTE, iMin);

        }

        if (hd) {
            // A blank padding cell cannot be confirmed as a day.
            String selDay = chooseDayTable
                            .getValueAt(chooseDayTable.getSelectedRow(),
                                            chooseDayTable.getSelectedColumn()).toString();
            if ("".equals(selDay)) { //$NON-NLS-1$
                throw new Exception(res.getString("Time_selection_error"));
            }
            _calendar.set(Calendar.DAY_OF_MONTH, new Integer(selDay).intValue());
        }
    }

    /**
     * Got a change selection dates and times.
     * 
     * @return Calendar
     */
    final Calendar getCalendar() {
        // Returns the same calendar object the dialog has been changing, not a copy.
        return _calendar;
    }

    /**
     * Is the button was clicked confirm or cancel.
     * 
     * @return boolean
     */
    final boolean isApplied() {
        return isApply;
    }

    /**
     * Set the start and end years of the textfield.
     * 
     * @param minY
     *            The min year in the field.
     * @param maxY
     *            The max year in the field.
     */
    public void setYearRange(int minY, int maxY) {
        // The range and tooltip change only when the year field exists; otherwise the call has no
        // effect. The current text is not re-checked against the new range.
        if (yearTextField != null) {
            yearTextField.setRange(minY, maxY);
            minYear = minY;
            maxYear = maxY;
            yearTextField.setToolTipText("[" + minY + ", " + maxY + ']');
            InmDateChooserDlg.this.repaint();
        }
    }

    /**
     * Use Keyboard increase or decrease, the processing method.
     * 
     * @param up
     *            Increase or decrease the time part at the caret.
     */
    private void doTimeDirectionKey(boolean up) {

        int pos = timeTextField.getCaretPosition();

        // Index of the time part that holds the caret.
        int time_field = getTimeFieldChar(pos);

        this.increase(time_field, up);

        setSelection(pos);

    }

    private int getTimeFieldChar(int pos) {
        int[] index = document.separator;

        int arrayIndex = 0;
        // The caret is mapped to the index of the time part it sits in. Caret at or before the
        // first separator gives 0, between separators i-1 and i gives i, and after the last gives
        // the separator count. With separators {2, 5}, caret 4 gives 1 and caret 7 gives 2.
        for (int i = 0; i < index.length; ++i) {
            if (pos <= index[0]) {
                arrayIndex = 0;
                break;
            } else if (pos > index[index.length - 1]) {
                arrayIndex = index.length;
                break;
            } else if (pos <= index[i] && pos > index[i - 1]) {
                arrayIndex = i;
                break;
            }
        }

        return arrayIndex;
    }

    private void increase(int index, boolean up) {
        int[] indexs = document.separator;
        switch (index) {
        case 0: {
            doHourChanged(up);
            break;
        }
        case 1: {
            doMinuteChanged(index, up);
            break;
        }
        case 2: {
            // Part 2 is the AM/PM symbol only in the hour-minute form, where two separators make
            // it the last part. Otherwise it is seconds.
            if (htt && index == indexs.length) { // Modify AM/PM.
                doAM_PMChanged();
            } else {
                doSecondChanged(index, up);
            }
            break;
        }
        // Index 3 only arises with three separators, that is the seconds form with AM/PM, and it
        // toggles the symbol.
        default: {
            doAM_PMChanged();
            break;
        }
        }
    }

    private void doHourChanged(boolean up) {
        String text = "";
        String text_time = timeTextField.getText();
        int[] indexs = document.separator;
        int newValue = -1;
        byte hour_max = 0;
        int hour_min = 0;

        text = text_time.substring(0, indexs[0]);
        // The hour range follows whether the AM/PM part is shown, not the 24-hour flag: 1-12 with
        // it, 0-23 without. For example, 12 up gives 1, and 00 down gives 23.
        hour_max = (byte) (htt ? TWELVE : TWENTY_FOUR - 1);
        hour_min = htt ? 1 : 0;
        newValue = Integer.parseInt(text);
        newValue = up ? ++newValue : --newValue;

        if ((newValue > hour_max) && up) { // If is greater than maximum, set to
                                            // the minimum.
            newValue = hour_min;
        } else if (!up && newValue < hour_min) {
            newValue = hour_max;
        }

        // Values below 10 get a leading zero so the part keeps two characters and the separator
        // positions stay valid.
        String strHour = newValue >= 10 ? String.valueOf(newValue) : "0" + newValue; //$NON-NLS-1$

        String str = strHour + text_time.substring(indexs[0]);
        timeTextField.setText(str);

    }

    private void doMinuteChanged(int index, boolean up) {
        String text = "";
        String text_time = timeTextField.getText();
        int[] indexs = document.separator;
        int newValue = -1;
        int minute_max = 0;
        int minute_min = 0;
        // When minutes are the last part there is no closing separator, so the text runs to the
        // end.
        if (index == indexs.length) {
            text = text_time.substring(indexs[index - 1] + 1);
        } else {
            text = text_time.substring(indexs[index - 1] + 1, indexs[index]);
        }
        // getActualMaximum(MINUTE) is 59, so 59 up wraps to 00 and 00 down wraps to 59.
        minute_max = _calendar.getActualMaximum(Calendar.MINUTE);
        newValue = Integer.parseInt(text);
        newValue = up ? ++newValue : --newValue;

        if (newValue > minute_max && up) { // If is greater than maximum, set to
                                            // the minimum.
            newValue = minute_min;
        } else if (!up && newValue < minute_min) {
            newValue = minute_max;
        }

        String strMine = newValue >= 10 ? String.valueOf(newValue) : "0" + newValue; //$NON-NLS-1$
        StringBuffer buffer = new StringBuffer(10);
        buffer.append(text_time.substring(0, indexs[index - 1] + 1));
        buffer.append(strMine);
        if (index != indexs.length) {
            buffer.append(text_time.substring(indexs[index]));
        }

        timeTextField.setText(buffer.toString());
    }

    private void doSecondChanged(int index, boolean up) {
        String text = null;
        String text_time = timeTextField.getText();
        int[] indexs = document.separator;
        int newValue = -1;
        int second_max = 0;
        int second_min = 0;
        if (index == indexs.length) {
            text = text_time.substring(indexs[index - 1] + 1);
        } else {
            text = text_time.substring(indexs[index - 1] + 1, indexs[index]);
        }
        // getActualMaximum(SECOND) is 59, so seconds wrap the same way as minutes.
        second_max = _calendar.getActualMaximum(Calendar.SECOND);
        newValue = Integer.parseInt(text);
        newValue = up ? ++newValue : --newValue;

        if (newValue > second_max && up) { // If is greater than maximum, set to
                                            // the minimum.
            newValue = second_min;
        } else if (!up && newValue < second_min) {
            newValue = second_max;
        }

        String strSecond = newValue >= 10 ? String.valueOf(newValue) : "0" + newValue; //$NON-NLS-1$
        StringBuffer buffer = new StringBuffer(10);
        buffer.append(text_time.substring(0, indexs[index - 1] + 1));
        buffer.append(strSecond);
        if (index != indexs.length) {
            buffer.append(text_time.substring(indexs[index]));
        }

        timeTextField.setText(buffer.toString());
    }

    private void setSelection(int pos) {

        int[] indexs = document.separator;
        // Select the time part that holds the caret.
        int start = 0, end = timeTextField.getText().length();
        if (indexs.length > 0) {
            if (pos <= indexs[0]) {
                start = 0;
                end = indexs[0];
            } else if (pos <= indexs[indexs.length - 1]) {
                for (int i = 0; i < indexs.length; ++i) {
                    if (pos <= indexs[i]) {
                        start = indexs[i - 1] + 1;
                        end = indexs[i];
                        timeTextField.setCaretPosition(timeTextField.getText().length());
                        timeTextField.select(start, end);
                        return;
                    }
                }
            } else {
                if (indexs.length > 0)
                    start = indexs[indexs.length - 1] + 1;
                end = timeTextField.getText().length();
            }
        }

        timeTextField.setCaretPosition(timeTextField.getText().length());
        timeTextField.select(start, end);
    }

    private void doTimePressed(final boolean isAsc) {
        // A disabled time field ignores the spinner and starts no timer.
        if (!timeTextField.isEnabled()) {
            return;
        }
        // Focus must be in the time field because the step is applied to the part under its caret.
        timeTextField.requestFocus();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        if (delayTime > 0) {
            TimerTask task = new TimerTask() {

                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            doTimeDirectionKey(isAsc);
                        }
                    });
                }
            };
            timer.schedule(task, delayTime, periodTime);
            doTimeDirectionKey(isAsc);
        }
    }

    private void doTimeReleased() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The recorded press is dropped once repeating stops, so a later focus loss posts no stray
        // release.
        if (mouseEvent != null) {
            mouseEvent = null;
        }
    }

    private MouseEvent mouseEvent = null;
}
