package com.beldatra.iview.templates.textfield;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.FocusManager;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.MaskFormatter;

/**
 * Panel for entering a MAC address as a row of hex formatted fields
 * (HH or HHHH) separated by labels.
 */
public class MACAddressTextField extends JPanel {
    private static final String DEFAULT_VALUE = "00-00-00-00-00-00";
    private static final String DEFAULT_VALUE_FORMAT4VALUES = "0000-0000-0000-0000-0000-0000";
    private JTextField[] field = null;
    private JLabel[] label = null;
    /**
     * Shared by every field in the panel. One is set just before focus moves, so the field that
     * gains focus knows which way the user went. The deferred run in focusGained clears it.
     */
    private boolean isBackward = false;
    private boolean isForward = false;
    private String separatorStr = "-";
    private String maskFormatter = "HH";

    private class MACField extends JFormattedTextField implements
            FocusListener {
        private boolean next;
        private boolean prev;

        /**
         * Handles the editing keys and moves the focus between the
         * fields if necessary.
         */
        protected void processKeyEvent(KeyEvent ke) {
            // With the focus manager disabled, every key event is dropped, typing included.
            if(!FocusManager.isFocusManagerEnabled()) {
                return;
            }

            if (ke.getID()==KeyEvent.KEY_PRESSED) {
                int keyCode = ke.getKeyCode();
                int caretPos = getCaretPosition();

                // next is false for the last field, so the right arrow never leaves it. It is not
                // consumed, but the return skips default handling.
                if(next && keyCode==KeyEvent.VK_RIGHT) {
                    if (caretPos == getText().length()) {
                        // Going forward
                        isForward = true;
                        FocusManager.getCurrentManager().focusNextComponent(this);
                        return;
                    }
                } else if ((keyCode==KeyEvent.VK_LEFT) || (keyCode==KeyEvent.VK_BACK_SPACE)) {
                    // prev is false for the first field, so left arrow and backspace at its start
                    // stay inside it.
                    if(caretPos==0 && prev) {
                        // Going backward

                        isBackward = true;
                        FocusManager.getCurrentManager().focusPreviousComponent(this);
                        ke.consume();
                        return;
                    } 
                    
                    // Rebuilds the text without the character before the caret, e.g. "AB" with the
                    // caret at 2 gives "A". Needs the text to be at least as long as the mask, and
                    // the caret no further than its end.
                    if(keyCode==KeyEvent.VK_BACK_SPACE && caretPos!= 0) {
                        // backspace pressed inside the field
                        int txtMaskLength = maskFormatter.length();

                        // remove the character in the previous position
                        String curText = getText();
                        try {
                            String p1 = curText.substring(0, caretPos-1);
                            String p2 = curText.substring(caretPos, txtMaskLength);
                            String finalStr = p1.concat(p2);

                            // trims the final substring
                            finalStr = finalStr.trim();

                            // inserts the final substring at the begining
                            getDocument().insertString(0, finalStr, null);

                            // number of characters left over after the final substring
                            int extraLength = txtMaskLength - finalStr.length();

                            // remove the left over characters
                            getDocument().remove(finalStr.length(), extraLength);
                            // Consumed so the default handler does not delete a second character.
                            ke.consume();

                            // modifying the document moves the caret,
                            // so put it back one position before the old one
                            setCaretPosition(caretPos-1);

                        } catch(BadLocationException exp) {
                            exp.printStackTrace();
                        }

                    }

                } // end if-else

            } else if(next && ke.getID()==KeyEvent.KEY_TYPED) {
                char keyChar = ke.getKeyChar();
                if(isValid(keyChar)) {
                    String s = getText();
                    // An empty field is filled with blanks first.
                    if(s.equals("")) {
                       // Two blanks guarantee that positions 0 and 1, read just below, exist.
                       setValue("  ");
                       s = getText();
                    }
                    char first = s.charAt(1);
                    char last = s.charAt(0);

                    if(first==' ' && getCaretPosition()==0) {
                        try {
                            getDocument().remove(1,2);
                            String str = "" + last;
                            getDocument().insertString(1,str,null);
                            getDocument().remove(0,1);
                            setCaretPosition(0);
                        } catch(Exception exp){
                            exp.printStackTrace();
                        }
                    }
                }

                // Default behavior.
                super.processKeyEvent(ke);

                // Auto-advance needs no modifiers, so hex letters typed with Shift held do not
                // move focus.
                if(ke.getModifiers()==0 && isValid(keyChar)) {
                    // Move to the next field once this one is full.
                    int txtMaskLength = maskFormatter.length();
                    if(getText().length()==txtMaskLength && getCaretPosition()==txtMaskLength) {
                        FocusManager.getCurrentManager().focusNextComponent(this);
                    }
                }
                return;
            } // end if-else

            // Default behavior.
            super.processKeyEvent(ke);

            // if delete key is pressed
            if(ke.getID()==KeyEvent.KEY_PRESSED && ke.getKeyCode()==KeyEvent.VK_DELETE) {
                // the position of the current caret is stored
                int caretPos = getCaretPosition();

                // Runs after the default handler has processed the key, so caretPos is where that
                // handler left the caret: it blanks the character at the caret and steps past it.
                int txtMaskLength = maskFormatter.length();

                // remove the blank in the previous position
                String curText = getText();
                try {
                    // At the end of the field the default delete removed nothing, so no blank is
                    // left to close.
                    if (curText.charAt(caretPos-1) != ' ') {
                        return;
                    }
                    String p1 = curText.substring(0, caretPos-1);
                    String p2 = curText.substring(caretPos, txtMaskLength);
                    String finalStr = p1.concat(p2);

                    // trims the final substring
                    finalStr = finalStr.trim();

                    // inserts the final substring at the begining
                    getDocument().insertString(0, finalStr, null);

                    // number of characters left over after the final substring
                    int extraLength = txtMaskLength - finalStr.length();

                    // remove the left over characters
                    getDocument().remove(finalStr.length(), extraLength);

                    // modifying the document moves the caret,
                    // so put it back one position before the old one
                    setCaretPosition(caretPos-1);

                } catch(Exception exp) {
                    exp.printStackTrace();
                }

            }

        }
        
        /**
         * Returns the raw text, not the formatter's committed value, so unfilled positions show as
         * placeholder characters.
         */
        public Object getValue() {
            return getText();
        }

        private boolean isValid(char keyChar){
            return ((keyChar>='0' && keyChar<='9') || (keyChar>='a' && keyChar<='f') || (keyChar>='A' && keyChar<='F'));
        }

        /**
         * Set the caret depending on the direction of the focus change.
         */
        public void focusGained(FocusEvent fe) {
            // Neither flag set means focus arrived without arrow or backspace navigation, e.g. by
            // mouse.
            if (!isBackward && !isForward) {
                // Default case: forward traversal
                setCaretPosition(0);

            } else {
                // One of these directions has been set - situation caused
                // by a focus change with keyboard navigation, so we need
                // to set the text field caret accordingly.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Backward entry puts the caret after the trimmed text, e.g. "A " gives 1.
                        if (isBackward) {
                            // Backward traversal
                            setCaretPosition(getText().trim().length());
                            isBackward = false;

                        } else {
                            // Forward traversal
                            setCaretPosition(0);
                            isForward = false;
                        }
                    }
                });
            }
        }

        public void focusLost(FocusEvent fe) {
            // Do nothing.
        }

        public MACField(JFormattedTextField.AbstractFormatter tf, boolean next,
            boolean prev) {
            super(tf);
            this.next = next;
            this.prev = prev;
            addFocusListener(this);
        }
    }

    private void initTextField(){
        MaskFormatter formatter = null;

        try {
            int sz = field.length;

            for(int ii=0; ii<sz; ii++) {
                // Each field gets its own formatter, because one formatter is installed on one
                // field at a time.
                formatter = new MaskFormatter(maskFormatter);
                // Edits that do not fit the mask are rejected as they are typed.
                formatter.setAllowsInvalid(false);
                field[ii] = new MACField(formatter, (ii==field.length-1 ? false : true), (ii==0 ? false : true));

                Dimension dim = field[ii].getPreferredSize();
                field[ii].setPreferredSize(new Dimension(dim.width+10, dim.height));

                // Clear any borders from the text field.
                field[ii].setBorder(null);

            } // end for

        }  catch(Exception exp) {
            exp.printStackTrace();
        }

    }

    private void initLabel(){
        for(int i=0; i<label.length; i++){
            // The trailing space separates the separator from the next field.
            label[i] = new JLabel(separatorStr+' ', JLabel.CENTER);
            label[i].setForeground(UIManager.getColor("TextField.foreground"));
        }
    }

    /**
     * Set the name of the component. The name of the component is also used
     * to set the names of the sub-components.
     */
    public void setName(String name) {
        super.setName(name);

        StringBuffer labelName = new StringBuffer(16);
        labelName.append(name).append("_label_");

        for(int i=0; i<label.length; i++){
            if (label[i] != null) {
                label[i].setName(labelName.toString() + i);
            }
        }

        StringBuffer fieldName = new StringBuffer(16);
        fieldName.append(name).append("_field_");

        for(int i=0; i<field.length; i++) {
            if (field[i] != null) {
                field[i].setName(fieldName.toString() + i);
            }
        }
    }

    /**
     * The default separator is '-'
     */
    public MACAddressTextField(String macAddr) {
        this(macAddr,'-');
    }

    public MACAddressTextField(String macAddr, char separator) {
        this.setLayout(new GridBagLayout());

        this.separatorStr = String.valueOf(separator);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(0,0,0,0);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;

        GridBagConstraints tfgbc = new GridBagConstraints();
        tfgbc.anchor = GridBagConstraints.CENTER;
        tfgbc.fill = GridBagConstraints.BOTH;
        tfgbc.gridheight = 1;
        tfgbc.gridwidth = 1;
        tfgbc.gridy = 0;
        tfgbc.insets = new Insets(0,0,0,0);
        tfgbc.ipadx = 0;
        tfgbc.ipady = 0;
        tfgbc.weightx = 0.25;
        tfgbc.weighty = 0.0;

        // Repeated separators yield no empty tokens, e.g. "00--11" gives 2 tokens. macAddr must
        // not be null.
        StringTokenizer st = new StringTokenizer(macAddr,this.separatorStr);
        int totalFields = st.countTokens();

        // Only the first token decides the mask: length 4 gives HHHH, any other length HH.
        if(st.hasMoreElements()){
            String tmp = st.nextToken();
            if(4 == tmp.length())
                this.maskFormatter = "HHHH";
            else
                this.maskFormatter = "HH";
        }

        // Fewer than two tokens, e.g. an empty string or one with no separator, are replaced by
        // the all-zero default of the chosen width. This keeps at least two fields, so the label
        // array is never negative in size.
        if(totalFields < 2){
            if("HH".equals(this.maskFormatter))
                macAddr = DEFAULT_VALUE;
            else
                macAddr = DEFAULT_VALUE_FORMAT4VALUES;

            st = new StringTokenizer(macAddr,this.separatorStr);
            totalFields = st.countTokens();
        }

        // Create an array of formatted and unformatted fields.
        field = new JTextField[totalFields];
        // One less than above because of no separator between fields.
        label = new JLabel[totalFields-1];

        initTextField();
        initLabel();

        // Fields and labels alternate: field 0, label 0, field 1, and so on, with the last field
        // added after the loop.
        int totalElms = label.length;
        for(int j=0; j<totalElms; j++) {
            add(field[j], tfgbc);
            add(label[j], gbc);
        }
        add(field[totalElms], tfgbc);
        // Stops the layout from shrinking the panel below its preferred size.
        setMinimumSize(getPreferredSize());

        setForeground(UIManager.getColor("TextField.foreground"));
        setBackground(UIManager.getColor("TextField.background"));
        setBorder(UIManager.getBorder("TextField.border"));
        setMACAddress(macAddr);
        setName("MACAddressTextField");
    }

    public MACAddressTextField() {
        this(DEFAULT_VALUE);
    }

    /**
     * getMACAddress and setMACAddress use the new separator from now on.
     */
    public void setSeparator(char separator){
        this.separatorStr = String.valueOf(separator);
        if(null != label){
            for(JLabel item : label){
                item.setText(this.separatorStr + ' ');
            }
        }
    }

    public char getSeparator(){
        return this.separatorStr.charAt(0);
    }

    /**
     * Controls whether or not fields are editable
     */
    public void setEditable(boolean b) {
        // Covers every field but the last, which is set after the loop since there is one label
        // fewer than fields.
        for(int j=0; j<label.length; j++){
            field[j].setEditable(b);
            label[j].setForeground(field[j].getForeground());
        }
        field[field.length-1].setEditable(b);
        setBackground(field[0].getBackground());
    }

    public boolean isEditable() {
        return field[0].isEditable();
    }

    /**
     * Joins the fields with the current separator, e.g. "00", "1A", "FF" gives "00-1A-FF".
     */
    public String getMACAddress(){
        StringBuffer auxStrB = new StringBuffer(16);
        int ii=0;
        for(; ii<label.length; ii++){
            auxStrB.append(field[ii].getText()).append(this.separatorStr);
        }
        auxStrB.append(field[ii].getText());

        return auxStrB.toString();
    }

    /**
     * Only the first token's length is checked against the mask. A value with fewer tokens leaves
     * the remaining fields unchanged. It must not have more tokens than there are fields.
     */
    public void setMACAddress(String value){
        if(null == value) {
            return;
        }

        // Check if the format is valid.
        StringTokenizer st = new StringTokenizer(value,this.separatorStr);
        boolean hasMoreTokens = st.hasMoreElements();
        if(hasMoreTokens){
            String tmp = st.nextToken();
            if(tmp.length() != this.maskFormatter.length())
                return;
        }

        st = new StringTokenizer(value,this.separatorStr);
        int index = 0;
        hasMoreTokens = st.hasMoreElements();

        while(hasMoreTokens){
            // Tokens are trimmed before they go into the field.
            field[index++].setText(st.nextToken().trim());
            hasMoreTokens = st.hasMoreElements();
        }
    }
}
