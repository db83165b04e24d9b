/*
 * Builds a modal message dialog with an icon, a wrapping message, a row of OK, Yes/No or
 * Yes/No/Cancel buttons, and an optional details area that a toggle button shows or hides. Every
 * constructor chains into the eight-argument one. That constructor checks the detail value, builds
 * the button row and detail panel in init, and then lays out the content pane for the starting
 * shown or hidden state. Each toggle rebuilds the content pane, packs, and records the packed
 * size, which resizeAction then uses as a floor while details are shown or as a fixed size while
 * hidden. confirmShow and show block until a button, Escape or the close box ends the dialog, and
 * the result is then read through getOption.
 */
package com.beldatra.omc.cme.util.swing;

import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DetailMessageDlg extends JDialog {

    private static final long serialVersionUID = 309251402844706096L;

    private static Logger logger = LoggerFactory.getLogger(DetailMessageDlg.class);

    /**
     * Result codes held in option: YES and OK share 0, so a 0 means Yes or OK depending on which
     * option type was asked for; CLOSE_OPTION (3) is set by Escape or preset by confirmShow.
     */
    public static final int YES_OPTION = 0;
    public static final int NO_OPTION = 1;
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 2;
    public static final int CLOSE_OPTION = 3;
    /**
     * Values for the optType argument, matched by init against 1 and 2 only; these are not
     * JOptionPane's option-type constants, whose YES_NO_OPTION is 0 and so gets the single OK
     * button here.
     */
    public static final int OK_ONLY_OPTION = 0;
    public static final int YES_NO_OPTION = 1;
    public static final int YES_NO_CANCEL_OPTION = 2;

    /**
     * Starts at 0 (YES/OK) on a fresh dialog until confirmShow presets CLOSE_OPTION or a button or
     * Escape sets it.
     */
    private int option;
    /**
     * After checkDetailMsg this is null, a non-empty String, an Object[][] whose first row is the
     * header, or a JComponent; null means no details button and no detail panel.
     */
    protected Object detailInformation = null;
    private JButton detailInfoButton = new JButton();
    private JButton okButton = new JButton();
    private JPanel buttonPanel = new JPanel();
    /**
     * Built once by setDetailInformation and reused on every toggle: showDetailInformation adds it
     * back to the content pane and hideDetailInformation takes it out again.
     */
    private JPanel detailInfoPanel = null;
    /**
     * Is the detail information dialog showing currently.
     */
    private boolean bDetailShowed;
    private Object message = "";
    private JTable detailInfoTable = null;
    private JTextArea detailInfoTextArea = null;
    /**
     * Limits for the preferred height of the detail scroll pane; its preferred width is left as
     * the table or text area reports it.
     */
    private static final int MIN_DETAIL_INFO_HEIGHT = 96;
    private static final int MAX_DETAIL_INFO_HEIGHT = 200;
    private static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(100, 21);

    /**
     * The min width of the dialog when show the detail
     */
    private int minWidthWhenShowDetail = 0;
    /**
     * The min height of the dialog when show the detail
     */
    private int minHeightWhenShowDetail = 0;
    /**
     * The min width of the dialog when hide the detail
     */
    private int minWidthWhenHideDetail;
    /**
     * The min height of the dialog when hide the detail
     */
    private int minHeightWhenHideDetail;
    /**
     * Is the dialog resizable
     */
    private boolean resizable;

    /**
     * JOptionPane message type, used only for a throwaway option pane that supplies the matching
     * icon label.
     */
    private int dlgType;

    /**
     * The fontmetics of the table
     */
    private FontMetrics fontmetrics;

    /**
     * Shared by the Yes, No and Cancel buttons, whose action commands "0", "1" and "2" parse
     * directly into YES_OPTION, NO_OPTION and CANCEL_OPTION.
     */
    private transient ActionListener buttonAction = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent evt) {
            setOption(Integer.parseInt(evt.getActionCommand()));
            closeWindow();
        }
    };

    /**
     * Creates a message dialog,
     *
     * @param parent Dialog's parent frame
     * @param dlgTitle Dialog's title
     * @param msg The message of this dialog
     * @param extInfo extended information to show
     */
    public DetailMessageDlg(Frame parent, String dlgTitle, Object msg, Object extInfo) {
        // Chains with the information icon, a single OK button, resizable false and details shown
        // at start.
        this(parent, dlgTitle, msg, JOptionPane.INFORMATION_MESSAGE, OK_ONLY_OPTION, extInfo);
    }

    /**
     * Creates a message dialog,
     *
     * @param parent Dialog's parent frame
     * @param dlgTitle Dialog's title
     * @param msg The message of this dialog
     * @param dlgType ERROR or WARNING.
     * @param optType OK, YES/NO or YES/NO/CNACLE
     * @param extInfo extended information to show
     */
    public DetailMessageDlg(Frame parent, String dlgTitle, Object msg, int dlgType, int optType,
            Object extInfo) {
        this(parent, dlgTitle, msg, dlgType, optType, extInfo, false);
    }

    /**
     * Creates a message dialog,
     *
     * @param parent Dialog's parent frame
     * @param dlgTitle Dialog's title
     * @param msg The message of this dialog
     * @param dlgType ERROR or WARNING.
     * @param optType OK, YES/NO or YES/NO/CNACLE
     * @param extInfo extended information to show
     * @param resizable true if you want this dialog be resizable
     */
    public DetailMessageDlg(Frame parent, String dlgTitle, Object msg, int dlgType, int optType,
            Object extInfo, boolean resizable) {
        this(parent, dlgTitle, msg, dlgType, optType, extInfo, resizable, true);
    }

    /**
     * Creates a message dialog
     *
     * @param parent Dialog's parent frame
     * @param dlgTitle Dialog's title
     * @param msg The message of this dialog
     * @param dlgType ERROR or WARNING.
     * @param optType OK, YES/NO or YES/NO/CNACLE
     * @param extInfo extended information to show
     * @param resizable true if you want this dialog be resizable
     * @param defaultShowDetail Is the details will be show default
     */
    public DetailMessageDlg(Frame parent, String dlgTitle, Object msg, int dlgType, int optType,
            Object extInfo, boolean resizable, boolean defaultShowDetail) {
        super(parent);
        // Decides which layout the first detailInfoButton_actionPerformed call at the end of
        // construction builds.
        this.bDetailShowed = defaultShowDetail;
        this.message = "";
        this.detailInfoTable = null;
        this.detailInfoTextArea = null;
        this.minWidthWhenShowDetail = 0;
        this.minHeightWhenShowDetail = 0;
        this.resizable = resizable;
        this.dlgType = dlgType;

        // Order matters: checkDetailMsg must null out unusable detail before init decides whether
        // to create the details button and panel, and the final layout step needs both the button
        // row and the detail panel from init.
        try {
            setTitle(dlgTitle);
            this.message = msg;
            this.detailInformation = extInfo;
            checkDetailMsg();
            init(optType);
            detailInfoButton_actionPerformed();
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * Creates a message dialog
     *
     * @param parent Dialog's parent frame
     * @param dlgTitle Dialog's title
     * @param msg The message of this dialog
     * @param dlgType ERROR or WARNING.
     * @param optType OK, YES/NO or YES/NO/CNACLE
     * @param extInfo extended information to show
     * @param resizable true if you want this dialog be resizable
     * @param defaultShowDetail Is the details will be show default
     * @param isShowDetailButtonVisible Is the detail button visible
     */
    public DetailMessageDlg(Frame parent, String dlgTitle, Object msg, int dlgType, int optType,
            Object extInfo, boolean resizable, boolean defaultShowDetail,
            boolean isShowDetailButtonVisible) {
        this(parent, dlgTitle, msg, dlgType, optType, extInfo, resizable, defaultShowDetail);
        // Runs after the whole build, so it only hides or shows the button; the detail area stays
        // as defaultShowDetail left it.
        this.detailInfoButton.setVisible(isShowDetailButtonVisible);
    }

    /**
     * Normalises the detail value so later code sees null or a usable kind: "" becomes null, new
     * Object[0][] becomes null, an Integer becomes null, and a JPanel is kept.
     */
    private void checkDetailMsg() {
        if (detailInformation == null) {
            return;
        }
        if (detailInformation instanceof String) {
            if (detailInformation.equals("")) {
                logger.debug("detailInformation is blank string", new Throwable());
                detailInformation = null;
            }
        } else if (detailInformation instanceof Object[][]) {
            if (((Object[][]) detailInformation).length == 0) {
                logger.debug("error: detailInformation is Object[][], but length is 0",
                        new Throwable());
                detailInformation = null;
            }
        } else if (!(detailInformation instanceof JComponent)) {
            logger.debug("error: unknown detailInformation, " + detailInformation, new Throwable());
            detailInformation = null;
        }
    }

    /**
     * Called when the dialog were resized, make sure the dialog's width and height bigger or equal
     * than the min width and min height while the detail is shown, and keep the fixed size while
     * it is hidden
     */
    private void resizeAction() {
        // While details are shown the size is only clamped from below, e.g. with a 400x300 floor a
        // drag to 350x320 becomes 400x320; while hidden, any size other than the recorded one is
        // reset to it exactly. The setSize call fires another resize that then finds nothing to
        // fix.
        int width = getWidth();
        int height = getHeight();

        boolean needFix = false;
        if (this.bDetailShowed) {
            if (width < this.minWidthWhenShowDetail) {
                needFix = true;
                width = this.minWidthWhenShowDetail;
            }
            if (height < this.minHeightWhenShowDetail) {
                needFix = true;
                height = this.minHeightWhenShowDetail;
            }
        } else {
            if (width != this.minWidthWhenHideDetail) {
                needFix = true;
                width = this.minWidthWhenHideDetail;
            }
            if (height != this.minHeightWhenHideDetail) {
                needFix = true;
                height = this.minHeightWhenHideDetail;
            }
        }
        if (needFix) {
            setSize(width, height);
        }
    }

    /**
     * Builds the button row and, when there is detail, the detail panel, then packs and sizes
     * table columns; the content pane itself is filled afterwards by show/hideDetailInformation.
     */
    private void init(int optType) throws Exception {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setModal(true);
        setResizable(resizable);

        // Every resize, including those caused by pack, passes through resizeAction, so the sizes
        // recorded in detailInfoButton_actionPerformed act as a floor or a fixed size.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                resizeAction();
            }
        });

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setName("DetailMessageDlg_buttonPanel");
        // With detail the row starts with a 60 px spacer, the 100x21 details button and a 5 px
        // gap; without it a 100 px spacer stands before the option buttons.
        if (detailInformation != null) {
            detailInfoButton.setMargin(new Insets(0, 0, 0, 0));
            detailInfoButton.setMnemonic('D');
            buttonPanel.add(Box.createRigidArea(new Dimension(60, 0)));
            detailInfoButton.setText(Resource.getString("detailInfoButton.text") + ">>");
            detailInfoButton.setName("DetailMessageDlg_detailInfoButton");
            detailInfoButton.setMargin(new Insets(0, 0, 0, 0));
            detailInfoButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
            detailInfoButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
            detailInfoButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
            detailInfoButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Flips the flag first so the rebuild produces the opposite layout and records
                    // that layout's size limits.
                    bDetailShowed = !bDetailShowed;
                    detailInfoButton_actionPerformed();
                }
            });
            buttonPanel.add(detailInfoButton);
            buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
            // Created here, before the first pack, so the table already exists for the column
            // sizing at the end of init.
            setDetailInformation(detailInformation);
        } else {
            buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
        }

        // Only 1 and 2 give the multi-button rows; any other optType gets the OK button, whose
        // handler sets OK_OPTION directly instead of parsing an action command.
        if (optType == YES_NO_OPTION) {
            JButton[] buttons = createYesNoButton();
            for (int i = 0; i < buttons.length; i++) {
                buttonPanel.add(buttons[i]);
                if (i != (buttons.length - 1)) {
                    buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
                }
            }
        } else if (optType == YES_NO_CANCEL_OPTION) {
            JButton[] buttons = createYesNoCancelButton();
            for (int i = 0; i < buttons.length; i++) {
                buttonPanel.add(buttons[i]);
                if (i != (buttons.length - 1)) {
                    buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
                }
            }
        } else {
            okButton.setText(Resource.getString("okButton.text"));
            okButton.setName("DetailMessageDlg_okButton");
            okButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
            okButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
            okButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    okButton_actionPerformed();
                }
            });
            buttonPanel.add(okButton);
        }

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));

        if (detailInformation != null) {
            buttonPanel.add(Box.createRigidArea(new Dimension(60, 0)));
        } else {
            buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
        }

        // SwingUtilities.invokeAndWait throws when called on the event thread, so pack runs
        // directly there and is handed over and waited for from any other thread.
        if (SwingUtilities.isEventDispatchThread()) {
            pack();
        } else {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    pack();
                }
            });
        }

        // Column widths need the packed dialog width. Each column gets an equal share with a floor
        // of one '-' width plus 3 px; with exactly two columns the split becomes about 38/62, e.g.
        // a 500 px dialog gives 309 px to the second column and 191 px to the first.
        if (this.detailInfoTable != null) {
            int dialogWidth = (int) this.getSize().getWidth();
            this.fontmetrics = this.detailInfoTable.getFontMetrics(this.detailInfoTable.getFont());
            int charWidth = this.fontmetrics.stringWidth("-");
            int columnCount = this.detailInfoTable.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                TableColumn column = this.detailInfoTable.getColumnModel().getColumn(i);
                column.setMinWidth(charWidth + 3);
                column.setPreferredWidth(dialogWidth / columnCount);
            }
            if (this.detailInfoTable.getColumnCount() == 2) {
                int secondColumnWidth = (int) (dialogWidth * 0.618);
                this.detailInfoTable.getColumnModel().getColumn(0)
                        .setPreferredWidth(dialogWidth - secondColumnWidth);
                this.detailInfoTable.getColumnModel().getColumn(1)
                        .setPreferredWidth(secondColumnWidth);
            }
        }
    }

    /**
     * Both buttons use buttonAction, so their action commands must stay parseable option values.
     */
    private JButton[] createYesNoButton() {
        JButton[] buttons = new JButton[2];
        buttons[0] = new JButton(Resource.getString("yesButton.text"));
        buttons[0].setName("DetailMessageDlg_YesButton");
        buttons[0].setActionCommand("0");
        buttons[0].setMnemonic('y');
        buttons[1] = new JButton(Resource.getString("noButton.text"));
        buttons[1].setName("DetailMessageDlg_NoButton");
        buttons[1].setActionCommand("1");
        buttons[1].setMnemonic('n');

        for (JButton button : buttons) {
            button.setPreferredSize(DEFAULT_BUTTON_SIZE);
            button.setMaximumSize(DEFAULT_BUTTON_SIZE);
            button.addActionListener(buttonAction);
        }

        return buttons;
    }

    /**
     * Reuses the Yes and No buttons and appends Cancel with action command "2", i.e.
     * CANCEL_OPTION.
     */
    private JButton[] createYesNoCancelButton() {
        JButton[] buttons = new JButton[3];

        JButton buttons_[] = createYesNoButton();
        for (int i = 0, size = buttons_.length; i < size; i++) {
            buttons[i] = buttons_[i];
        }

        buttons[2] = new JButton(Resource.getString("CancelButton.text"));
        buttons[2].setName("DetailMessageDlg_CancelButton");
        buttons[2].setActionCommand("2");
        buttons[2].setMnemonic('c');
        buttons[2].setPreferredSize(DEFAULT_BUTTON_SIZE);
        buttons[2].setMaximumSize(DEFAULT_BUTTON_SIZE);
        buttons[2].addActionListener(buttonAction);

        return buttons;
    }

    /**
     * Rebuilds the whole content pane for the current bDetailShowed and records the packed size as
     * that state's limit for resizeAction. The JOptionPane is never shown; it only supplies the
     * message and the icon for dlgType.
     */
    private void detailInfoButton_actionPerformed() {
        JOptionPane tempPane = new JOptionPane(this.message, dlgType, JOptionPane.YES_NO_OPTION);
        if (this.bDetailShowed) {
            showDetailInformation(tempPane);
            this.minWidthWhenShowDetail = getWidth();
            this.minHeightWhenShowDetail = getHeight();
        } else {
            hideDetailInformation(tempPane);
            this.minWidthWhenHideDetail = getWidth();
            this.minHeightWhenHideDetail = getHeight();
        }
    }

    /**
     * invoked when "OK" button is pressed. Sets the OK option and closes the window
     */
    private void okButton_actionPerformed() {
        setOption(OK_OPTION);
        closeWindow();
    }

    /**
     * closes the dialog.
     */
    private void closeWindow() {
        setVisible(false);
        dispose();
    }

    /**
     * Takes the first JLabel directly inside the option pane's first child as the icon; if the
     * pane is laid out differently, an error is logged and an empty label is used.
     */
    private JLabel getIconLabel(JOptionPane tempPane) {
        Component comp0 = tempPane.getComponent(0);
        if (comp0 instanceof JPanel) {
            Component[] comps = ((JPanel) comp0).getComponents();
            for (Component comp : comps) {
                if (comp instanceof JLabel) {
                    return (JLabel) comp;
                }
            }
        }
        logger.error("can not find label icon");
        return new JLabel();
    }

    private void hideDetailInformation(JOptionPane tempPane) {
        Container cont = getContentPane();
        // The content is built by showDetailInformation, then only the detail panel is removed.
        // The message and buttons stay in the content pane.
        showDetailInformation(tempPane);
        if (detailInfoPanel != null) {
            cont.remove(detailInfoPanel);
        }

        // Replaces the << text set by showDetailInformation, then packs again so the dialog
        // shrinks to message and buttons.
        detailInfoButton.setText(Resource.getString("detailInfoButton.text") + ">>");
        pack();
    }

    private void showDetailInformation(JOptionPane tempPane) {
        Container cont = getContentPane();
        // removeAll is required because this runs on every toggle and moves the reused buttonPanel
        // and detailInfoPanel back in.
        cont.removeAll();
        cont.setLayout(new BorderLayout());

        // A non-String message is shown through toString, and a null message as the text "null".
        String msg = String.valueOf(tempPane.getMessage());
        JTextArea ta = new JTextArea();
        ta.setText(msg);
        ta.setWrapStyleWord(true);
        ta.setLineWrap(true);
        ta.setEditable(false);
        // Label font and background make the read-only text area look like a label while still
        // wrapping long messages.
        ta.setFont(new JLabel().getFont());
        ta.setBackground(new JLabel().getBackground());

        JPanel msgPanel = new JPanel(new BorderLayout(12, 12));
        msgPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        msgPanel.add(getIconLabel(tempPane), BorderLayout.WEST);
        msgPanel.add(ta, BorderLayout.CENTER);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(msgPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        // With detail present the message block sits NORTH at its preferred height and the detail
        // panel takes CENTER, so extra height from resizing goes to the details.
        if (detailInfoPanel != null) {
            cont.add(mainPanel, BorderLayout.NORTH);
            cont.add(detailInfoPanel, BorderLayout.CENTER);
        } else {
            cont.add(mainPanel, BorderLayout.CENTER);
        }
        detailInfoButton.setText(Resource.getString("detailInfoButton.text") + "<<");
        pack();
        // Even so, while details are hidden resizeAction keeps the dialog at its recorded size.
        setResizable(true);
    }

    /**
     * Wraps the detail in a one-cell panel: an Object[][] becomes a read-only table, a JComponent
     * is added as it is, and the remaining kind, a non-empty String, becomes a wrapping read-only
     * text area.
     */
    private void setDetailInformation(Object info) {
        detailInfoPanel = new JPanel();
        detailInfoPanel.setLayout(new GridLayout(1, 1));
        detailInfoPanel.setName("DetailMessageDlg_detailInfoPanel");
        if (info instanceof Object[][]) {
            Object data[][] = (Object[][]) info;
            // the first row holds the column headers
            Object[][] rows = new Object[data.length - 1][data[0].length];
            // Copies row references only, skipping the header row; a one-row array gives a table
            // with headers and no data.
            System.arraycopy(info, 1, rows, 0, rows.length);
            DefaultTableModel model = new DefaultTableModel(rows, data[0]) {
                private static final long serialVersionUID = -4578366874888697127L;

                @Override
                public boolean isCellEditable(int rowIndex, int mColIndex) {
                    return false;
                }
            };
            // Returning false for Escape stops the table's own Escape binding from running on that
            // key.
            detailInfoTable = new JTable(model) {
                private static final long serialVersionUID = -1261604156031390269L;

                @Override
                public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
                                                 boolean pressed) {
                    if (ks.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        return false;
                    } else {
                        return super.processKeyBinding(ks, e, condition, pressed);
                    }
                }

                @Override
                public JToolTip createToolTip() {
                    JToolTip tip = new JToolTip();
                    tip.setComponent(this);
                    return tip;
                }

            };
            detailInfoTable.setName("DetailMessageDlg_detailInfoTable");
            detailInfoTable.getTableHeader().setReorderingAllowed(false);
            Dimension d = detailInfoTable.getPreferredSize();
            logger.trace(
                    "detailInfoTable PerferredSize Size:" + d.height + ' ' + d.width);

            // Preferred height is clamped to 96..200 px, e.g. a table wanting 48 px gets 96, and
            // one wanting 320 px gets 200 and scrolls.
            if (d.height < MIN_DETAIL_INFO_HEIGHT) {
                d.height = MIN_DETAIL_INFO_HEIGHT;
            }

            if (d.height > MAX_DETAIL_INFO_HEIGHT) {
                d.height = MAX_DETAIL_INFO_HEIGHT;
            }

            JScrollPane scrollPane = new JScrollPane(detailInfoTable);
            scrollPane.setPreferredSize(d);

            detailInfoPanel.add(scrollPane);
        } else if (info instanceof JComponent) {
            detailInfoPanel.add((JComponent) info);
        } else {
            // Only a String reaches this branch after checkDetailMsg, so toString gives that text.
            detailInfoTextArea = new JTextArea(info.toString());
            detailInfoTextArea.setEditable(false);
            detailInfoTextArea.setLineWrap(true);
            detailInfoTextArea.setWrapStyleWord(true);
            detailInfoTextArea.setName("DetailMessageDlg_detailInfoTextArea");

            Dimension d = detailInfoTextArea.getPreferredSize();
            logger.trace(
                    "detailInfoTextArea PerferredSize Size:" + d.height + ' ' + d.width);

            if (d.height < MIN_DETAIL_INFO_HEIGHT) {
                d.height = MIN_DETAIL_INFO_HEIGHT;
            }

            if (d.height > MAX_DETAIL_INFO_HEIGHT) {
                d.height = MAX_DETAIL_INFO_HEIGHT;
            }

            JScrollPane scrollPane = new JScrollPane(detailInfoTextArea);
            scrollPane.setPreferredSize(d);

            detailInfoPanel.add(scrollPane);
        }
    }

    /**
     * show the confirmation dialog, all information is set at constructor. Pressing Escape while
     * the dialog is active sets the option to <code>CLOSE_OPTION</code> and closes the dialog.
     */
    @Override
    public void show() {
        // The Escape handler is registered with the global focus manager only for this call;
        // because the dialog is modal, super.show() blocks until it closes, and the finally block
        // then removes the handler even if showing throws.
        KeyEventPostProcessor keyProcessor = null;
        try {
            keyProcessor = new KeyEventPostProcessor() {
                @Override
                public boolean postProcessKeyEvent(KeyEvent e) {
                    // Post-processors receive key events from all windows, so the active-window
                    // check limits Escape handling to this dialog.
                    if (KeyboardFocusManager.getCurrentKeyboardFocusManager()
                            .getActiveWindow() == DetailMessageDlg.this) {
                        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                            setOption(CLOSE_OPTION);
                            closeWindow();
                            return true;
                        }
                    }
                    return false;
                }
            };
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .addKeyEventPostProcessor(keyProcessor);
            // Packs and centres each time it is shown; the resize this causes is clamped by
            // resizeAction.
            pack();
            Components.centerToScreen(this);
            super.show();
        } finally {
            if (keyProcessor != null) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager()
                        .removeKeyEventPostProcessor(keyProcessor);
                keyProcessor = null;
            }
        }
    }

    /**
     * Presets CLOSE_OPTION so a close through the title bar, which never calls setOption, still
     * reports 3; returns once the modal dialog has closed.
     */
    public int confirmShow() {
        setOption(CLOSE_OPTION);
        show();
        return getOption();
    }

    /**
     * Accepts only 0 to 3; for example 4 throws IllegalArgumentException and leaves option
     * unchanged.
     */
    private void setOption(int option) {
        if (!(option == YES_OPTION || option == NO_OPTION || option == OK_OPTION
                || option == CANCEL_OPTION || option == CLOSE_OPTION)) {
            throw new IllegalArgumentException(
                    "Para 'option' must one of YES, NO, OK, CANCEL, CLOSE, options");
        }
        this.option = option;
    }

    public int getOption() {
        return option;
    }
}
