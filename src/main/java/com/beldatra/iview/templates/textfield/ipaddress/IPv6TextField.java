package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;

/**
 * This class implements the function of entering IPv6 addresses. It can accept
 * one or more IPv6 formats. The one same thing about all these formats
 * is that when an address in any other format is entered, the function can
 * format the address regularly, which can be typed directly.
 * Four IPv6 formats are supported as follows.
 * <ul>
 *    <li>MODE_BASIC : X:X:X:X:X:X:X:X<br>
 *      Such as: <br>
 *          FEDC:BA98:7654:3210:FEDC:BA98:7654:3210<br>
 *          1080:0:0:0:8:800:200C:417A<br>
 *          1080::8:800:200C:417A<br>
 *          FF01::43<br>
 *          0:0:0:0:0:0:0:1<br>
 *          ::<br>
 *   </li>
 *   <li>MODE_PREFIX : X:X:X:X:X:X:X:X/d <br>
 *      Such as: <br>
 *          21DA:D3:0:2F3B:2AA:FF:FE28:9C5A/32<br>
 *          21DA::2AA:FF:FE28:9C5A/32<br>
 *          1080:0:0:0:8:800:0:0/80<br>
 *          FF01::43/104<br>
 *   </li>
 *   <li>MODE_IPv6_4 : X:X:X:X:X:X:d.d.d.d<br>
 *      Such as:<br>
 *          0:0:0:0:0:0:127.127.1.0<br>
 *          0:0:0:0:0:FFFF:129.144.52.38<br>
 *          ::FFFF:0.0.0.0<br>
 *   </li>
 *   <li>MODE_IPv4 : d.d.d.d<br>
 *      Such as<br>
 *          203.0.113.1<br>
 *          127.0.0.1<br>
 *          129.144.52.38<br>
 *   </li>
 * </ul>
 */
public class IPv6TextField extends JPanel {
    /**
     * The mode of X:X:X:X:X:X:X:X, where X is the hexadecimal of 16 bits.
     */
    public final static int MODE_BASIC = 0;
    /**
     * The mode of X:X:X:X:X:X:X:X/d, where X is the hexadecimal of 16 bits and
     * d is the IPv6 prefix.
     */
    public final static int MODE_PREFIX = 1;
    /**
     * The mode of X:X:X:X:X:X:d.d.d.d, where X is the hexadecimal of 16 bits
     * and d is the IPv4 address.
     */
    public final static int MODE_IPv6_4 = 2;
    /**
     * The mode of d.d.d.d, where d is the IPv4 address.
     */
    public final static int MODE_IPv4 = 3;

    /**
     * Builds an empty field in MODE_BASIC with the mode button and all four modes.
     */
    public IPv6TextField () {
        this(MODE_BASIC, true, new int[] { MODE_BASIC, MODE_PREFIX,
                MODE_IPv6_4, MODE_IPv4 });
    }

    /**
     * Initializes a new instance of IPv6Address from the specified string. The
     * IP address can be in any of those four formats: MODE_BASIC,
     * MODE_PREFIX, MODE_IPv6_4 and MODE_IPv4. This constructor invokes
     * IPv6TextField(String,boolean,int[]), the parameters containChangeModeBtn
     * and supportedMode are true and new int[] { MODE_BASIC, MODE_PREFIX,
     * MODE_IPv6_4, MODE_IPv4 }, respectively.
     *
     * @param ipv6Address
     *            The Ip address string. Cannot be null.
     *
     * @see IPv6TextField#IPv6TextField(String,boolean,int[])
     */
    public IPv6TextField (String ipv6Address) {
        this(ipv6Address, true, new int[] { MODE_BASIC, MODE_PREFIX,
                MODE_IPv6_4, MODE_IPv4 });
    }

    /**
     * Initializes a new instance of IPv6TextField from the specified
     * <code>IPv6Address</code>. This constructor invokes
     * IPv6TextField(String,boolean,int[]), the parameters containChangeModeBtn
     * and supportedMode are true and new int[] { MODE_BASIC, MODE_PREFIX,
     * MODE_IPv6_4, MODE_IPv4 }, respectively.
     *
     * @param ipv6Address <code>IPv6Address</code>.
     *
     * @see IPv6Address
     * @see IPv6TextField#IPv6TextField(String,boolean,int[])
     */
    public IPv6TextField (IPv6Address ipv6Address) {
        // Invokes the constructor(String ipv6Address)
        this(ipv6Address.toString());
    }

    /**
     * Initializes a new instance of IPv6TextField setting <code>address</code>
     * to a IPv6 address. If the mode of the address is not supported, the
     * first supported mode is used and the address is not filled in.
     *
     * @param address The <code>String</code> representation of the IP address.
     * @param containChangeModeBtn <code>true</code> to display a button for
     *        changing the address mode.
     * @param supportedMode A list of IP address modes that are supported,
     *        they are <code>IPv6TextField.MODE_BASIC</code>,
     *        <code>IPv6TextField.MODE_PREFIX</code>,
     *        <code>IPv6TextField.MODE_IPv6_4</code> and
     *        <code>IPv6TextField.MODE_IPv4</code>.
     *
     * @throws IllegalArgumentException The <code>supportedMode</code> is
     *         <code>null</code>, an empty array or one of the elements is not
     *         valid.
     */
    public IPv6TextField (String address, boolean containChangeModeBtn,
            int[] supportedMode) {
        // Intializes the IP address mode
        initSupportedMode(supportedMode);
        // The mode is detected from the text itself before it is checked against the supported
        // list.
        mode = IPv6Address.getIPAddressMode(address, true, true);

        // Ensures the address mode is supported.
        boolean c = false;
        for (int i = 0, n = supportedMode.length; i < n; i++) {
            if (supportedMode[i] == mode) {
                c = true;
                break;
            }
        }
        // If the detected mode is not listed, this falls back to the caller's first element, not
        // to the sorted list. Since c stays false, the fields are then left empty.
        if (!c && supportedMode.length > 0){
            mode = supportedMode[0];
        }

        // Intializes the containChangeModeBtn.
        this.containChangeModeBtn = containChangeModeBtn;

        // Create the whole UI.
        try {
            // This must run after mode and containChangeModeBtn are set. createIPv6UI lays out
            // only the parts of the current mode and adds the button only when
            // containChangeModeBtn is true. Any exception while building the UI is discarded.
            jbinit();
        }
        catch (Exception ex) {
        }

        // Parsers the address.
        if (c) {
            if (mode != IPv6TextField.MODE_IPv4) {
                // The fields are filled by splitting on separators, and StringTokenizer drops
                // empty tokens. A "::" must therefore be expanded to explicit groups first, or the
                // later groups would shift into the wrong fields.
                address = IPv6Address.doubleColon2basic(address);
            }
            ctrlVAll(address, mode);
        }
    }

    /**
     * Initializes a new instance of IPv6TextField, it constructs a empty
     * IPv6TextField.
     *
     * @param mode One of <code>IPv6TextField.MODE_BASIC</code>,
     *        <code>IPv6TextField.MODE_PREFIX</code>,
     *        <code>IPv6TextField.MODE_IPv6_4</code> or
     *        <code>IPv6TextField.MODE_IPv4</code>. If it is not included in
     *        <code>supportedMode</code>, the first supported mode is used.
     * @param containChangeModeBtn <code>true</code> to display a button for
     *        changing the address mode.
     * @param supportedMode A list of IP address modes that are supported,
     *        they are <code>IPv6TextField.MODE_BASIC</code>,
     *        <code>IPv6TextField.MODE_PREFIX</code>,
     *        <code>IPv6TextField.MODE_IPv6_4</code> and
     *        <code>IPv6TextField.MODE_IPv4</code>.
     *
     * @throws IllegalArgumentException The <code>supportedMode</code> is
     *         <code>null</code>, an empty array or one of the elements is not
     *         valid.
     *
     * @see #IPv6TextField(String,boolean,int[])
     */
    public IPv6TextField (int mode, boolean containChangeModeBtn,
            int[] supportedMode) {
        // Intializes the IP address mode
        initSupportedMode(supportedMode);

        // Ensures the address mode is supported.
        boolean c = false;
        for (int i = 0, n = supportedMode.length; i < n; i++) {
            if (supportedMode[i] == mode) {
                c = true;
                break;
            }
        }
        // If the requested mode is not listed, this falls back to the caller's first element.
        if (!c) {
            mode = supportedMode[0];
        }

        // Intializes the mode.
        this.mode = mode;

        // Intializes the containChangeModeBtn.
        this.containChangeModeBtn = containChangeModeBtn;

        // Create the whole UI.
        try {
            jbinit();
        }
        catch (Exception ex) {
        }
    }

    /**
     * According to the supported modes, this method is to create an array which
     * includes the supported modes and sort this array. If the parameter is
     * <code>null</code> or a empty array, the
     * <code>IllegalArgumentException</code> will be thrown.<br>
     * Note : if an address mode is duplicated, then removes the
     * duplicated element.
     *
     * @param supportedMode The IP address mode array that are supported.
     */
    private void initSupportedMode(int[] supportedMode) {
        // Check null and empty
        if (null == supportedMode || supportedMode.length == 0) {
            // Null and empty arrays are rejected before anything is stored, so supportedMode
            // always holds at least one mode.
            throw new IllegalArgumentException(
                            "supportedMode can not be null.");
        }
        // Using hashtable to filter the duplicated address mode.
        Hashtable temp = new Hashtable(4);
        for (int i : supportedMode) {
            // Only the values 0 to 3, the four MODE_ constants, are accepted.
            if (i < 0 || i > 3) {
                throw new IllegalArgumentException("The mode must be one of " +
                        "the 'MODE_BASIC','MODE_PERFIX','MODE_IPv6_4' or" +
                        " 'MODE_IPv4'.");
            }
            // Duplicates collapse onto one key, so {3, 0, 3} becomes {0, 3}.
            temp.put(i, "");
        }
        supportedMode = new int[temp.size()];
        int n = 0;
        // Hashtable key order is unspecified, which is why the result is sorted below.
        for (Enumeration enume = temp.keys(); enume.hasMoreElements(); n++) {
            Object obj = enume.nextElement();
            supportedMode[n] = ((Integer) obj).intValue();
        }
        // Initializes the supportedMode and sort this array.
        this.supportedMode = supportedMode;
        // The popup menu lists the modes in this sorted order.
        Arrays.sort(this.supportedMode);
    }

    /**
     * Initializes this <code>IPv6TextField</code> and creates all
     * components and move them to the right position.
     *
     * @throws Exception
     */
    private void jbinit() throws Exception {
        // Creates the IPv6Document.
        for (int i = 0; i < ipV6Doc.length; i++) {
            // The documents are created first so each field can be given its document as soon as
            // it is built.
            ipV6Doc[i] = new InnerIPv6Document(this, i);
        }
        // Creates the IPv4Document.
        for (int i = 0; i < IPv4Doc.length; i++) {
            IPv4Doc[i] = new InnerIPv4Document(this, i);
        }
        // Creates the IPv6 fields.
        for (int i = 0; i < IPv6Fields.length; i++) {
            IPv6Fields[i] = new InnerIPv6TextField(this, i);
            IPv6Fields[i].setDocument(ipV6Doc[i]);
            IPv6Fields[i].setBorder(null);
            IPv6Fields[i].setHorizontalAlignment(IPv6Fields[i].CENTER);
            Dimension size = IPv6Fields[i].getPreferredSize();
            // The width is the field's own preferred width plus IPv6_FIELD_SIZE (29) pixels, and
            // the height is 2 pixels more. Minimum and maximum are set to the same size, so the
            // layout never stretches or squeezes the field.
            size = new Dimension(size.width + IPv6_FIELD_SIZE, size.height + 2);
            IPv6Fields[i].setPreferredSize(size);
            IPv6Fields[i].setMinimumSize(size);
            IPv6Fields[i].setMaximumSize(size);
            IPv6Fields[i].addFocusListener(listener);
            IPv6Fields[i].addKeyListener(keyListener);
        }
        // Creates the IPv4 fields.
        for (int i = 0; i < IPv4Fields.length; i++) {
            IPv4Fields[i] = new InnerIPv4TextField(this, i);
            IPv4Fields[i].setDocument(IPv4Doc[i]);
            IPv4Fields[i].setBorder(null);
            IPv4Fields[i].setHorizontalAlignment(IPv4Fields[i].CENTER);
            Dimension size = IPv4Fields[i].getPreferredSize();
            // IPv4 fields use the same rule with IPv4_FIELD_SIZE (22) extra pixels.
            size = new Dimension(size.width + IPv4_FIELD_SIZE, size.height + 2);
            IPv4Fields[i].setPreferredSize(size);
            IPv4Fields[i].setMinimumSize(size);
            IPv4Fields[i].setMaximumSize(size);
            IPv4Fields[i].addFocusListener(listener);
            IPv4Fields[i].addKeyListener(keyListener);
        }

        // Creates the prefix field.
        prefixTextField = new InnerPrefixTextField(this);
        prefixTextField.setDocument(prefixDoc);
        prefixTextField.setBorder(null);
        prefixTextField.setHorizontalAlignment(prefixTextField.CENTER);
        Dimension size = prefixTextField.getPreferredSize();
        // The prefix field uses the same rule with PREFIX_FIELD_SIZE (20) extra pixels.
        size = new Dimension(size.width + PREFIX_FIELD_SIZE, size.height + 2);
        prefixTextField.setPreferredSize(size);
        prefixTextField.setMinimumSize(size);
        prefixTextField.setMaximumSize(size);
        prefixTextField.addFocusListener(listener);
        prefixTextField.addKeyListener(keyListener);

        // Creates the edit field.
        editTextField.setBorder(null);
        size = editTextField.getPreferredSize();
        // The edit field has a fixed width of EDIT_FIELD_SIZE (253), whatever its text, because it
        // replaces all other parts when shown.
        size = new Dimension(EDIT_FIELD_SIZE, size.height + 2);
        editTextField.setPreferredSize(size);
        editTextField.setMinimumSize(size);
        editTextField.setMaximumSize(size);

        // Creates 7 ":" IPv6Labels.
        for (int i = 0, n = IPv6Labels.length; i < n; i++) {
            IPv6Labels[i] = new JLabel(":", JLabel.CENTER);
            // The labels are made 2 pixels taller to match the fields, and opaque with text field
            // colours, so the row looks like a single text field.
            IPv6Labels[i].setPreferredSize(new Dimension((int) IPv6Labels[i]
                    .getPreferredSize().getWidth(),
                    (int) IPv6Labels[i].getPreferredSize().getHeight() + 2));
            IPv6Labels[i].setForeground(UIManager.getColor("TextField.foreground"));
            IPv6Labels[i].setBackground(UIManager.getColor("TextField.background"));
            IPv6Labels[i].setOpaque(true);
        }

        // Creates three "." IPv4Labels.
        for (int i = 0, n = IPv4Labels.length; i < n; i++) {
            IPv4Labels[i] = new JLabel(".", JLabel.CENTER);
            IPv4Labels[i].setPreferredSize(new Dimension((int) IPv4Labels[i]
                    .getPreferredSize().getWidth(),
                    (int) IPv4Labels[i].getPreferredSize().getHeight() + 2));
            IPv4Labels[i].setForeground(UIManager.getColor("TextField.foreground"));
            IPv4Labels[i].setBackground(UIManager.getColor("TextField.background"));
            IPv4Labels[i].setOpaque(true);
        }

        // Creates the "/" prefixLengthLabel
        prefixLengthLabel = new JLabel("/", JLabel.CENTER);
        prefixLengthLabel.setPreferredSize(new Dimension((int) prefixLengthLabel
                .getPreferredSize().getWidth(),
                (int) prefixLengthLabel.getPreferredSize().getHeight() + 2));
        prefixLengthLabel.setForeground(UIManager.getColor("TextField.foreground"));
        prefixLengthLabel.setBackground(UIManager.getColor("TextField.background"));
        prefixLengthLabel.setOpaque(true);

        // Creates the changeModeBtn
        changeModeBtn.setMaximumSize(new Dimension(24, 24));
        changeModeBtn.setMinimumSize(new Dimension(24, 24));
        changeModeBtn.setPreferredSize(new Dimension(24, 24));
        // This only registers the click handler. The popup itself is built on the first click.
        initChangeModeBtnAction();

        // Initializes the area.
        initArea();

        // Sets the Name of this component.
        this.setName("IPv6TextField");

        // Initializes the sizeManager to manage all size of sub component.
        sizeManager = new IPv6SizeManager(this);

        // Creates the layout constraints.
        fieldConsts.anchor = fieldConsts.CENTER;
        fieldConsts.fill = fieldConsts.BOTH;
        fieldConsts.gridheight = 1;
        fieldConsts.gridwidth = 1;
        fieldConsts.gridy = 0;
        fieldConsts.insets = new Insets(0, 0, 0, 0);
        fieldConsts.ipadx = 0;
        fieldConsts.ipady = 0;
        fieldConsts.weightx = 0.0;
        fieldConsts.weighty = 0.0;

        // Only the blank area has a non-zero weightx, so it alone takes the spare width.
        areaConsts.anchor = areaConsts.CENTER;
        areaConsts.fill = areaConsts.BOTH;
        areaConsts.gridheight = 1;
        areaConsts.gridwidth = 1;
        areaConsts.gridy = 0;
        areaConsts.insets = new Insets(0, 0, 0, 0);
        areaConsts.ipadx = 0;
        areaConsts.ipady = 0;
        areaConsts.weightx = 1.0;
        areaConsts.weighty = 0.0;

        labelConsts.anchor = labelConsts.CENTER;
        // Labels are not filled, so they keep their preferred size.
        labelConsts.fill = labelConsts.NONE;
        labelConsts.gridheight = 1;
        labelConsts.gridwidth = 1;
        labelConsts.gridy = 0;
        labelConsts.insets = new Insets(0, 0, 0, 0);
        labelConsts.ipadx = 0;
        labelConsts.ipady = 0;
        labelConsts.weightx = 0.0;
        labelConsts.weighty = 0.0;

        // Creates the whole IPv6UI
        createIPv6UI();

        //Sets the MinimumSize.
        this.setMinimumSize(new Dimension(sizeManager.getMinimalWidth(),
                (int) this.getPreferredSize().getHeight()));
    }

    /**
     * Invokes <code>java.awt.Container.setName()</code> and then invokes
     * <code>java.awt.Component.setName()</code> for all sub components.
     *
     * @param name IPv6TextField component Name.
     *
     * @see java.awt.Component#setName(java.lang.String)
     * @see java.awt.Container#setName(java.lang.String)
     */
    public void setName(String name) {
        // Sets the Name of this container.
        super.setName(name);
        // Sets the name for 8 IPv6Fields
        StringBuffer sb = new StringBuffer(11);
        // This override touches every sub-component, so it must not run before jbinit has created
        // them. For a name "X" the IPv6 fields become "X_IPv6Field_0" to "X_IPv6Field_7". The
        // StringBuffer capacity is only an initial size.
        sb.append(name).append("_IPv6Field_");
        for (int i = 0; i < IPv6Fields.length; i++) {
            IPv6Fields[i].setName(sb.toString() + i);
        }

        // Sets the name for 4 IPv4Fields
        sb = new StringBuffer(11);
        sb.append(name).append("_IPv4Field_");
        for (int i = 0; i < IPv4Fields.length; i++) {
            IPv4Fields[i].setName(sb.toString() + i);
        }

        // Sets the name for prefixTextField.
        prefixTextField.setName(name + "_prefixLengthField");
        // Sets the name for editTextField.
        editTextField.setName(name + "_editTextField");
        // Sets the Name for 7 ":" IPv6Labels.
        sb = new StringBuffer(12);
        sb.append(name).append("_IPv6Labels_");
        for (int i = 0, n = IPv6Labels.length; i < n; i++) {
            IPv6Labels[i].setName(sb.toString() + i);
        }
        // Sets the Name for 3 "." IPv4Labels
        sb = new StringBuffer(12);
        sb.append(name).append("_IPv4Labels_");
        for (int i = 0, n = IPv4Labels.length; i < n; i++) {
            IPv4Labels[i].setName(sb.toString() + i);
        }

        // Sets the Name for prefixLengthLabel
        prefixLengthLabel.setName(name + "_prefixLengthLabel");

        // Sets the Name for changeModeBtn
        changeModeBtn.setName(name + "_changeModeBtn");

        // Sets Name for these blank area.
        IPv4Area.setName(name + "_IPv4Area");
        basicArea.setName(name + "_basicArea");
        prefixArea.setName(name + "_prefixArea");
        IPv6_4Area.setName(name + "_IPv6_4Area");
    }

    /**
     * Initializes the blank areas which fill the rest of the input pane.
     */
    private void initArea() {
        // Sets the IPv4Area.
        IPv4Area.setBorder(null);
        IPv4Area.setFocusable(false);
        // These are starting widths; createNewArea later replaces them. The areas are not
        // focusable, so Tab skips them, but a mouse press still moves focus to the neighbouring
        // field.
        IPv4Area.setPreferredSize(new Dimension(168, 20));

        // Sets the basicArea.
        basicArea.setBorder(null);
        basicArea.setFocusable(false);
        basicArea.setPreferredSize(new Dimension(32, 20));

        // Sets the prefixArea
        prefixArea.setBorder(null);
        prefixArea.setFocusable(false);
        prefixArea.setPreferredSize(new Dimension(9, 20));

        // Sets the IPv6_4Area.
        IPv6_4Area.setBorder(null);
        IPv6_4Area.setFocusable(false);
        IPv6_4Area.setPreferredSize(new Dimension(0, 20));
    }

    /**
     * Intializes the function of the changeModeBtn. When clicking this button,
     * the pop-up menu is displayed for you to select another mode.
     */
    private void initChangeModeBtnAction() {
        changeModeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The menu is built lazily on the first click. The item listeners are attached
                // only once because they sit inside this check.
                if (popupMenu == null){
                    popupMenu = new JPopupMenu();
                    basicMenuItem.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                            // The radio items are not in a ButtonGroup, so the other items are
                            // cleared by hand.
                            basicMenuItem.setSelected(true);
                            perfixMenuItem.setSelected(false);
                            IPv6_4MenuItem.setSelected(false);
                            IPv4MenuItem.setSelected(false);
                            setAddressMode(MODE_BASIC);
                        }
                    });
                    perfixMenuItem.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                            basicMenuItem.setSelected(false);
                            perfixMenuItem.setSelected(true);
                            IPv6_4MenuItem.setSelected(false);
                            IPv4MenuItem.setSelected(false);
                            setAddressMode(MODE_PREFIX);
                        }
                    });
                    IPv6_4MenuItem.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                            basicMenuItem.setSelected(false);
                            perfixMenuItem.setSelected(false);
                            IPv6_4MenuItem.setSelected(true);
                            IPv4MenuItem.setSelected(false);
                            setAddressMode(MODE_IPv6_4);
                        }
                    });
                    IPv4MenuItem.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                            basicMenuItem.setSelected(false);
                            perfixMenuItem.setSelected(false);
                            IPv6_4MenuItem.setSelected(false);
                            IPv4MenuItem.setSelected(true);
                            setAddressMode(MODE_IPv4);
                        }
                    });
                    // Only supported modes get an item. Their values are 0 to 3, so the default
                    // case is MODE_IPv4.
                    for(int item : supportedMode){
                        switch (item){
                        case MODE_BASIC:
                            popupMenu.add(basicMenuItem);
                            break;
                        case MODE_PREFIX:
                            popupMenu.add(perfixMenuItem);
                            break;
                        case MODE_IPv6_4:
                            popupMenu.add(IPv6_4MenuItem);
                            break;
                        default:
                            popupMenu.add(IPv4MenuItem);
                        }
                    }
                }
                // The check marks are reset from the current mode on every click, because the mode
                // can also change through setAddressMode without using the menu.
                basicMenuItem.setSelected(false);
                perfixMenuItem.setSelected(false);
                IPv6_4MenuItem.setSelected(false);
                IPv4MenuItem.setSelected(false);
                switch(mode){
                case MODE_BASIC:
                    basicMenuItem.setSelected(true);
                    break;
                case MODE_PREFIX:
                    perfixMenuItem.setSelected(true);
                    break;
                case MODE_IPv6_4:
                    IPv6_4MenuItem.setSelected(true);
                    break;
                default:
                    IPv4MenuItem.setSelected(true);
                }
                // Shows the menu just below the button; BTN_SIZE is the button's 24-pixel height.
                popupMenu.show(changeModeBtn, 0, BTN_SIZE);
            }
        });

    }

    /**
     * Using the layout of GridBagLayout to display the IPv6TextField on the
     * screen.
     */
    private void createIPv6UI() {
        // Sets the layout of container.
        inputPane.setLayout(new GridBagLayout());

        // Puts the related component on the inputPane.
        if (mode == MODE_BASIC || mode == MODE_PREFIX) {
            // Seven field and ':' pairs are followed by the eighth field, so groups and colons
            // alternate.
            for (int i = 0; i < 7; i++) {
                inputPane.add(IPv6Fields[i], fieldConsts);
                inputPane.add(IPv6Labels[i], labelConsts);
            }
            inputPane.add(IPv6Fields[7], fieldConsts);
            if (mode == MODE_PREFIX) {
                inputPane.add(prefixLengthLabel, labelConsts);
                inputPane.add(prefixTextField, fieldConsts);
                inputPane.add(prefixArea, areaConsts);
            }
            else {
                inputPane.add(basicArea, areaConsts);
            }
        }
        else if (mode == MODE_IPv6_4) {
            // MODE_IPv6_4 shows only the first six groups. The last 32 bits are shown in the IPv4
            // fields.
            for (int i = 0; i < 6; i++) {
                inputPane.add(IPv6Fields[i], fieldConsts);
                inputPane.add(IPv6Labels[i], labelConsts);
            }

            for (int i = 0; i < 3; i++) {
                inputPane.add(IPv4Fields[i], fieldConsts);
                inputPane.add(IPv4Labels[i], labelConsts);
            }
            inputPane.add(IPv4Fields[3], fieldConsts);
            // Each layout ends with its own blank area, which absorbs the spare width.
            inputPane.add(IPv6_4Area, areaConsts);
        }
        else {
            for (int i = 0; i < 3; i++) {
                inputPane.add(IPv4Fields[i], fieldConsts);
                inputPane.add(IPv4Labels[i], labelConsts);
            }
            inputPane.add(IPv4Fields[3], fieldConsts);
            inputPane.add(IPv4Area, areaConsts);
        }

        // Sets the color of foreground and background.
        inputPane.setForeground(UIManager.getColor("TextField.foreground"));
        inputPane.setBackground(UIManager.getColor("TextField.background"));
        // Sets the border.
        inputPane.setBorder(UIManager.getBorder("TextField.border"));

        // Sets the layout about this container.
        this.setLayout(new GridBagLayout());

        // Puts the related component on this IPv6TextField.
        this.add(inputPane, new GridBagConstraints(0, 0, 1, 2, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Add the changeModeBtn.
        if (containChangeModeBtn) {
            // The button sits in column 1, right of the input pane, with a 1-pixel gap.
            this.add(changeModeBtn, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.1,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 1, 0, 0), 0, 0));
        }
    }
    /**
     * Rearranges the text of the fields shown in the current mode: the leading
     * zeros are trimmed if trimZero is true, otherwise each IPv6 field is
     * filled with zeros to 4 characters and each IPv4 field and the prefix
     * field to 3 characters.
     */
    private void modifyText() {
        // Sets the moveFocusToNext to false.
        moveFocusToNext = false;

        String strField;
        String text;

        // In MODE_BASIC and MODE_PREFIX the IPv4 fields are not part of the layout and are left
        // untouched. In MODE_IPv6_4 the four IPv4 fields and the first six groups are formatted.
        if (mode == IPv6TextField.MODE_BASIC || mode == IPv6TextField.MODE_PREFIX) {
            for (InnerIPv6TextField item : IPv6Fields) {
                text = item.getText().trim();
                // Empty fields stay empty instead of becoming zero.
                if (text.length() <= 0)
                    continue;
                // Puts zeros around the string in the field.
                if (trimZero)
                    strField = IPv6Address.trimZeroString(text);
                else
                    strField = IPv6Address.fillZeroString(text, 4);
                // setText is called only when the text changes, which avoids document events for
                // fields that are already formatted.
                if (!text.equals(strField)) {
                    item.setText(strField);
                }
            }
            if (mode == IPv6TextField.MODE_PREFIX) {
                text = prefixTextField.getText().trim();
                if (text.length() > 0) {
                    // Puts zeros around the string in the field.
                    if (trimZero) {
                        strField = IPv6Address.trimZeroString(text);
                    }
                    else {
                        strField = IPv6Address.fillZeroString(text, 3);
                    }
                    if (!text.equals(strField)) {
                        prefixTextField.setText(strField);
                    }
                }
            }
        }
        else {
            for (InnerIPv4TextField item : IPv4Fields) {
                text = item.getText().trim();
                if (text.length() <= 0)
                    continue;
                // Puts zeros around the string in the field.
                if (trimZero)
                    strField = IPv6Address.trimZeroString(text);
                else
                    strField = IPv6Address.fillZeroString(text, 3);
                if (!text.equals(strField)) {
                    item.setText(strField);
                }
            }
            if (mode == IPv6TextField.MODE_IPv6_4) {
                for (int i = 0; i < 6; i++) {
                    text = IPv6Fields[i].getText().trim();
                    if (text.length() <= 0)
                        continue;
                    // Puts zeros around the string in the field.
                    if (trimZero)
                        strField = IPv6Address.trimZeroString(text);
                    else
                        strField = IPv6Address.fillZeroString(text, 4);
                    if (!text.equals(strField)) {
                        IPv6Fields[i].setText(strField);
                    }
                }
            }
        }
        // Sets the moveFocusToNext to true.
        moveFocusToNext = true;
    }

    /**
     * Sets the display mode of this component. Nothing is changed if the mode
     * is the current one or this component is disabled or not editable.
     *
     * @param mode
     *            The mode, one of <code>IPv6TextField.MODE_BASIC</code>,
     *            <code>IPv6TextField.MODE_PREFIX</code>,
     *            <code>IPv6TextField.MODE_IPv6_4</code> or
     *            <code>IPv6TextField.MODE_IPv4</code>.
     *
     * @throws IllegalArgumentException If the mode is not supported.
     */
    public void setAddressMode(int mode) {
        // Ensures the mode supported.
        boolean b = false;
        // The support check comes before the no-op checks. An unsupported mode therefore throws
        // even when the component is disabled, uneditable or already in that mode.
        for (int i = 0, n = supportedMode.length; i < n; i++) {
            if (supportedMode[i] == mode) {
                b = true;
                break;
            }
        }
        if (!b) {
            throw new IllegalArgumentException("The mode can not be " + mode +
                   ".");
        }
        // Ensures current mode is not equal to mode input..
        if (this.mode == mode || !enabled || !editable) {
            return;
        }
        // Ensures if has hided components, resumes them.
        if (sizeManager.hasHideComp()) {
            // Components hidden by the size manager are resumed before any component is removed or
            // added.
            sizeManager.resumeAllComp();
        }

        int oldMode = this.mode;
        // The selection is cleared first, so the spaces padded into the last part are trimmed and
        // the colours reset before components move.
        this.clearSelectionAll( -1);

        // Every branch removes only what the new layout does not share, then appends the rest.
        // Because gridx is RELATIVE, the appended components land after the ones that stay. Any
        // component that has to appear before a kept one must be removed and added again.
        if (this.mode == MODE_BASIC && mode == MODE_PREFIX) {
            inputPane.remove(basicArea);
            inputPane.add(prefixLengthLabel, labelConsts);
            inputPane.add(prefixTextField, fieldConsts);
            inputPane.add(prefixArea, areaConsts);
            this.mode = MODE_PREFIX;
        }
        else if (this.mode == MODE_BASIC && mode == MODE_IPv6_4) {
            // Clears the basicArea.
            inputPane.remove(basicArea);
            // Clears the IPv6Fields[7].
            inputPane.remove(IPv6Fields[7]);
            // Clears the IPv6Labels[6].
            inputPane.remove(IPv6Labels[6]);
            // Clears the IPv6Fields[6].
            inputPane.remove(IPv6Fields[6]);

            // Creates some IPv4Fields and their IPv4Labels.
            for (int i = 0; i < 3; i++) {
                // The four IPv4 fields are appended after group 5, in the place groups 6 and 7
                // had.
                inputPane.add(IPv4Fields[i], fieldConsts);
                inputPane.add(IPv4Labels[i], labelConsts);
            }
            // Creates the IPv4Fields[3].
            inputPane.add(IPv4Fields[3], fieldConsts);
            // Creates the IPv6_4Area.
            inputPane.add(IPv6_4Area, areaConsts);
            // Puts the value of IPv6Fields[6], IPv6Fields[7] into IPv4Fields.
            ipv6_2_ipv4();
            this.mode = MODE_IPv6_4;
        }
        else if (this.mode == MODE_BASIC && mode == MODE_IPv4) {
            inputPane.remove(basicArea);
            for (int i = 0; i < 7; i++) {
                inputPane.remove(IPv6Fields[i]);
                inputPane.remove(IPv6Labels[i]);
            }
            inputPane.remove(IPv6Fields[7]);

            for (int i = 0; i < 3; i++) {
                inputPane.add(IPv4Fields[i], fieldConsts);
                inputPane.add(IPv4Labels[i], labelConsts);
            }
            inputPane.add(IPv4Fields[3], fieldConsts);
            inputPane.add(IPv4Area, areaConsts);
            this.ipv6_2_ipv4();
            this.mode = MODE_IPv4;
        }
        else if (this.mode == MODE_PREFIX && mode == MODE_BASIC) {
            // The prefix field is only removed, so its text is kept and reappears when switching
            // back to MODE_PREFIX.
            inputPane.remove(prefixArea);
            inputPane.remove(prefixTextField);
            inputPane.remove(prefixLengthLabel);
            inputPane.add(basicArea, areaConsts);
            this.mode = MODE_BASIC;
        }
        else if (this.mode == MODE_PREFIX && mode == MODE_IPv6_4) {
            inputPane.remove(prefixArea);
            inputPane.remove(prefixTextField);
            inputPane.remove(prefixLengthLabel);

            inputPane.remove(IPv6Fields[7]);
            inputPane.remove(IPv6Labels[6]);
            inputPane.remove(IPv6Fields[6]);

            for (int i = 0; i < 3; i++) {
                inputPane.add(IPv4Fields[i], fieldConsts);
                inputPane.add(IPv4Labels[i], labelConsts);
            }
            inputPane.add(IPv4Fields[3], fieldConsts);
            inputPane.add(IPv6_4Area, areaConsts);

            this.ipv6_2_ipv4();
            this.mode = MODE_IPv6_4;
        }
        else if (this.mode == MODE_PREFIX && mode == MODE_IPv4) {
            inputPane.remove(prefixArea);
            inputPane.remove(prefixTextField);
            inputPane.remove(prefixLengthLabel);
            for (int i = 0; i < 7; i++) {
                inputPane.remove(IPv6Fields[i]);
                inputPane.remove(IPv6Labels[i]);
            }
            inputPane.remove(IPv6Fields[7]);

            for (int i = 0; i < 3; i++) {
                inputPane.add(IPv4Fields[i], fieldConsts);
                inputPane.add(IPv4Labels[i], labelConsts);
            }
            inputPane.add(IPv4Fields[3], fieldConsts);
            inputPane.add(IPv4Area, areaConsts);
            this.ipv6_2_ipv4();
            this.mode = MODE_IPv4;
        }
        else if (this.mode == MODE_IPv6_4 && mode == MODE_BASIC) {
            inputPane.remove(IPv6_4Area);
            inputPane.remove(IPv4Fields[3]);

            // The IPv4 parts are removed. Groups 6 and 7 are appended after group 5 and filled
            // from the IPv4 values below.
            for (int i = 2; i >= 0; i-- ) {
                inputPane.remove(IPv4Labels[i]);
                inputPane.remove(IPv4Fields[i]);
            }
            inputPane.add(IPv6Fields[6], fieldConsts);
            inputPane.add(IPv6Labels[6], labelConsts);
            inputPane.add(IPv6Fields[7], fieldConsts);
            inputPane.add(basicArea, areaConsts);
            this.ipv4_2_ipv6();
            this.mode = MODE_BASIC;
        }
        else if(this.mode == MODE_IPv6_4 && mode == MODE_PREFIX) {
            inputPane.remove(IPv6_4Area);
            inputPane.remove(IPv4Fields[3]);

            for (int i = 2; i >= 0; i-- ) {
                inputPane.remove(IPv4Labels[i]);
                inputPane.remove(IPv4Fields[i]);
            }
            inputPane.add(IPv6Fields[6], fieldConsts);
            inputPane.add(IPv6Labels[6], labelConsts);
            inputPane.add(IPv6Fields[7], fieldConsts);
            inputPane.add(prefixLengthLabel, labelConsts);
            inputPane.add(prefixTextField, fieldConsts);
            inputPane.add(prefixArea, areaConsts);

            this.ipv4_2_ipv6();
            this.mode = MODE_PREFIX;
        }
        else if(this.mode == MODE_IPv6_4 && mode == MODE_IPv4) {
            // The IPv4 fields keep their place and values, and no conversion is done. Only the six
            // groups and their labels go.
            inputPane.remove(IPv6_4Area);
            for (int i = 0; i < 6; i++) {
                inputPane.remove(IPv6Labels[i]);
                inputPane.remove(IPv6Fields[i]);
            }
            inputPane.add(IPv4Area, areaConsts);
            this.mode = MODE_IPv4;
        }
        else if(this.mode == MODE_IPv4 && mode == MODE_BASIC) {
            inputPane.remove(IPv4Area);
            inputPane.remove(IPv4Fields[3]);
            for (int i = 0; i < 3; i++) {
                inputPane.remove(IPv4Fields[i]);
                inputPane.remove(IPv4Labels[i]);
            }
            for (int i = 0; i < 7; i++) {
                inputPane.add(IPv6Fields[i], fieldConsts);
                inputPane.add(IPv6Labels[i], labelConsts);
            }
            inputPane.add(IPv6Fields[7], fieldConsts);
            inputPane.add(basicArea, areaConsts);
            this.ipv4_2_ipv6();
            this.mode = MODE_BASIC;
        }
        else if(this.mode == MODE_IPv4 && mode == MODE_PREFIX) {
            inputPane.remove(IPv4Area);
            inputPane.remove(IPv4Fields[3]);
            for (int i = 0; i < 3; i++) {
                inputPane.remove(IPv4Fields[i]);
                inputPane.remove(IPv4Labels[i]);
            }
            for (int i = 0; i < 7; i++) {
                inputPane.add(IPv6Fields[i], fieldConsts);
                inputPane.add(IPv6Labels[i], labelConsts);
            }
            inputPane.add(IPv6Fields[7], fieldConsts);

            inputPane.add(prefixLengthLabel, labelConsts);
            inputPane.add(prefixTextField, fieldConsts);
            inputPane.add(prefixArea, areaConsts);

            this.ipv4_2_ipv6();
            this.mode = MODE_PREFIX;
        }
        else {
            // This branch is MODE_IPv4 to MODE_IPv6_4. All IPv4 parts are removed and appended
            // again after the six groups to keep the order. They keep their text, and the six
            // groups show whatever they held before.
            inputPane.remove(IPv4Area);
            inputPane.remove(IPv4Fields[3]);
            for (int i = 0; i < 3; i++) {
                inputPane.remove(IPv4Fields[i]);
                inputPane.remove(IPv4Labels[i]);
            }
            for (int i = 0; i < 6; i++) {
                inputPane.add(IPv6Fields[i], fieldConsts);
                inputPane.add(IPv6Labels[i], labelConsts);
            }
            for (int i = 0; i < 3; i++) {
                inputPane.add(IPv4Fields[i], fieldConsts);
                inputPane.add(IPv4Labels[i], labelConsts);
            }

            inputPane.add(IPv4Fields[3], fieldConsts);
            inputPane.add(IPv6_4Area, areaConsts);
            this.mode = MODE_IPv6_4;
        }
        // Passes the stored preferred size to the size manager again for the new set of
        // components.
        this.setPreferredSize(preferredSize);
        // Listeners receive the old and new mode values. No event is fired when the mode does not
        // change, because of the early return above.
        this.firePropertyChange("mode", oldMode, this.mode);
        this.revalidate();
        this.repaint();
    }

    /**
     * Gets the display mode of this component.
     *
     * @return One of <code>IPv6TextField.MODE_BASIC</code>,
     *         <code>IPv6TextField.MODE_PREFIX</code>,
     *         <code>IPv6TextField.MODE_IPv6_4</code> or
     *         <code>IPv6TextField.MODE_IPv4</code>.
     */
    public int getAddressMode() {
        return this.mode;
    }

    /**
     * When the address mode changes from mode-basic to mode-Ipv6-4 (IPv4),
     * puts the value of the IPv6 to IPv4 fields.
     */
    private void ipv6_2_ipv4() {
        // transform the ipv6 fields to the corresponding ipv4 fields.
        String strField = null;
        for (int i = 0; i < 2; i++) {
            // Field 6 feeds IPv4 fields 0 and 1, and field 7 feeds fields 2 and 3. An empty IPv6
            // field leaves its IPv4 pair as it was.
            if (IPv6Fields[i + 6].getText().trim().length() <= 0)
                continue;
            strField = IPv6Address.fillZeroString(IPv6Fields[i+6].getText().trim(),
                    4);
            // Splits this string.
            String _h = strField.substring(0, 2);
            // Splits the four-character group into its two bytes: "c0a8" gives "c0" and "a8",
            // which become 192 and 168.
            String _l = strField.substring(2);
            // Radix conversion.
            _h = Integer.toString(Integer.parseInt(_h, 16));
            _l = Integer.toString(Integer.parseInt(_l, 16));
            if (trimZero) {
                IPv4Fields[2 * i].setText(_h);
                IPv4Fields[2 * i + 1].setText(_l);
            }
            else {
                // Without trimming, each decimal part is only passed through fillZeroString with
                // width 3, so 192 stays "192".
                _h = IPv6Address.fillZeroString(_h, 3);
                _l = IPv6Address.fillZeroString(_l, 3);
                IPv4Fields[2 * i].setText(_h);
                IPv4Fields[2 * i + 1].setText(_l);
            }
        }
    }

    /**
     * When the address mode changes from mode-ipv6-4 (IPv4) to mode-basic,
     * puts the value of the IPv4 to IPv6 fields.
     */
    private void ipv4_2_ipv6() {
        // the string in each fields
        String strField_h = null;
        String strField_l = null;

        for (int i = 0; i < 2; i++) {
            // Gets the strings in each of field.
            strField_h = IPv4Fields[i * 2].getText().trim();
            strField_l = IPv4Fields[i * 2 + 1].getText().trim();

            // Performs the radix conversion.
            if (strField_h.length() > 0) {
                // The high byte is padded only when leading zeros are kept. When trimming, its
                // leading zeros would be dropped anyway.
                if (trimZero)
                    strField_h = Integer.toString(Integer.parseInt(strField_h),
                            16);
                else {
                    strField_h = Integer.toString(Integer.parseInt(strField_h),
                            16);
                    strField_h = IPv6Address.fillZeroString(strField_h, 2);
                }
            }
            // The low byte always goes through fillZeroString with width 2 so it keeps the low
            // position. For example, 10 and 1 give "a" and "01", which is "a01" when trimming.
            // Without trimming, the high byte is padded to "0a", giving "0a01".
            if (IPv4Fields[i * 2 + 1].getText().trim().length() > 0) {
                strField_l = IPv6Address.fillZeroString(Integer.toString(Integer
                        .parseInt(strField_l),16), 2);
            }
            // Skips the pair if both fields are empty.
            if (strField_h.length() == 0 && strField_l.length() == 0)
                continue;
            // An empty low field counts as zero, so "192" and "" give "c000".
            if (strField_l.length() == 0)
                strField_l = "00";
            if (trimZero) {
                IPv6Fields[i + 6].setText(IPv6Address.trimZeroString(strField_h + strField_l));
            }
            else {
                IPv6Fields[i + 6].setText(strField_h + strField_l);
            }
        }
    }

    /**
     * Registers a <code>DocumentListener</code> for all embeded fields
     * in this <code>IPv6TextField</code>.
     *
     * @param listener <code>DocumentListener</code> to register.
     *
     * @see javax.swing.event.DocumentListener
     * @see javax.swing.text.Document
     */
    public void addFieldDocumentListener(DocumentListener listener) {
        for (InnerIPv6TextField field : IPv6Fields) {
            field.getDocument().addDocumentListener(listener);
        }
        for (InnerIPv4TextField field : IPv4Fields) {
            field.getDocument().addDocumentListener(listener);
        }
        prefixTextField.getDocument().addDocumentListener(listener);
        editTextField.getDocument().addDocumentListener(listener);
    }

    /**
     * Removes a <code>DocumentListener</code> for all embeded fields
     * in this <code>IPv6TextField</code>.
     *
     * @param listener <code>DocumentListener</code> to remove.
     *
     * @see javax.swing.event.DocumentListener
     * @see javax.swing.text.Document
     */
    public void removeFieldDocumentListener(DocumentListener listener) {
        for (InnerIPv6TextField field : IPv6Fields) {
            field.getDocument().removeDocumentListener(listener);
        }
        for (InnerIPv4TextField field : IPv4Fields) {
            field.getDocument().removeDocumentListener(listener);
        }
        prefixTextField.getDocument().removeDocumentListener(listener);
        editTextField.getDocument().removeDocumentListener(listener);
    }

    /**
     * Registers a <code>KeyListener</code> for all embeded fields
     * in this <code>IPv6TextField</code>.
     *
     * @param listener <code>KeyListener</code> to register.
     *
     * @see java.awt.event.KeyListener
     */
    public void addKeyListener(KeyListener listener) {
        for (InnerIPv6TextField field : IPv6Fields) {
            field.addKeyListener(listener);
        }
        for (InnerIPv4TextField field : IPv4Fields) {
            field.addKeyListener(listener);
        }
        prefixTextField.addKeyListener(listener);
        editTextField.addKeyListener(listener);

    }

    /**
     * Removes a <code>KeyListener</code> for all embeded fields
     * in this <code>IPv6TextField</code>.
     *
     * @param listener <code>KeyListener</code> to remove.
     *
     * @see java.awt.event.KeyListener
     */
    public void removeKeyListener(KeyListener listener) {
        for (InnerIPv6TextField field : IPv6Fields) {
            field.removeKeyListener(listener);
        }
        for (InnerIPv4TextField field : IPv4Fields) {
            field.removeKeyListener(listener);
        }
        prefixTextField.removeKeyListener(listener);
        editTextField.removeKeyListener(listener);
    }

    /**
     * Registers a <code>MouseListener,</code> which receives high-level mouse
     * events such as clicked, pressed, and released events, for all embeded
     * components in this <code>IPv6TextField</code>.
     *
     * @param listener <code>MouseListener</code> to register.
     *
     * @see javax.swing.event.MouseInputListener the listener interface for
     *      low-level and high-level events.
     * @see java.awt.Component#addMouseListener(java.awt.event.MouseListener)
     */
    public void addMouseListener(MouseListener listener) {
        for (InnerIPv6TextField c : IPv6Fields) {
            c.addMouseListener(listener);
        }
        for (JLabel c : IPv6Labels) {
            c.addMouseListener(listener);
        }
        for (InnerIPv4TextField c : IPv4Fields) {
            c.addMouseListener(listener);
        }
        for (JLabel c : IPv4Labels) {
            c.addMouseListener(listener);
        }
        prefixLengthLabel.addMouseListener(listener);
        prefixTextField.addMouseListener(listener);
        editTextField.addMouseListener(listener);
    }

    /**
     * Removes a <code>MouseListener</code> (that was reveived high-level mouse
     * events, such as clicked, pressed, and released events) for all embeded
     * components in this <code>IPv6TextField</code>.
     *
     * @param listener <code>MouseListener</code> to remove.
     *
     * @see java.awt.Component#removeMouseListener(java.awt.event.MouseListener)
     */
    public void removeMouseListener(MouseListener listener) {
        for (InnerIPv6TextField c : IPv6Fields) {
            c.removeMouseListener(listener);
        }
        for (JLabel c : IPv6Labels) {
            c.removeMouseListener(listener);
        }
        for (InnerIPv4TextField c : IPv4Fields) {
            c.removeMouseListener(listener);
        }
        for (JLabel c : IPv4Labels) {
            c.removeMouseListener(listener);
        }
        prefixLengthLabel.removeMouseListener(listener);
        prefixTextField.removeMouseListener(listener);
        editTextField.removeMouseListener(listener);
    }

    /**
     * Returns a byte array containing the IPv6 address in network byte order
     * currently in this field.
     *
     * @return The byte array of IPv6 address.
     *
     * @throws UnsupportedOperationException If the mode is
     *         <code>IPv6TextField.MODE_IPv4</code>.
     */
    public byte[] getNumericFormat() {
        if (mode == MODE_IPv4) {
            throw new UnsupportedOperationException("The" +
                    " \"getNumericFormat\" method can not be invoked when" +
                    " the mode is MODE_IPv4");
        }
        String str = null;
        // Gets the value of IPv6Fields.
        for (int i = 0; i < 6; i++) {
            str = IPv6Address.fillZeroString(IPv6Fields[i].getText().trim(), 4);
            // Each group gives two bytes, high half first: "c0a8" puts 0xc0 at index 2i and 0xa8
            // at index 2i+1.
            address[i * 2] = (byte) Integer.parseInt(str.substring(0, 2), HEX);
            address[i * 2 + 1] = (byte) Integer.parseInt(str.substring(2), HEX);
        }

        // Gets the value of IPv6Fields[7] and IPv6Fields[6].
        if (mode != MODE_IPv6_4) {
            for (int i = 6; i < 8; i++) {
                str = IPv6Address.fillZeroString(IPv6Fields[i].getText().trim(), 4);
                address[i * 2] = (byte) Integer.parseInt(str.substring(0, 2), HEX);
                address[i * 2 + 1] = (byte) Integer.parseInt(str.substring(2), HEX);
            }
        }
        else {
            // Gets the value of IPv4Fields.
            for (int i = 0; i < 4; i++) {
                str = IPv6Address.fillZeroString(IPv4Fields[i].getText().trim(), 3);
                // The IPv4 octets fill bytes 12 to 15, since BEGIN_INDEX is 6 groups times 2
                // bytes. The decimal value is narrowed to a byte, so "200" is stored as -56, which
                // has the same bit pattern.
                address[i + BEGIN_INDEX] = (byte) Integer.parseInt(str);
            }
        }
        // Every call returns the same internal array, and the next call overwrites it.
        return address;
    }

    /**
     * Returns the <code>String</code> of IP address. The displayed mode by
     * this method is stated by <code>mode</code>. If
     * <code>useDoubleColon</code> is <code>true</code>, the only one larged
     * zero section is displayed in the mode of '::'. Among which the argument
     * <code>mode</code> must be one of <code>MODE_BASIC</code>,
     * <code>MODE_PREFIX</code> and <code>MODE_IPv6_4</code>. Invoke
     * <code>getNumericFormat</code> method to get the internal IP address, and
     * then invoke <code>setAddressMode</code> and <code>toString</code> method
     * of <code>IPv6Address</code> object. At last, returns the result of
     * toString method. If the argument <code>trimZeros</code> is
     * <code>true</code>, remove the leading zeros of the IPv6 address, and then
     * returns the result.
     *
     * @param mode The display IP address mode.
     * @param trimZeros <code>true</code> to trim the leading zeros.
     * @param useDoubleColon <code>true</code> to use double colon.
     *
     * @return <code>String</code> The IP address.
     *
     * @throws IllegalArgumentException If the argument <code>mode</code>
     *         is not one of <code>MODE_BASIC</code>,<code>MODE_PREFIX</code>
     *         or <code>MODE_IPv6_4</code>.
     *
     * @see IPv6Address
     */
    public String getTextFormat(int mode, boolean trimZeros,
            boolean useDoubleColon){
        // MODE_IPv4 is rejected here, because the text is built from a 16-byte address.
        if(mode != MODE_BASIC && mode != MODE_PREFIX && mode != MODE_IPv6_4){
            throw new IllegalArgumentException("The mode must be one " +
                    "of the 'MODE_BASIC','MODE_PERFIX' or 'MODE_IPv6_4'.");
        }
        // getNumericFormat throws in MODE_IPv4. This method therefore cannot be used while plain
        // IPv4 is shown, whatever mode is requested.
        byte[] address = this.getNumericFormat();
        IPv6Address ipv6Address = new IPv6Address(address);
        ipv6Address.setAddressMode(mode);

        //  Set the value of trimZero(true means to trim the '0's and false means to fill '0' in).
        //  Set the value of userDoubleColon(true means to use '::', false means not to use '::').
        ipv6Address.useAbbreviatory(trimZeros, useDoubleColon);

        //  Using the method of toString in IPv6Address to get the modified address.
        String str = ipv6Address.toString();

        //  If mode is PREFIX, then adds the prefixLength text on str.
        if (mode == MODE_PREFIX && this.mode == MODE_PREFIX &&
                prefixTextField.getText().trim().length() > 0) {

            // Keeps the formatted text up to and including the first '/' and appends the prefix
            // field's trimmed text. This happens only when both the requested
            // and the current mode are MODE_PREFIX.
            str = str.substring(0, str.indexOf("/") + 1) +
                  prefixTextField.getText().trim();
    }
        return str;
    }

    /**
     * Returns the <code>String</code> of IP address. The displayed mode by
     * this method is stated by <code>mode</code>. Invoke
     * <code>getNumericFormat</code> method to get the internal IP address, and
     * then invoke <code>setAddressMode</code> and <code>toString</code> method
     * of <code>IPv6Address</code> object. At last, returns the result of
     * toString method. If the argument <code>decreaseZero</code> is
     * <code>true</code>, remove the leading zeros of the IPv6 address, and then
     * returns the result.
     *
     * @param mode The display IP address mode.
     * @param decreaseZero <code>true</code> to trim the leading zeros.
     *
     * @return <code>String</code> The IP address.
     *
     * @throws IllegalArgumentException If the argument <code>mode</code>
     *         is not one of <code>MODE_BASIC</code>,<code>MODE_PREFIX</code>
     *         or <code>MODE_IPv6_4</code>.
     */
    public String getTextFormat(int mode, boolean decreaseZero){
        // Never uses "::".
        return getTextFormat(mode, decreaseZero, false);
    }

    /**
     * Applies/cancels the Abbreviatory for a IPv6 address. If
     * <code>trimZeros</code> is equal to <code>true</code>, the leading
     * zeros will be trimed and <code>useDoubleColon</code> determins whether
     * or not to use the style of '::'. If this text field is not editable,
     * its display is refreshed when one of the values changes.
     * The default value of <code>useDoubleColon</code>
     * is <code>false</code>.
     *
     * @param trimZeros <code>true</code> to trim leading zeros,
     *        <code>false</code> to cancel trimming leading zeros.
     * @param useDoubleColon <code>true</code> to use double colon,
     *        <code>false</code> to cancel using double colon.
     */
    public void useAbbreviatory(boolean trimZeros, boolean useDoubleColon) {
        boolean oldTrimZero = this.trimZero;
        boolean oldUseDoubleColon = this.useDoubleColon;
        this.trimZero = trimZeros;
        this.useDoubleColon = useDoubleColon;
        // While editable, only the flags are stored. They take effect the next time the component
        // is made uneditable.
        if (editable) {
            return;
        }
        if (oldTrimZero != trimZeros || oldUseDoubleColon != useDoubleColon) {
            // Switching editable on and off rebuilds the uneditable display with the new flags.
            // While disabled, setEditable returns at once, and setEnabled(true) repeats this step
            // later.
            setEditable(true);
            setEditable(false);
        }
    }

    /**
     * Invokes <code>useAbbreviatory(trimZeros, false)</code>.
     * @param trimZeros <code>true</code> to trim leading zeros.
     * @see #useAbbreviatory(boolean,boolean)
     */
    public void useAbbreviatory(boolean trimZeros) {
        this.useAbbreviatory(trimZeros, false);
    }

    /**
     * Sets the editable property of this text field when the
     * following two conditions are met:<br>
     * (1) The new value of <code>editable</code> is not equal to it's old
     * value. (2) The <code>enabled</code> property has the value
     * <code>true</code>. When made uneditable while leading zeros are trimmed
     * and double colon is used, the abbreviated address is shown in a single
     * field.
     *
     * @param editable <code>true</code> to make this text field editable;
     *        <code>false</code> to make this text field uneditable.
     *
     * @see #isEditable()
     */
    public void setEditable(boolean editable) {
        // This is ignored while disabled, so the editable flag cannot change then.
        if(this.editable == editable || !enabled) {
            return;
        }
        this.editable = editable;

        if (editable) {
            // While the single edit field is shown, inputPane holds nothing else, so the layout
            // for the current mode is rebuilt from scratch.
            if (editFieldShow) {
                editFieldShow = false;
                inputPane.removeAll();
                createIPv6UI();
                changeModeBtn.setEnabled(editable);
                this.revalidate();
                this.repaint();
            }
            else {
                // Sets the text field and label in inputPane.
                for(int i = 0; i < inputPane.getComponentCount(); i++){
                    if (inputPane.getComponent(i) instanceof JTextField) {
                        ((JTextField) inputPane.getComponent(i)).setEditable(true);
                    }
                    else if (inputPane.getComponent(i) instanceof JLabel){
                        ((JLabel)inputPane.getComponent(i))
                                .setBackground(UIManager.getColor("TextField.background"));
                    }
                }
                inputPane.setBackground(UIManager.getColor("TextField.background"));
                changeModeBtn.setEnabled(editable);
                this.repaint();
            }
            inputPane.setEnabled(editable);
            changeModeIcon.setBrushColor(Color.BLACK);
            changeModeBtn.setIcon(changeModeIcon);
        }
        else { // Disable the editable property.
            // If trimZero and useDoubleColon are true, shows the Edit
            // TextField on inputPane to show the style of abbreviation.
            if (trimZero && useDoubleColon && mode != MODE_IPv4) {
                // MODE_IPv4 is excluded above because getTextFormat throws for it. The edit field
                // is shown only when "::" actually changes the text.
                String val = getTextFormat(mode, trimZero, useDoubleColon);
                // Ensures the text of editTextField is different from the text
                // of fields.
                if (!val.equals(getTextFormat(mode, trimZero, false))){
                    // Sets editTextField to show the new format of the address.
                    editFieldShow = true;
                    editTextField.setText(val);
                    editTextField.setEditable(editable);
                    // Disables/enables the ChangeModeBtn
                    changeModeBtn.setEnabled(editable);
                    changeModeIcon.setBrushColor(Color.GRAY);
                    changeModeBtn.setIcon(changeModeIcon);
                    // Removes all component on IPv6TextField and only shows
                    // the editTextField to show the format of the address
                    inputPane.removeAll();
                    inputPane.add(editTextField, areaConsts);
                    inputPane.setEnabled(editable);

                    this.revalidate();
                    this.repaint();
                    // Returns early because the individual fields are no longer in inputPane, so
                    // their editable state does not need to change.
                    return;
                }
            }
            // Sets the text field and label in inputPane.
            for(int i = 0; i < inputPane.getComponentCount(); i++){
                // This loop also reaches the blank areas, since they are JTextFields as well.
                if (inputPane.getComponent(i) instanceof JTextField) {
                    ((JTextField) inputPane.getComponent(i)).setEditable(false);
                }
                else if (inputPane.getComponent(i) instanceof JLabel){
                    ((JLabel)inputPane.getComponent(i))
                            .setBackground(UIManager.getColor("TextField.inactiveBackground"));
                }
            }
            inputPane.setBackground(UIManager.getColor("TextField.inactiveBackground"));
            inputPane.setEnabled(editable);
            // Disable the change address mode btn.
            changeModeBtn.setEnabled(editable);
            changeModeIcon.setBrushColor(Color.GRAY);
            changeModeBtn.setIcon(changeModeIcon);
            this.repaint();
        }
    }

    /**
     * Returns the value of the editable property.
     *
     * @return the value of the <code>editable</code> property.
     * @see #setEditable
     */
    public boolean isEditable(){
        return editable;
    }

    /*
     * Sets the preferred size of this IPv6TextField, passes it to the size
     * manager and then to the super class.
     *
     * @param preferredSize The new size to be set to.
     */
    public void setPreferredSize(Dimension preferredSize){
        // The size is stored so setAddressMode can apply it again after a mode change. The size
        // manager is created in jbinit and must exist before this is called.
        this.preferredSize = preferredSize;
        sizeManager.setPreferredSize(preferredSize);
        super.setPreferredSize(preferredSize);
    }

    /**
     * Gets the SizeManager which is used to manage the size of all the
     * components in <code>IPv6TextField</code> and to hide and resume the
     * related component.
     *
     * @return the <code>SizeManager</code> of <code>IPv6TextField</code>.
     *
     * @see IPv6SizeManager
     */
    public IPv6SizeManager getSizeManager() {
        return sizeManager;
    }

    /**
     * Sets the width of basicArea, prefixArea, IPv6_4Area and IPv4Area. A
     * negative width is treated as <code>0</code>.
     *
     * @param basicWidth the width of basicArea.
     * @param prefixWidth the width of prefixArea.
     * @param IPv6_4W the width of IPv6_4Area.
     * @param IPv4W the width of IPv4Area.
     */
    final void createNewArea(int basicWidth, int prefixWidth, int IPv6_4W, int IPv4W) {
        // Creates the basicArea with <code>basicWidth</code>.
        Dimension size = new Dimension(basicWidth < 0 ? 0 : basicWidth, 0);
        // A negative width becomes 0, so -5 gives 0. Preferred, minimum and maximum are equal, so
        // the layout keeps that exact width. The height is 0 because areaConsts fills BOTH.
        basicArea.setPreferredSize(size);
        basicArea.setMinimumSize(size);
        basicArea.setMaximumSize(size);
        // Creates the prefixArea with <code>prefixWidth</code>.
        size = new Dimension(prefixWidth < 0 ? 0 : prefixWidth, 0);
        prefixArea.setPreferredSize(size);
        prefixArea.setMinimumSize(size);
        prefixArea.setMaximumSize(size);
        // Creates the IPv4Area with <code>IPv4W</code>.
        size = new Dimension(IPv4W< 0 ? 0 : IPv4W, 0);
        IPv4Area.setPreferredSize(size);
        IPv4Area.setMaximumSize(size);
        IPv4Area.setMinimumSize(size);
        // Creates the IPv6_4Area with <code>IPv6_4W</code>.
        size = new Dimension(IPv6_4W < 0 ? 0 : IPv6_4W, 0);
        IPv6_4Area.setPreferredSize(size);
        IPv6_4Area.setMinimumSize(size);
        IPv6_4Area.setMaximumSize(size);
    }

    /**
     * If the mode is <code>MODE_IPv4<code>, reads the 4 IPv4Fields reponsively
     * from left to right, and returns the text format of IP with delimiter of
     * '.'. <br>
     * If points to trim zeros, each field on IPv4 will trim '0's, which means
     * removing all the leftmost zeros and keeping only one zero or no field.
     * And if the one of the fields is empty, and then fills in it with zero or
     * three blank spaces. The leading zeros are kept if not pointed to trim
     * zeros, then each empty field is filled in with three zeros or three
     * blank spaces.
     * @param trimZeros      Points to remove the leading zeros.
     * @param fillEmptyWithZero   Points to fill in with zero if encounter with
     *                           empty field.
     *
     * @throws UnsupportedOperationException If the mode is not
     *         <code>IPv6TextField.MODE_IPv4</code>.
     */
    public String getIPv4Address(boolean trimZeros, boolean fillEmptyWithZero) {
        if (mode != MODE_IPv4) {
            throw new UnsupportedOperationException("The" +
                    " \"getIPv4Address(boolean,boolean)\" method only can be " +
                    "invoked when the mode is MODE_IPv4");
        }
        // Four segments of up to 3 characters plus 3 dots make at most 15 characters.
        StringBuffer sb = new StringBuffer(15);
        if (trimZeros) {
            for (int i = 0; i < 4; i++) {
                if (IPv4Fields[i].getText().trim().length() == 0) {
                    if (fillEmptyWithZero) {
                        sb.append("0");
                    }
                    else {
                        // When not filling with zero, an empty field becomes three spaces whether
                        // or not zeros are trimmed.
                        sb.append("   ");
                    }
                }
                else {
                    sb.append(IPv6Address.trimZeroString(
                            IPv4Fields[i].getText().trim()));
                }
                sb.append(".");
            }
        }
        else {
            for (int i = 0; i < 4; i++) {
                if (IPv4Fields[i].getText().trim().length() == 0) {
                    if (fillEmptyWithZero) {
                        sb.append("000");
                    }
                    else {
                        sb.append("   ");
                    }
                }
                else {
                    sb.append(IPv6Address.fillZeroString(
                            IPv4Fields[i].getText().trim(), 3));
                }
                sb.append(".");
            }
        }
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Enables (or disables) this component and all components in its input
     * pane, depending on the value of the parameter <code>enabled</code>.
     * @param enabled a boolean value, where true enables the component and
     *          false disables it
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        // The flag is stored before the setEditable calls below, because setEditable does nothing
        // while disabled.
        this.enabled = enabled;
        for(int i = 0, n = inputPane.getComponentCount(); i < n; i++) {
            Component item = inputPane.getComponent(i);
                item.setEnabled(enabled);
            if(item instanceof JLabel) {
                    JLabel la = (JLabel) item;
                if (enabled) {
                    la.setForeground(UIManager.getColor("TextField.foreground"));
                    la.setBackground(UIManager.getColor("TextField.background"));
                }
                else {
                    la.setForeground(UIManager.getColor("TextField.inactiveForeground"));
                    la.setBackground(UIManager.getColor("TextField.inactiveBackground"));
                }
                }
            }
        if(enabled) {
            inputPane.setBackground(UIManager.getColor("TextField.background"));
            }
        else {
            inputPane.setBackground(UIManager.getColor("TextField.inactiveBackground"));
            }
        changeModeBtn.setEnabled(enabled);
        // The icon is black only when the component is both enabled and editable.
        changeModeIcon.setBrushColor(enabled && editable ? Color.BLACK : Color.GRAY);
        changeModeBtn.setIcon(changeModeIcon);
        // Rebuilds the uneditable display once the component is enabled again.
        if (enabled && !editable)  {
            // setEditable was ignored while the component was disabled, so the uneditable display,
            // such as the abbreviated edit field, is rebuilt now with the current flags.
            this.setEditable(true);
            this.setEditable(false);
        }
        inputPane.setEnabled(enabled);
    }

    /**
     * Gets the enabled state of this component.
     * @see #setEnabled(boolean)
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the value of the text of this text field.
     *
     * @see #getTextFormat(int, boolean)
     * @see #getTextFormat(int, boolean, boolean)
     * @see #getNumericFormat()
     */
    public String getText() {
        // While the abbreviated edit field is shown, its text is returned as it is.
        if (editFieldShow) return editTextField.getText();
        StringBuffer sb = new StringBuffer(16);
        String s = null;
        // Parts are joined in layout order, so components not in the current layout contribute
        // nothing.
        for (int i = 0, n = inputPane.getComponentCount(); i < n; i++) {
            Component item = inputPane.getComponent(i);
            if (item instanceof InnerIPv6TextField){
                // fillspaceString gives each group a fixed width of 4, so groups keep their
                // columns.
                s = IPv6Address.fillspaceString(((InnerIPv6TextField)item).getText(), 4);
            }
            // IPv4 fields, the prefix field and the blank areas.
            else if (item instanceof JTextField) {
                s = IPv6Address.fillspaceString(((JTextField)item).getText(), 3);
            }
            else if (item instanceof JLabel) {
                s = ((JLabel)item).getText();
            }
            else {
                continue;
            }
            sb.append(s);
        }
        return sb.toString();
    }
    /**
     * Returns true if the input string is empty(no characters),
     * it include ':' , '.' , '/' or ' ' ,because the space will be filled
     * by the class automatically.
     * @return A boolean value.
     */
    public boolean isEmpty(){
        String text = getText();
        // Separators and all whitespace are removed, so padding spaces from getText do not count
        // as content.
        text = text.replaceAll(":","");
        text = text.replaceAll("/","");
        text = text.replaceAll("\\s","");
        text = text.replaceAll("\\.","");
        return text.length() == 0? true : false;
    }

    /**
     * Invokes <code>ctrlVAll</code> method on the input text if it is a valid
     * address for the current mode.
     * @param text
     */
    public void setText(String text) {
        // Text that is not a valid address for the current mode is ignored, and the fields stay
        // unchanged.
        if (IPv6Address.checkIPAddress(text, mode, true, true)) {
            ctrlVAll(text, mode);
        }
    }

    /**
     * Registers <code>String</code> toolTipText on all sub-components.
     *
     * @param text the <code>String</code> to be displayed for a
     *                    particular cursor location
     */
    public void setToolTipText(String text) {
        for (InnerIPv6TextField item : IPv6Fields) {
            item.setToolTipText(text);
        }
        for (JLabel item : IPv6Labels) {
            item.setToolTipText(text);
        }
        for (InnerIPv4TextField item : IPv4Fields) {
            item.setToolTipText(text);
        }
        for (JLabel item : IPv4Labels) {
            item.setToolTipText(text);
        }
        prefixLengthLabel.setToolTipText(text);
        prefixTextField.setToolTipText(text);
        editTextField.setToolTipText(text);
        inputPane.setToolTipText(text);
    }

    /**
     * According to different mode, this method request focus on corresponding
     * field.
     *
     * @see java.awt.Component#requestFocus()
     */
    public void requestFocus() {
        // Focus is not requested while uneditable or disabled.
        if(!editable || !enabled) {
            return;
        }
        if(mode == MODE_IPv4) {
            IPv4Fields[0].requestFocus();
        }else {
            IPv6Fields[0].requestFocus();
        }
    }

    /**
     * According to different mode, this method request focus on corresponding
     * field.
     *
     * @see java.awt.Component#requestFocus(boolean)
     */
    public boolean requestFocus(boolean temporary) {
        if(!editable || !enabled) {
            return false;
        }
        if(mode == MODE_IPv4) {
            return IPv4Fields[0].requestFocus(temporary);
        }
        else {
            return IPv6Fields[0].requestFocus(temporary);
        }
    }

    /**
     * Selects the whole content of this text field: moves the focus to the
     * last field, fills it with spaces and shows all components with the
     * selection colors.
     */
    final void selectionAll() {
        // Repeated calls do nothing until clearSelectionAll runs.
        if (hasSelectionAll) return;
        // The requestFocus below makes another field lose focus. The focus listener sees this flag
        // false, keeps the selection and sets the flag back to true.
        notifyClearSelection = false;
        // Sets the last field's text selected.
        // Processes for mode MODE_BASIC.
        if (mode == MODE_BASIC) {
            directFill = true;
            IPv6Fields[7].requestFocus();
            // Pads the last field with spaces; clearSelectionAll trims them again.
            IPv6Fields[7].setText(IPv6Address.fillspaceString(
                    IPv6Fields[7].getText(), 4));
        }
        // Processes for mode MODE_PREFIX.
        else if (mode == MODE_PREFIX) {
            directFill = true;
            prefixTextField.requestFocus();
            prefixTextField.setText(IPv6Address.fillspaceString(
                    prefixTextField.getText(), 3));
        }
        else {
            // MODE_IPv6_4 and MODE_IPv4 both end with IPv4 field 3.
            directFill = true;
            IPv4Fields[3].requestFocus();
            IPv4Fields[3].setText(IPv6Address.fillspaceString(
                    IPv4Fields[3].getText(), 3));
        }
        // Sets the background and foreground.
        for (int i = 0, n = inputPane.getComponentCount(); i < n; i++) {
            Component item = inputPane.getComponent(i);
            item.setBackground(UIManager.getColor("TextField.selectionBackground"));
            item.setForeground(UIManager.getColor("TextField.selectionForeground"));
        }
        hasSelectionAll = true;
    }

    /**
     * Clear the selectionAll state.
     * @param pos The caret position to restore in the last field, or -1 to
     *        leave the caret unchanged.
     */
    final void clearSelectionAll(int pos) {
        if (!hasSelectionAll) {
            return;
        }
        // Sets the background and foreground.
        inputPane.setBackground(UIManager.getColor("TextField.background"));
        for (int i = 0, n = inputPane.getComponentCount(); i < n; i++) {
            Component item = inputPane.getComponent(i);
            item.setBackground(UIManager.getColor("TextField.background"));
            item.setForeground(UIManager.getColor("TextField.foreground"));
        }
        // Processes for MODE_BASIC.
        if (mode == MODE_BASIC) {
            String str = IPv6Fields[7].getText();
            // Trims the spaces filled in by selectionAll and restores the
            // caret if pos is not -1.
            if (str.length() != str.trim().length()) {
                IPv6Fields[7].setText(str.trim());
                if (pos != -1) {
                    // The caret is clamped to the trimmed text, so pos 6 with "12" left gives
                    // caret 2.
                    IPv6Fields[7].setCaretPosition(
                    pos >= str.trim().length() ? str.trim().length() : pos);
                }
            }
        }
        // Processes for MODE_PREFIX.
        else if (mode == MODE_PREFIX) {
            String str = prefixTextField.getText();
            if (str.length() != str.trim().length()) {
                prefixTextField.setText(str.trim());
                if (pos != -1) {
                    prefixTextField.setCaretPosition(
                    pos >= str.trim().length() ? str.trim().length() : pos);
                }
            }
        }
        // Processes for mode MODE_IPv6_4 and MODE_IPv4.
        else {
            String str = IPv4Fields[3].getText();
            if (str.length() != str.trim().length()) {
                IPv4Fields[3].setText(str.trim());
                if (pos != -1) {
                    IPv4Fields[3].setCaretPosition(
                    pos >= str.trim().length() ? str.trim().length() : pos);
                }
            }
        }
        hasSelectionAll = false;
    }

    /**
     * Processes the function of 'Copy'.
     */
    final void copyToClipboard() {
        // Nothing is copied unless the whole content is selected.
        if(!hasSelectionAll)return ;
        String text = this.getText();
        StringSelection ss = null;
        if (mode == IPv6TextField.MODE_IPv4) {
            // In MODE_IPv4 the padding spaces are stripped. Other modes copy getText with its
            // padding.
            ss = new StringSelection(delSpace(text));
        }
        else {
            ss = new StringSelection(text);
        }
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The owner is null, so no lost-ownership notice is sent.
        clipboard.setContents(ss, null);
    }

    /**
     * Removes the spaces of the input string.
     * @param text
     * @return The String after modification.
     */
    private String delSpace(String text){
        int i = 0;
        int index = -1;
        int old_index = -1;
        int len = text.length();
        StringBuffer sb = new StringBuffer(15);
        // Appends the pieces between spaces, so "192.  1" gives "192.1". Empty input gives "", and
        // an empty tail after a final space adds nothing.
        do {
            // Gets current index of ' '.
            index = text.indexOf(' ', i);
            // Gets substring excluded ' '.
            if(index != -1){
                // Appends the substring to sb
                sb.append(text.substring(old_index + 1, index));
                // Alters the old_index.
                old_index = index;
                i = index + 1;
            }else{
                sb.append(text.substring(old_index + 1, len));
                break;
            }
        } while(i < len);
        return sb.toString();
    }

    /**
     * Processes the function of 'cut'.
     */
    final void cutAll() {
        // First do copy.
        this.copyToClipboard();
        // Then do delete .
        this.clear();
        // The fields are cleared even when nothing was copied, since copyToClipboard copies only a
        // full selection.
        this.requestFocus();
    }

    /**
     * Delets the content of the text field.
     */
    public void clear() {
        // Resets the selection state and colours before emptying the fields.
        this.clearSelectionAll( -1);
        // Only components currently in inputPane are cleared. Parts not in the layout, such as the
        // prefix field in MODE_BASIC, keep their text, while the blank areas are emptied too.
        for (int i = 0, n = inputPane.getComponentCount(); i < n; i++) {
            Component item = inputPane.getComponent(i);
            if (item instanceof JTextField){
                ((JTextField)item).setText("");
            }
        }
    }

    /**
     * Puts the string from a clipboard onto the textfield. If the string can
     * denote a proper IPv6 address, then the address is placed into the
     * IPv6TextField component. Otherwise, nothing will be done.
     *
     * @see #ctrlVAll(String,int)
     */
    final boolean ctrlV() {
        String str = null;
        try{
            // Any clipboard failure, including content that is not text, returns false.
            Clipboard sysClip = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable clipTf = sysClip.getContents(null);
            str = (String)clipTf.getTransferData(DataFlavor.stringFlavor);
        }catch (Exception ex){
            return false;
        }
        if(str == null) {
            return false;
        }
        // The text before the caret in the first field is prepended: "fe" with the caret at 2 and
        // a clipboard of "80::1" gives "fe80::1". The joined text must be a valid address for the
        // current mode.
        if(mode == IPv6TextField.MODE_IPv4){
            str = IPv4Fields[0].getText().substring(0, IPv4Fields[0].getCaretPosition()) + str;
        }
        else {
            str = IPv6Fields[0].getText().substring(0, IPv6Fields[0].getCaretPosition()) + str;
        }
        if (IPv6Address.checkIPAddress(str, mode, true, true)) {
            this.ctrlVAll(str, mode);
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Puts a whole IP address text format string into the fields of the given
     * mode. The string is formated as <code>X:X:X:X:X:X:X:X</code> or
     * <code>X:X:X:X:X:X:X:X/L</code> or <code>X:X:X:X:X:X:d.d.d.d</code> or
     * <code>d.d.d.d</code>, where the <code>X</code> is the hexadecimal of 16
     * bits, d.d.d.d is the IPv4 dot-decimal notation, <code>::</code>
     * compresses several consecutive zero groups into one single empty colon
     * and <code>L</code> is a prefix length.
     *
     * @param text The text representation of IP address.
     * @param mode The mode of text representation of IP address, one of
     *             <code>IPv6TextField.MODE_BASIC</code>,
     *             <code>IPv6TextField.MODE_PREFIX</code>,
     *             <code>IPv6TextField.MODE_IPv6_4</code> or
     *             <code>IPv6TextField.MODE_IPv4</code>.
     */
    private void ctrlVAll(String text, int mode){
        // Transforms the double-colon to 0.
        text = IPv6Address.doubleColon2basic(text);
        int i = 0;
        // MODE_BASIC
        if (mode == IPv6TextField.MODE_BASIC) {
            // Tokens fill the fields left to right. The text must already be valid for the mode,
            // because more tokens than fields throws ArrayIndexOutOfBoundsException.
            StringTokenizer strtok = new StringTokenizer(text, ":");
            // Sets the text of each field.
            while (strtok.hasMoreElements()) {
                IPv6Fields[i].setText(strtok.nextToken().trim());
                i++;
            }
            // Focus moves to the last part only when the paste started in the first field.
            if (IPv6Fields[0].isFocusOwner()) {
                IPv6Fields[7].requestFocus();
            }
        }
        // MODE_PREFIX
        else if (mode == IPv6TextField.MODE_PREFIX) {
            StringTokenizer strtok = new StringTokenizer(text, ":/");
            // Sets the text of each field.
            while (strtok.hasMoreElements()) {
                // Tokens after the eighth go into the prefix field.
                if (i < 8) {
                    IPv6Fields[i].setText(strtok.nextToken().trim());
                    i++;
                }
                else {
                    prefixTextField.setText(strtok.nextToken().trim());
                }
            }
            if (IPv6Fields[0].isFocusOwner()) {
                prefixTextField.requestFocus();
            }
        }
        // MODE_IPv6_4
        else if(mode == IPv6TextField.MODE_IPv6_4){
            StringTokenizer strtok = new StringTokenizer(text, ":.");
            while(strtok.hasMoreElements()){
                    // Both ':' and '.' split the text, giving six groups and then four octets; i
                    // counts every token.
                    if(i < 6){
                        IPv6Fields[i].setText(strtok.nextToken().trim());
                    }else{
                        IPv4Fields[i - 6].setText(strtok.nextToken().trim());
                    }
                    i++;
            }
            if(IPv6Fields[0].isFocusOwner()){
                IPv4Fields[3].requestFocus();
            }
        }
        //  MODE_IPv4
        else if(mode == IPv6TextField.MODE_IPv4){
            StringTokenizer strtok = new StringTokenizer(text, ".");
            while(strtok.hasMoreElements()){
            IPv4Fields[i].setText(strtok.nextToken().trim());
                i++;
            }
            if(IPv4Fields[0].isFocusOwner()){
                IPv4Fields[3].requestFocus();
            }
        }
    }

    /**
     * Returns the value of the removable property.
     *
     * @return the removable property.
     * @see #setCanRemove
     */
    final boolean canRemove() {
        return canRemove;
    }

    /**
     * Sets the removable property.
     *
     * @param canRemove The value of the removable property.
     * @see #canRemove
     */
    final void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    /**
     * Returns an array of supported IPv6 mode of this IPv6TextField.
     *
     * @return An array of supported IPv6 mode of this IPv6TextField.
     */
    final int[] getSupportedMode() {
        // Returns the internal sorted and deduplicated array, not a copy.
        return supportedMode;
    }

    /**
     * Constructs a non-wrapping single-line <code>JTextField</code> which is
     * used to fill the rest of the input pane when the mode of the
     * <code>IPv6TextField</code> is <code>MODE_IPv6_4</code>. Based on
     * <code>JTextField</code>, and override the method of
     * <code>processMouseEvent</code> to make the last field of IPv4 address can
     * get focus, when clicking the IPv6_4Area.
     *
     * @return a non-wrapping single-line <code>JTextField</code> which is used
     *         to fill the rest of the input pane when the mode of the
     *         <code>IPv6TextField</code> is <code>MODE_IPv6_4</code>.
     */
    private JTextField getIPv6_4Area() {
        return new JTextField() {
            @Override
            public void processMouseEvent(MouseEvent e) {
                // Only MOUSE_PRESSED is handled. super is not called, so other mouse events and
                // the default press handling are dropped, and the area never takes focus itself.
                if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                    processMouseEventForBlankareas(IPv4Fields[IPv4Fields.length-1]);
                }
            }

        };
    }

    /**
     * Constructs a non-wrapping single-line <code>JTextField</code> which is
     * used to fill the rest of the input pane after the prefix field when the
     * mode of the <code>IPv6TextField</code> is <code>MODE_PREFIX</code>.
     * Based on <code>JTextField</code>, and override the method of
     * <code>processMouseEvent</code> to make the <code>prefixTextField</code>
     * field can get focus, when clicking the prefixArea.
     *
     * @return a non-wrapping single-line <code>JTextField</code> which is used
     *         to fill the rest of the input pane when the
     *         mode of the <code>IPv6TextField</code> is <code>MODE_PREFIX</code>
     */
    private JTextField getPrefixArea() {
        return new JTextField() {
            @Override
            public void processMouseEvent(MouseEvent e) {
                if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                    processMouseEventForBlankareas(prefixTextField);
                }
            }

        };
    }

    /**
     * Constructs a non-wrapping single-line <code>JTextField</code> which is
     * used to fill the rest of the input pane when the mode of the
     * <code>IPv6TextField</code> is <code>MODE_BASIC</code>. Based on
     * <code>JTextField</code>, and override the method of
     * <code>processMouseEvent</code> to make the last field of IPv6 address
     * can get focus, when clicking the basicArea.
     *
     * @return a non-wrapping single-line <code>JTextField</code> which is used
     *         to fill the rest of the input pane when the mode of the
     *         <code>IPv6TextField</code> is <code>MODE_BASIC</code>
     */
    private JTextField getbasicArea() {
        return new JTextField() {
            @Override
            public void processMouseEvent(MouseEvent e) {
                if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                    processMouseEventForBlankareas(IPv6Fields[IPv6Fields.length -1]);
                }
            }

        };
    }

    /**
     * Constructs a non-wrapping single-line <code>JTextField</code> which is
     * used to fill the rest of the input pane when the mode of the
     * <code>IPv6TextField</code> is <code>MODE_IPv4</code>. Based on
     * <code>JTextField</code>, and override the method of
     * <code>processMouseEvent</code> to make the last field of IPv4 address
     * can get focus, when clicking the IPv4Area.
     *
     * @return a non-wrapping single-line <code>JTextField</code> which is used
     *         to fill the rest of the input pane when the mode of the
     *         <code>IPv6TextField</code> is <code>MODE_IPv4</code>
     */
    private JTextField getIPv4Area() {
        return new JTextField() {
            @Override
            public void processMouseEvent(MouseEvent e) {
                if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                    processMouseEventForBlankareas(IPv4Fields[IPv4Fields.length -1]);
                }
            }

        };
    }

    // Moves the focus to the given field and puts the caret after its text.
    private void processMouseEventForBlankareas(JTextField component) {
        component.requestFocus();
        String str = component.getText().trim();
        int caretPosition = 0;
        if(null != str) {
            caretPosition = str.length();
        }
        // The caret goes after the trimmed text, so "c0a8" puts it at 4.
        component.setCaretPosition(caretPosition);
    }

    /**
     * The three constraint objects are static and shared by every instance, and jbinit writes the
     * same values into them each time. gridx is never set, so it stays RELATIVE and each add
     * places the component to the right of the previous one. The order of the add calls is
     * therefore the visual order. GridBagLayout copies the constraints on add, so later changes to
     * these objects do not move components already added.
     */
    private static final GridBagConstraints fieldConsts =
            new GridBagConstraints();

    static final GridBagConstraints areaConsts = new GridBagConstraints();

    private static final GridBagConstraints labelConsts =
            new GridBagConstraints();

    /**
     * Extra pixels added to each IPv6 field's preferred width.
     */
    final static int IPv6_FIELD_SIZE = 29;

    final static int IPv4_FIELD_SIZE = 22;

    private final static int PREFIX_FIELD_SIZE = 20;

    private final static int EDIT_FIELD_SIZE = 253;

    private final static int BTN_SIZE = 24;

    private final static int HEX = 16;

    /**
     * The index of the first IPv4 byte in the 16-byte address, after 6 groups of 2 bytes.
     */
    private final static int BEGIN_INDEX = 12;

    /**
     * An IPv6 address is 16 bytes long.
     */
    private final static int INADDRSZ = 16;

    private final static int IPv6_FIELDS_SIZE = 8;

    private final static int IPv4_FIELDS_SIZE = 4;

    /**
     * These initialisers run before IPv4Fields, IPv6Fields and prefixTextField are assigned. The
     * anonymous classes read those fields only when a mouse event arrives.
     */
    JTextField IPv6_4Area = getIPv6_4Area();

    JTextField prefixArea = getPrefixArea();

    JTextField basicArea = getbasicArea();

    JTextField IPv4Area = getIPv4Area();

    private InnerIPv6BtnIcon changeModeIcon = new InnerIPv6BtnIcon(Color.black, 1,
            12, 8, 8, 10);

    JButton changeModeBtn = new JButton(changeModeIcon);

    private InnerIPv6Document[] ipV6Doc = new InnerIPv6Document[8];

    private InnerIPv4Document[] IPv4Doc = new InnerIPv4Document[4];

    InnerIPv6TextField[] IPv6Fields = new InnerIPv6TextField[8];

    InnerIPv4TextField[] IPv4Fields = new InnerIPv4TextField[4];

    JTextField prefixTextField = null;

    /**
     * Seven ':' labels sit between eight groups, and three '.' labels sit between four octets.
     */
    JLabel[] IPv6Labels = new JLabel[7];

    JLabel[] IPv4Labels = new JLabel[3];

    JLabel prefixLengthLabel = null;

    JPanel inputPane = new JPanel();

    int mode = MODE_BASIC;

    /**
     * Created in a field initialiser and attached to the prefix field in jbinit.
     */
    private final InnerPrefixDocument prefixDoc = new InnerPrefixDocument(this);

    private JPopupMenu popupMenu = null;

    boolean containChangeModeBtn = true;

    /**
     * Reused by every getNumericFormat call.
     */
    private byte[] address = new byte[INADDRSZ];

    JTextField editTextField = new JTextField();

    private boolean trimZero = true;

    private boolean useDoubleColon = false;

    boolean hasSelectionAll = false;

    /**
     * This is false only between selectionAll and the next focusLost.
     */
    private boolean notifyClearSelection = true;

    boolean directFill = false;

    boolean moveFocusToNext = true;

    private transient FocusListener listener = new IPv6FocusListener();

    private IPv6KeyListener keyListener = new IPv6KeyListener();

    private boolean editable = true;

    private boolean enabled = true;

    private boolean canRemove = false;

    private boolean editFieldShow = false;

    private JRadioButtonMenuItem basicMenuItem =
            new JRadioButtonMenuItem("X:X:X:X:X:X:X:X");

    private JRadioButtonMenuItem perfixMenuItem =
            new JRadioButtonMenuItem("X:X:X:X:X:X:X:X/d");

    private JRadioButtonMenuItem IPv6_4MenuItem =
            new JRadioButtonMenuItem("X:X:X:X:X:X:d.d.d.d");

    private JRadioButtonMenuItem IPv4MenuItem =
            new JRadioButtonMenuItem("d.d.d.d");
    // Supported mode.
    private int[] supportedMode =
            new int[] { MODE_BASIC, MODE_PREFIX, MODE_IPv6_4, MODE_IPv4 };
    // size manager
    private IPv6SizeManager sizeManager = null;

    /**
     * Stays null until setPreferredSize is called.
     */
    private Dimension preferredSize = null;

    /**
     * <code>FocusListener</code> used to auto rearrange the fields leading with
     * zero.
     */
    private final class IPv6FocusListener extends FocusAdapter {
        /**
         * Invoked when this component loses the keyboard focus, to do some
         * necessary process.
         */
        public void focusLost(FocusEvent e) {
            // Checks if <code>e</code> is a temporary focus change.
            if (e.isTemporary()) {
                // Temporary focus losses, such as a window switch, leave content and selection as
                // they are.
                return;
            }
            Component opposite = e.getOppositeComponent();
            // Moving focus to anything other than a part field clears the selection and reformats
            // the text.
            if (!(opposite instanceof InnerIPv6TextField ||
                  opposite instanceof InnerIPv4TextField ||
                  opposite instanceof InnerPrefixTextField)) {
                // Clears the state of 'hasSelectionAll' without removing the caret.
                clearSelectionAll( -1);
                // Processes the the contents of fields, to arrange them.
                modifyText();
            }
            else {
                boolean inFields = false;
                // Processes for the IPv6 fields.
                if (opposite instanceof InnerIPv6TextField) {
                    // instanceof alone would also match the fields of another IPv6TextField, so
                    // identity is checked against this instance's arrays.
                    for (int i = 0; i < IPv6Fields.length; i++) {
                        if (opposite == IPv6Fields[i]) {
                            inFields = true;
                            break;
                        }
                    }
                }
                // Processes for the IPv4 fields.
                else if (opposite instanceof InnerIPv4TextField) {
                    for (int i = 0; i < IPv4Fields.length; i++) {
                        if (opposite == IPv4Fields[i]) {
                            inFields = true;
                            break;
                        }
                    }
                }
                // Processes for the prefix field.
                else {
                    if (opposite == prefixTextField) {
                        inFields = true;
                    }
                }
                if (!inFields) {
                    // Clears the state of 'hasSelectionAll'.
                    clearSelectionAll( -1);
                    // Processes the the contents of fields.
                    modifyText();
                }
            }
            // Keeps the selection once when selectionAll has just moved the
            // focus, otherwise clears it.
            if (notifyClearSelection){
                // Keeps the selection once right after selectionAll has moved the focus, and
                // otherwise clears it.
                clearSelectionAll( -1);
            }
            else {
                notifyClearSelection = true;
            }
        }
    }

    /**
     * <code>KeyListener</code> used to rearrange the fields when the Enter key
     * is pressed.
     */
    private final class IPv6KeyListener extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            // Enter clears the selection and reformats the fields without moving focus.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                clearSelectionAll( -1);
                modifyText();
            }
        }
    }
}
