/*
 * Extends IPv6TextField into a table-cell IP editor whose sector text fields share one context
 * menu and one Ctrl+V paste handler. A static block looks up members declared by IPv6TextField by
 * name: the mode, the IPv4 and IPv6 sector-field arrays, an init routine, and the cut, copy,
 * paste, clear and selection routines. Every constructor then calls initialize, which reads the
 * sector array that matches the current mode. The menu actions and the paste key go through the
 * do* helpers, which invoke those looked-up routines and log any failure instead of throwing. Key
 * strokes on the whole control are resolved through the first sector's input and action maps.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.google.common.base.Strings;
import com.beldatra.iview.templates.textfield.ipaddress.IPv6TextField;
import com.beldatra.omc.cme.general.agg.lang.Privilegeds;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmeIpTextField extends IPv6TextField {

    private static final long serialVersionUID = -8657642173381886987L;
    private static final Logger LOGGER = LoggerFactory.getLogger(CmeIpTextField.class);

    /**
     * all child fields, sector text field.
     */
    private List<JTextField> sectorFields;

    /**
     * Set by the static block. It stays null if the lookup of this member or of any earlier one
     * fails, and using it then throws inside a try block that only logs.
     */
    private static Field FIELD_MODE;
    private static Field FIELD_TEXTFIELDS_IPV4;
    private static Field FIELD_TEXTFIELDS_IPV6;
    private static Method METHOD_INITSUPPORTEDMODE; // initSupportedMode
    private static Method METHOD_CUT;
    private static Method METHOD_COPY;
    private static Method METHOD_PASTE;
    private static Method METHOD_DELETE;
    private static Method METHOD_SELECTALL;
    private static Method METHOD_DESELECTALL;

    static {
        // The lookups run in order and share one catch, so a failure at one member leaves that
        // member and every later one null.
        try {
            Class<IPv6TextField> clazz = IPv6TextField.class;
            FIELD_MODE = clazz.getDeclaredField("mode");
            Privilegeds.setAccessible(FIELD_MODE, true);
            FIELD_TEXTFIELDS_IPV4 = clazz.getDeclaredField("IPv4Fields");
            Privilegeds.setAccessible(FIELD_TEXTFIELDS_IPV4, true);
            FIELD_TEXTFIELDS_IPV6 = clazz.getDeclaredField("IPv6Fields");
            Privilegeds.setAccessible(FIELD_TEXTFIELDS_IPV6, true);

            // Looked up with an int[] parameter, which matches the supportedModes array the
            // three-argument String constructor passes in.
            METHOD_INITSUPPORTEDMODE = clazz.getDeclaredMethod("initSupportedMode", int[].class);
            Privilegeds.setAccessible(METHOD_INITSUPPORTEDMODE, true);

            METHOD_CUT = clazz.getDeclaredMethod("cutAll");
            Privilegeds.setAccessible(METHOD_CUT, true);

            METHOD_COPY = clazz.getDeclaredMethod("copyToClipboard");
            Privilegeds.setAccessible(METHOD_COPY, true);

            METHOD_PASTE = clazz.getDeclaredMethod("ctrlV");
            Privilegeds.setAccessible(METHOD_PASTE, true);

            METHOD_DELETE = clazz.getDeclaredMethod("clear");
            Privilegeds.setAccessible(METHOD_DELETE, true);

            METHOD_SELECTALL = clazz.getDeclaredMethod("selectionAll");
            Privilegeds.setAccessible(METHOD_SELECTALL, true);

            // The method takes one int; doDeselectAll always passes -1.
            METHOD_DESELECTALL = clazz.getDeclaredMethod("clearSelectionAll", int.class);
            Privilegeds.setAccessible(METHOD_DESELECTALL, true);
        } catch (Throwable throwable) {
            LOGGER.error("FAILED to do my hacker", throwable);
        }

    }

    public CmeIpTextField() {
        super();
        initialize();
    }

    public CmeIpTextField(String strIp) {
        super(strIp);
        initialize();
    }

    /**
     * invokes initSupportedMode of the super class by reflection after construction.
     * 
     * @param strIp ip address, format as x:x:x:x:x:x:x:x with ipv6, x.x.x.x with ipv4
     * @param modeChangable allow mode change
     * @param supportedModes type/mode array to support the address
     */
    public CmeIpTextField(String strIp, boolean modeChangable, int[] supportedModes) {
        super(strIp, modeChangable, supportedModes);
        try {
            // Runs on the constructed instance with the same modes before initialize, so the
            // sector fields are read after it. If the method was not found, the resulting
            // NullPointerException is caught here and only logged.
            METHOD_INITSUPPORTEDMODE.invoke(this, new Object[] { supportedModes });
        } catch (Exception ex) {
            LOGGER.warn("FAILED to reflect to invoke initSupportedMode", ex);
        }
        initialize();
    }

    public CmeIpTextField(int mode, boolean modeChangable, int[] supportedModes) {
        super(mode, modeChangable, supportedModes);
        initialize();
    }

    /**
     * extracted the common codes for initial the instance.
     */
    private void initialize() {
        // initial fields of sub text field.
        sectorFields = refSectorFields(this);

        // create context menu
        final JPopupMenu contextMenu = prepareContextMenu();
        // Ctrl+V on any sector calls doPaste, so the paste goes through the whole control's ctrlV
        // routine rather than one sector's own paste.
        final ActionListener pasting = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doPaste();
            }
        };

        KeyStroke pasteKey = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);
        // If the sector lookup failed, the list is empty and no sector gets the menu or the paste
        // key. The list is read once, so it reflects the mode the control had at construction.
        for (JTextField sectorField : sectorFields) {
            sectorField.enableInputMethods(false);
            sectorField.setComponentPopupMenu(contextMenu);
            sectorField.registerKeyboardAction(pasting, pasteKey, WHEN_FOCUSED);
        }
        // Makes the control a focus cycle root, so focus traversal cycles among its sectors
        // instead of leaving the control.
        setFocusCycleRoot(true);

    }

    @Override
    public void setText(String text) {
        // Null or empty text clears every sector directly and is never passed to the base class; a
        // null display value from a cell editor ends up here.
        if (Strings.isNullOrEmpty(text)) {
            // clear
            clearText();
            return;
        }
        super.setText(text);
    }

    /**
     * Only the sectors captured at construction are emptied; with an empty sector list nothing
     * happens.
     */
    public void clearText() {
        for (JTextField sectorField : sectorFields) {
            sectorField.setText("");
        }
    }

    /**
     * select the text of the first sector field.
     */
    public void selectDefault() {
        // Without sectors there is nothing to select.
        if (sectorFields.isEmpty()) {
            return;
        }
        sectorFields.get(0).selectAll();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Requests focus as soon as the control is added to a displayable hierarchy, so an editor
        // placed in a table cell takes keys at once.
        requestFocus();
    }

    @Override
    protected boolean processKeyBinding(KeyStroke keyStroke, KeyEvent keyEvt, int condition, boolean pressed) {
        // Without sectors, key bindings fall back to the base component's handling.
        if (sectorFields.isEmpty()) {
            return super.processKeyBinding(keyStroke, keyEvt, condition, pressed);
        }
        // The key stroke is looked up in the first sector's maps. When the control is enabled and
        // an action is bound, that action is fired with the first sector as its source; otherwise
        // the base handling runs.
        JTextField firstField = sectorFields.get(0);
        InputMap inputMap = firstField.getInputMap(condition);
        ActionMap actionMap = firstField.getActionMap();
        if (null != inputMap && null != actionMap && isEnabled()) {
            Object binding = inputMap.get(keyStroke);
            Action action = null == binding ? null : actionMap.get(binding);
            if (null != action) {
                return SwingUtilities.notifyAction(action, keyStroke, keyEvt, firstField, keyEvt.getModifiers());
            }
        }
        return super.processKeyBinding(keyStroke, keyEvt, condition, pressed);
    }

    /**
     * Builds one popup that all sectors share. Which items are enabled is recomputed each time it
     * is about to open.
     */
    private JPopupMenu prepareContextMenu() {
        final Action cutAction = new CutAction(this);
        final Action copyAction = new CopyAction(this);
        final Action pasteAction = new PasteAction(this);
        final Action deleteAction = new DeleteAction(this);
        final Action selectAllAction = new SelectAllAction(this);

        JPopupMenu contextMenu = new JPopupMenu();

        contextMenu.add(cutAction);
        contextMenu.add(copyAction);
        contextMenu.add(pasteAction);
        contextMenu.add(deleteAction);
        contextMenu.addSeparator();
        contextMenu.add(selectAllAction);

        contextMenu.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt) {}

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {}

            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                boolean editable = CmeIpTextField.this.isEditable();
                boolean enabled = CmeIpTextField.this.isEnabled();
                boolean empty = CmeIpTextField.this.isEmpty();
                // Paste is offered only when the system clipboard currently holds text.
                boolean flavor = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(CmeIpTextField.this)
                        .isDataFlavorSupported(DataFlavor.stringFlavor);
                // Example: an enabled, non-editable, non-empty field enables only Copy and Select
                // All. An enabled, editable, empty field enables only Paste, and only when the
                // clipboard holds text.
                cutAction.setEnabled(editable && enabled && !empty);
                copyAction.setEnabled(enabled && !empty);
                pasteAction.setEnabled(editable && enabled && flavor);
                deleteAction.setEnabled(editable && enabled && !empty);
                selectAllAction.setEnabled(enabled && !empty);
            }
        });

        return contextMenu;
    }

    /**
     * Each menu action keeps a reference to the field and forwards to one of its do* helpers. Its
     * label comes from a Resource bundle key.
     */
    private static class CutAction extends AbstractAction {

        private static final long serialVersionUID = 7376692355011358817L;
        private CmeIpTextField ipField;

        public CutAction(CmeIpTextField ipField) {
            super(Resource.getString("agg.swing.textcomponents.action.cut"));
            this.ipField = ipField;
        }

        public void actionPerformed(ActionEvent evt) {
            ipField.doCut();
        }

    }

    private static class CopyAction extends AbstractAction {

        private static final long serialVersionUID = 5531352394798159538L;
        private CmeIpTextField ipField;

        public CopyAction(CmeIpTextField ipField) {
            super(Resource.getString("agg.swing.textcomponents.action.copy"));
            this.ipField = ipField;
        }

        public void actionPerformed(ActionEvent evt) {
            ipField.doCopy();
        }

    }

    private static class PasteAction extends AbstractAction {

        private static final long serialVersionUID = -4417552723884591128L;
        private CmeIpTextField ipField;

        public PasteAction(CmeIpTextField ipField) {
            super(Resource.getString("agg.swing.textcomponents.action.paste"));
            this.ipField = ipField;
        }

        public void actionPerformed(ActionEvent evt) {
            ipField.doPaste();
        }

    }

    private static class DeleteAction extends AbstractAction {

        private static final long serialVersionUID = -6914276076532726170L;
        private CmeIpTextField ipField;

        public DeleteAction(CmeIpTextField ipField) {
            super(Resource.getString("agg.swing.textcomponents.action.delete"));
            this.ipField = ipField;
        }

        public void actionPerformed(ActionEvent evt) {
            ipField.doDelete();
        }

    }

    private static class SelectAllAction extends AbstractAction {

        private static final long serialVersionUID = -7619119291743894322L;
        private CmeIpTextField ipField;

        public SelectAllAction(CmeIpTextField ipField) {
            super(Resource.getString("agg.swing.textcomponents.action.selectall"));
            this.ipField = ipField;
        }

        public void actionPerformed(ActionEvent evt) {
            ipField.doSelectAll();
        }

    }

    /**
     * Selects all sectors first so cutAll acts on the whole address. Unlike doCopy, no deselect
     * follows.
     */
    private void doCut() {
        doSelectAll();
        try {
            METHOD_CUT.invoke(this);
        } catch (Throwable throwable) {
            LOGGER.error("FAILED to reflect to invoke cut", throwable);
        }
    }

    /**
     * Selects everything, copies it, then clears the selection again, so the field looks unchanged
     * after copying.
     */
    private void doCopy() {
        doSelectAll();
        try {
            METHOD_COPY.invoke(this);
        } catch (Throwable throwable) {
            LOGGER.error("FAILED to reflect to invoke copy", throwable);
        }
        doDeselectAll();
    }

    /**
     * Moves focus, with the caret at 0, to the first sector so ctrlV starts there. Afterwards
     * focus goes back to the sector found, with the caret at the end of its text.
     */
    private void doPaste() {
        JTextField lastField = null;
        if (!sectorFields.isEmpty()) {
            JTextField firstField = sectorFields.get(0);
            // take off from the first field.
            firstField.requestFocus();
            firstField.setCaretPosition(0);
            // get current focus owner
            for (JTextField sectorField : sectorFields) {
                if (sectorField.isFocusOwner()) {
                    lastField = sectorField;
                    break;
                }
            }
        }
        try {
            METHOD_PASTE.invoke(this);
        } catch (Throwable throwable) {
            LOGGER.error("FAILED to reflect to invoke paste", throwable);
        }
        if (null != lastField) {
            lastField.requestFocus();
            // nullToEmpty keeps a null sector text from throwing and puts the caret at 0.
            lastField.setCaretPosition(Strings.nullToEmpty(lastField.getText()).length());
        }
    }

    private void doDelete() {
        try {
            METHOD_DELETE.invoke(this);
        } catch (Throwable throwable) {
            LOGGER.error("FAILED to reflect to invoke delete", throwable);
        }
    }

    private void doSelectAll() {
        try {
            METHOD_SELECTALL.invoke(this);
        } catch (Throwable throwable) {
            LOGGER.error("FAILED to reflect to invoke selectAll", throwable);
        }
    }

    private void doDeselectAll() {
        try {
            METHOD_DESELECTALL.invoke(this, -1);
        } catch (Throwable throwable) {
            LOGGER.error("FAILED to reflect to invoke deselectAll", throwable);
        }
    }

    /**
     * Reads the mode through the looked-up field: the value 3 selects the IPv4Fields array and any
     * other value selects IPv6Fields. The array is wrapped as a fixed-size list view. Any failure,
     * including a missing member or a null array, gives an empty list, which the isEmpty checks on
     * sectorFields handle.
     */
    private static List<JTextField> refSectorFields(IPv6TextField ipField) {
        try {
            Field fieldTextFields;
            if (3 == FIELD_MODE.getInt(ipField)) {
                fieldTextFields = FIELD_TEXTFIELDS_IPV4;
            } else {
                fieldTextFields = FIELD_TEXTFIELDS_IPV6;
            }
            JTextField[] txtFields = (JTextField[]) fieldTextFields.get(ipField);
            return Arrays.asList(txtFields);

        } catch (Throwable throwable) {
            LOGGER.error("FAILED to reference sector fields", throwable);
            return Collections.emptyList();
        }
    }
}
