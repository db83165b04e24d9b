/*
 * Builds Swing buttons with shared sizing, mnemonic and keyboard conventions. Size-enum overloads
 * turn the enum into a Dimension and pass it on; char-mnemonic overloads upper-case a letter and
 * delegate to the int overload, which builds the label through makeButtonText. OK, Cancel and
 * Close buttons bind ENTER or ESCAPE through one shared input-map key to FixedAction, which clicks
 * the button. MatteToggleButton recolours its text and bottom line on mouse, selection and focus
 * changes. insenseTableEditing attaches a mouse listener that cancels a table's cell editing when
 * the button is pressed.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Buttons {
	
	private Buttons() {
	}
	
	/**
	 * Each constant is 21 pixels high. getDimension returns a new Dimension each time, so a caller
	 * can resize the result without changing the constant.
	 */
	public enum UnifiedButtonSize {
		W30H21(new Dimension(30, 21)),
		W60H21(new Dimension(60, 21)),
		W80H21(new Dimension(80, 21)),
		W90H21(new Dimension(90, 21)),
		W100H21(new Dimension(100, 21)),
		W110H21(new Dimension(110, 21)),
		W120H21(new Dimension(120, 21)),
		W130H21(new Dimension(130, 21)),
		W140H21(new Dimension(140, 21)),
		W160H21(new Dimension(160, 21)),
		W180H21(new Dimension(180, 21)),
		W200H21(new Dimension(200, 21)),
		;
		
		private Dimension dim;
		
		private UnifiedButtonSize(Dimension size) {
			this.dim = size;
		}
		
		public Dimension getDimension() {
			return new Dimension(this.dim);
		}
		
		public int getWidth() {
			return this.dim.width;
		}
		
		public int getHeight() {
			return this.dim.height;
		}
		
		@Override
		public String toString() {
			// Gives "30x21" for W30H21 and "200x21" for W200H21.
			return MessageFormat.format("{0}x{1}", this.dim.width, this.dim.height);
		}
	}
	
	/**
	 * Each size-enum overload only swaps the enum for its Dimension and calls the matching
	 * Dimension overload below.
	 */
	public static JButton createButton(String text, char mnemonicCode, UnifiedButtonSize unifiedSize) {
		return createButton(text, mnemonicCode, unifiedSize.getDimension());
	}

	public static JButton createButton(String text, Icon icon, char mnemonicCode, UnifiedButtonSize unifiedSize) {
		return createButton(text, icon, mnemonicCode, unifiedSize.getDimension());
	}

	/**
	 * The int mnemonic is passed on unchanged and with no icon.
	 */
	public static JButton createButton(String text, int mnemonic , UnifiedButtonSize unifiedSize) {
		return createButton(text, null, mnemonic, unifiedSize.getDimension());
	}
	
	public static JButton createButton(String text, Icon icon, int mnemonic , UnifiedButtonSize unifiedSize) {
		return createButton(text, icon, mnemonic, unifiedSize.getDimension());
	}
	
	public static JButton createOkButton(UnifiedButtonSize unifiedSize) {
		return createOkButton(unifiedSize.getDimension());
	}
	
	public static JButton createCancelButton(UnifiedButtonSize unifiedSize) {
		return createCancelButton(unifiedSize.getDimension());
	}
	
	public static JButton createCloseButton(UnifiedButtonSize unifiedSize) {
		return createCloseButton(unifiedSize.getDimension());
	}

	/**
	 * Lower-case letters given as mnemonic are turned into the matching upper-case key code.
	 */
	public static JButton createButton(String text, char mnemonicCode, Dimension preferredSize) {
		int mnemonic = mnemonicCode;
		// Example: 'o' (111) minus 32 gives 79, which is 'O' and equals KeyEvent.VK_O. Any char
		// outside 'a'..'z' passes through as its own code.
		if (mnemonic >= 'a' && mnemonic <= 'z') {
			mnemonic -= ('a' - 'A');
		}
		return createButton(text, null, mnemonic, preferredSize);

	}

	/**
	 * Lower-case letters given as mnemonic are turned into the matching upper-case key code.
	 */
	public static JButton createButton(String text, Icon icon, char mnemonicCode, Dimension preferredSize) {
		int mnemonic = mnemonicCode;
		if (mnemonic >= 'a' && mnemonic <= 'z') {
			mnemonic -= ('a' - 'A');
		}
		return createButton(text, icon, mnemonic, preferredSize);

	}

	public static JButton createButton(String text, Icon icon, int mnemonic, Dimension preferredSize) {
		// The mnemonic also shapes the label through makeButtonText. Zero margins leave the whole
		// preferred size to the text and icon.
		final JButton button = new JButton(makeButtonText(text, mnemonic), icon);
		Insets tempInsets = new Insets(0, 0, 0, 0);
		button.setMargin(tempInsets);
		button.setMnemonic(mnemonic);
		button.setPreferredSize(preferredSize);
		return button;
	}

	// Appends "(X)" to the text when a letter mnemonic does not occur in it in either case.
	private static String makeButtonText(String text, int mnemonic) {
		// Only VK_A..VK_Z (65..90) can add a suffix. Example: text "Save" with mnemonic 'X' (88)
		// contains neither 'X' nor 'x' (120), so it becomes "Save(X)"; with 'S' it stays "Save".
		// Digits and other key codes never add a suffix.
		if (mnemonic >= KeyEvent.VK_A && mnemonic <= KeyEvent.VK_Z) {
			int smallCase = mnemonic + ('a' - 'A');
			if (text.indexOf(mnemonic) == -1 && text.indexOf(smallCase) == -1) {
				return text + "(" + (char) mnemonic + ")";
			}
		}
		return text;
	}
	
	/**
	 * 构建显示更多选项的按钮(3个点)。要注意的是： Buttons#create3dotButton()
	 * 构建的按钮宽度为30(默认)，用户可按需变化按钮尺寸。
	 * 
	 * @return
	 */
	public static JButton create3dotButton() {
		JButton button = new JButton("...");
		// The same 30x21 size as UnifiedButtonSize.W30H21. A caller can call setPreferredSize
		// afterwards to change it.
		button.setPreferredSize(new Dimension(30, 21));
		return button;
	}
	
	/**
	 * OK/Cancel/Close buttons react to ENTER/ESCAPE through their input map while they are in the focused window.
	 */
	private static final KeyStroke KEY_ENTER = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
	private static final KeyStroke KEY_ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
	/**
	 * Every button binds only one keystroke, so this one action-map name serves all three
	 * factories.
	 */
	private static final String ACTIONMAP_KEY = "ActionMapKey";
	/**
	 * The binding fires while any component in the button's window has focus, not only while the
	 * button itself has focus.
	 */
	private static final int INPUT_CONDITION = JComponent.WHEN_IN_FOCUSED_WINDOW;
	
	/**
	 * Create "OK" button with {@code FixedAction}.
	 * 
	 * @param preferredSize
	 * @return
	 */
	public static JButton createOkButton(Dimension preferredSize) {
		// The text is looked up in Resource under "OK". No mnemonic is set here, unlike the Close
		// button.
		final JButton okButton = new JButton(Resource.getString("OK"));
		okButton.setPreferredSize(preferredSize);
		// The ENTER entry also marks the button as OK. FixedAction checks for this entry to decide
		// whether to apply its focus filter.
		okButton.getInputMap(INPUT_CONDITION).put(KEY_ENTER, ACTIONMAP_KEY);
		okButton.getActionMap().put(ACTIONMAP_KEY, new FixedAction());
		return okButton;
	}

	/**
	 * Create "CANCEL" button with {@code FixedAction}.
	 * 
	 * @param preferredSize
	 * @return
	 */
	public static JButton createCancelButton(Dimension preferredSize) {
		final JButton cancelButton = new JButton(Resource.getString("Cancel"));
		cancelButton.setPreferredSize(preferredSize);
		cancelButton.getInputMap(INPUT_CONDITION).put(KEY_ESCAPE, ACTIONMAP_KEY);
		cancelButton.getActionMap().put(ACTIONMAP_KEY, new FixedAction());
		return cancelButton;
	}

	/**
	 * Create "CLOSE" button with {@code FixedAction}.
	 * 
	 * @param preferredSize
	 * @return
	 */
	public static JButton createCloseButton(Dimension preferredSize) {
		final JButton closeButton = new JButton(Resource.getString("Close"));
		closeButton.setPreferredSize(preferredSize);
		// Close always gets the fixed mnemonic 'C', whatever the looked-up text is, and
		// makeButtonText is not applied to it.
		closeButton.setMnemonic('C');
		closeButton.getInputMap(INPUT_CONDITION).put(KEY_ESCAPE, ACTIONMAP_KEY);
		closeButton.getActionMap().put(ACTIONMAP_KEY, new FixedAction());
		return closeButton;
	}
	
	/**
	 * One class serves all three factories. It tells the OK button apart by its input map, not by
	 * a field.
	 */
	private static class FixedAction extends AbstractAction {

		private static final long serialVersionUID = -3384902190563956280L;

		@Override
		public void actionPerformed(ActionEvent evt) {
			final JButton sourceBtn = (JButton) evt.getSource();
			if (sourceBtn.getInputMap(INPUT_CONDITION).get(KEY_ENTER) != null) { // "OK" button
				Component focusComp = null;
				// The root pane's parent is the hosting Window or JInternalFrame, and the focus
				// owner is read from whichever one it is. Any other parent leaves focusComp null,
				// so ENTER is dropped.
				Object parent = sourceBtn.getRootPane().getParent();
				if (null != parent) {
					if (parent instanceof Window) {
						focusComp = ((Window) parent).getFocusOwner();
					} else if (parent instanceof JInternalFrame) {
						focusComp = ((JInternalFrame) parent).getFocusOwner();
					}
				}
				// ENTER is ignored when nothing owns the focus or a multi-line text component does.
				if (null == focusComp || focusComp instanceof TextArea || focusComp instanceof JEditorPane
						|| focusComp instanceof JTextArea) {
					return;
				}
			}
			// doClick fires the button's own action listeners as a mouse click would, so keyboard
			// and mouse share one path. Cancel and Close reach this line with no focus check.
			sourceBtn.doClick();
		}

	}
	
	public static JToggleButton createChromeStyleToggleButton() {
		// The six colours are text and line for the normal, hover/focus and selected states, in
		// constructor order. The three chrome-style factories share this grey palette.
		MatteToggleButton button = new MatteToggleButton(new Color(156, 158, 156), new Color(123,
				121, 123), new Color(123, 121, 123), new Color(214, 215, 214),
				new Color(181, 182, 181), new Color(123, 121, 123));
		return button;
	}
	
	public static JToggleButton createChromeStyleToggleButton(String text) {
		MatteToggleButton button = new MatteToggleButton(new Color(156, 158, 156), new Color(123,
				121, 123), new Color(123, 121, 123), new Color(214, 215, 214),
				new Color(181, 182, 181), new Color(123, 121, 123));
		button.setText(text);
		return button;
	}
	
	public static JToggleButton createChromeStyleToggleButton(String text, UnifiedButtonSize unifiedSize) {
		return createChromeStyleToggleButton(text, unifiedSize.getDimension());
	}
	
	public static JToggleButton createChromeStyleToggleButton(String text, Dimension preferredSize) {
		MatteToggleButton button = new MatteToggleButton(new Color(156, 158, 156), new Color(123,
				121, 123), new Color(123, 121, 123), new Color(214, 215, 214),
				new Color(181, 182, 181), new Color(123, 121, 123));
		button.setText(text);
		button.setPreferredSize(preferredSize);
		return button;
	}
	
	public static JToggleButton create360ChromeStyleToggleButton() {
		// This variant uses black selected text and blue line colours instead of the grey palette.
		MatteToggleButton button = new MatteToggleButton(new Color(148, 150, 148), new Color(123,
				121, 123), new Color(0, 0, 0), new Color(222, 231, 247), new Color(181, 215, 247),
				new Color(74, 144, 222));
		return button;
	}
	
	private static class MatteToggleButton extends JToggleButton {

		private static final long serialVersionUID = -5827718291182857664L;

		/**
		 * One text/line colour pair per state. update() chooses which pair applies.
		 */
		private Color textNormalColor;
		private Color textHoverColor;
		private Color textSelectedColor;
		private Color lineNormalColor;
		private Color lineHoverColor;
		private Color lineSelectedColor;

		public MatteToggleButton(Color textNormalColor, Color textHoverColor, Color textSelectedColor,
				Color lineNormalColor, Color lineHoverColor, Color lineSelectedColor) {
			this.textNormalColor = textNormalColor;
			this.textHoverColor = textHoverColor;
			this.textSelectedColor = textSelectedColor;
			this.lineNormalColor = lineNormalColor;
			this.lineHoverColor = lineHoverColor;
			this.lineSelectedColor = lineSelectedColor;

			setRequestFocusEnabled(true);
			setFocusable(true);
			// With no opacity and no content fill, only the text and the matte line are drawn over
			// the parent's background.
			setOpaque(false);
			setContentAreaFilled(false);

			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent evt) {
					update();
				}

				@Override
				public void mouseExited(MouseEvent evt) {
					update();
				}
			});
			// The listener sits on the model, so selection changes from user clicks, a ButtonGroup
			// or setSelected all restyle the button.
			getModel().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					update();
				}
			});
			addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					update();
				}

				@Override
				public void focusLost(FocusEvent e) {
					update();
				}
			});
			// Applies the starting colours before any event arrives.
			update();
		}

		private void update() {
			ButtonModel model = getModel();
			// Selected wins over rollover and focus. Example: a selected button under the mouse
			// keeps the selected colours.
			if (model.isSelected()) {
				update(textSelectedColor, lineSelectedColor);
			} else if (model.isRollover() || isFocusOwner()) {
				update(textHoverColor, lineHoverColor);
			} else {
				update(textNormalColor, lineNormalColor);
			}
		}

		private void update(Color textColor, Color lineColor) {
			setForeground(textColor);
			// A 5-pixel coloured line at the bottom plus a 3-pixel empty gap inside it. The border
			// is rebuilt on every state change, and revalidate/repaint apply the new insets and
			// colours.
			setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createMatteBorder(0, 0, 5, 0, lineColor),
					BorderFactory.createEmptyBorder(0, 0, 3, 0)
					));

			revalidate();
			repaint();

		}

	}
	
	/**
	 * Modify button's text and mnemonic.
	 * 
	 * @param button
	 * @param text
	 * @param mnemonicCode
	 */
	public static void setProperty(AbstractButton button, String text, char mnemonicCode) {
		button.setMnemonic(mnemonicCode);
		// makeButtonText gets the char as given. A lower-case letter such as 's' (115) falls
		// outside 65..90 and never adds a suffix, so only upper-case letters can produce "(X)"
		// here.
		button.setText(makeButtonText(text, mnemonicCode));
	}
	
	public static ButtonGroup getButtonGroup(AbstractButton ab) {
		ButtonModel bmd = ab.getModel();
		// Only DefaultButtonModel exposes its group. Other models give null, and so does a button
		// in no group.
		if (bmd instanceof DefaultButtonModel) {
			return ((DefaultButtonModel) bmd).getGroup();
		}
		return null;
	}
	
	/**
	 * 重置按钮的预备(armed)与按下(pressed)状态.<br>
	 * <br>
	 * WARNING:<br>
	 * --This operation is not thread safe.<br>
	 * 
	 * @param ab
	 */
	public static void cancel(AbstractButton ab) {
		// Armed is cleared first. DefaultButtonModel fires an action when pressed is cleared while
		// the model is still armed, so the reverse order would click the button.
		ab.getModel().setArmed(false);
		ab.getModel().setPressed(false);
	}
	
	public static void insenseTableEditing(AbstractButton button, JTable table) {
		// A null button or table does nothing. Existing TableEditingPreCanceler listeners are
		// removed before one is added, so repeated calls do not stack listeners.
		if (null == button || null == table) {
			return;
		}
		Iterable<MouseListener> listeners = Iterables.filter(Arrays.asList(button.getMouseListeners()),
				Predicates.instanceOf(TableEditingPreCanceler.class));
		for (MouseListener listener : listeners) {
			button.removeMouseListener(listener);
		}
		button.addMouseListener(new TableEditingPreCanceler(button, table));
	}

	private static class TableEditingPreCanceler extends MouseAdapter {
		
		private static final Logger LOGGER = LoggerFactory.getLogger(TableEditingPreCanceler.class);
		
		/**
		 * The button whose presses are watched, and the table whose editor those presses cancel.
		 */
		private AbstractButton button;
		private JTable table;

		private TableEditingPreCanceler(AbstractButton button, JTable table) {
			this.button = button;
			this.table = table;
		}

		@Override
		public void mousePressed(MouseEvent evt) {
			// Presses whose source is not the bound button are ignored.
			if (button != evt.getSource()) {
				return;
			}
			TableCellEditor cellEditor = table.getCellEditor();
			// When no cell is being edited there is nothing to cancel, and the press goes on as
			// normal.
			if (null == cellEditor) {
				return;
			}
			
			// Cancel cell-editing operation on mouse-pressed event for a valid button-click.
			cellEditor.cancelCellEditing();

			// If the focus moved elsewhere while the button is still pressed, the click was lost; click again.
			Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			// Requiring the model to still be pressed means a press that was already released or
			// cancelled is not repeated. doClick then performs the single click that was lost.
			if (button != focusOwner && button.getModel().isPressed()) {
				LOGGER.debug(
						"TableEditingPreCanceler: Reclicking button for a valid click being broken by focus owner traveled: "
								+ focusOwner);
				button.doClick();
			}
		}

	}

}
