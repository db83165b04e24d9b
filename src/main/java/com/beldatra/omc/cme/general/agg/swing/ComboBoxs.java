/*
 * Adds two features to a JComboBox through static methods that attach renderers and listeners. The
 * first keeps the combo's tooltip in step with the selected item. The second shows a filtered
 * suggestion popup while the user types in an editable combo. The suggestion state lives in a
 * ComboSuggestor key listener on the editor's text field, and it is stored as a client property so
 * that a later enableSuggestor call can detach it. While the suggestion popup is in use, the
 * combo's inherited navigation actions are taken out of the parent action map and put back when a
 * value is committed or the popup is dismissed.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.pattern.ObjectFunctors;
import com.beldatra.omc.cme.general.agg.text.Wildcards;

import java.awt.EventQueue;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Provide extra features for {@link JComboBox}.
 */
public final class ComboBoxs {
	private ComboBoxs() {
		// Prevent external instantiation.
	}

	// Internal used client property key. Do not use them anywhere else.
	private enum ComboBoxClientProperty {
		/**
		 * Client property key under which enableSuggestor stores the active ComboSuggestor, so
		 * that a repeat call can remove the old key listener before adding a new one.
		 */
		SUGGESTOR
	};

	// ////////////////////////////////////////////////////////////////////////
	// Item tooltip
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Enable the {@code combo} to have "item tooltip" feature; the tooltip of
	 * currently selected item will be shown as the "tooltip" of the {@code
	 * combo} component.
	 * 
	 * @param combo
	 *            the combo whose tooltip reflects that of the selected item
	 * @see #enableItemTooltip(JComboBox, Function)
	 */
	public static void enableItemTooltip(JComboBox combo) {
		// Delegates with the default item-to-text functor from ObjectFunctors.
		enableItemTooltip(combo, ObjectFunctors.<Object> stringValueOf());
	}

	/**
	 * Enable the "item tooltip" feature, using {@code asStringFunctor} to
	 * produce the tooltip text of an item.
	 * 
	 * @param combo
	 *            the combo whose tooltip reflects that of the selected item
	 * @param asStringFunctor
	 *            a function that converts one item to its tooltip text
	 */
	public static void enableItemTooltip(JComboBox combo, Function<Object, String> asStringFunctor) {

		// Falls back to a DefaultListCellRenderer so that the wrapping renderer always has a
		// delegate.
		ListCellRenderer orig = combo.getRenderer();
		if (null == orig) {
			orig = new DefaultListCellRenderer();
		}

		// No matter what is previous renderer, wrap it to show "tooltip as
		// value".
		combo.setRenderer(ListCellRenderers.valueAsTooltipRenderer(orig, asStringFunctor));

		// When this method gets called on the fly, we want to get the effect
		// immediately.
		Object selected = combo.getSelectedItem();
		if (null != selected) {
			// This first tooltip is set as returned by the functor, whereas later selections go
			// through Components.lineWrapTooltip in ItemTooltipHook.
			combo.setToolTipText(asStringFunctor.apply(selected));
		}

		// A new item listener is added on every call of this method.
		combo.addItemListener(new ItemTooltipHook(combo, asStringFunctor));
	}

	/**
	 * Item listener that recomputes the combo tooltip from the newly selected item.
	 */
	private static class ItemTooltipHook implements ItemListener {
		private JComboBox combo;
		private Function<Object, String> asStringFunctor;

		public ItemTooltipHook(JComboBox combo, Function<Object, String> asStringFunctor) {
			this.combo = combo;
			this.asStringFunctor = asStringFunctor;
		}

		@Override
		public void itemStateChanged(ItemEvent evt) {
			// A selection change also fires DESELECTED for the outgoing item; ignoring it stops
			// that item's text from overwriting the new tooltip.
			if (ItemEvent.SELECTED == evt.getStateChange()) {
				combo.setToolTipText(Components.lineWrapTooltip(combo, asStringFunctor.apply(evt.getItem())));
			}
		}
	};

	// ////////////////////////////////////////////////////////////////////////
	// Suggestor
	// ////////////////////////////////////////////////////////////////////////

	public static void enableSuggestor(JComboBox combo) {
		// Assumes an editable combo whose editor component is a JTextField; any other editor
		// component fails this cast with ClassCastException.
		JTextField textField = (JTextField) combo.getEditor().getEditorComponent();

		Object obj = combo.getClientProperty(ComboBoxClientProperty.SUGGESTOR);
		if (obj instanceof ComboSuggestor) {
			textField.removeKeyListener((ComboSuggestor) obj);
		}

		ComboSuggestor suggestor = new ComboSuggestor(combo);
		textField.addKeyListener(suggestor);
		combo.putClientProperty(ComboBoxClientProperty.SUGGESTOR, suggestor);
	}

	public static Object findElementByText(JComboBox combo) {
		final JTextField textField = (JTextField) combo.getEditor().getEditorComponent();
		return findElementByText(combo, textField.getText());
	}

	/**
	 * Returns the first model element whose string form equals the text, ignoring case (both sides
	 * are lowercased with Locale.US); a null element is compared as "". For example, text "apple"
	 * finds an element "Apple". A null text returns null, and so does a text that matches no
	 * element.
	 */
	public static Object findElementByText(JComboBox combo, String text) {
		if (null == text) {
			return null;
		}

		text = text.toLowerCase(Locale.US);
		final ComboBoxModel comboModel = combo.getModel();
		final int numItems = comboModel.getSize();
		for (int index = 0; index < numItems; ++index) {
			final Object element = comboModel.getElementAt(index);
			if (Objects.firstNonNull(element, "").toString().toLowerCase(Locale.US).equals(text)) {
				return element;
			}
		}

		return null;
	}

	/**
	 * Key listener on the combo's text field that filters the model into a SuggestorPopup on each
	 * text change and commits the chosen value back to the combo.
	 */
	private static class ComboSuggestor extends KeyAdapter {
		/**
		 * Combo actions bound to arrow and page keys; they are removed while the suggestion popup
		 * is navigated so those keys move only the popup's selection.
		 */
		private static final List<String> NAVIGATE_ACTIONKEYS = ImmutableList.of("selectNext", "selectPrevious",
				"pageDownPassThrough", "pageUpPassThrough");

		private JComboBox combo;
		private JTextField textField;

		private SuggestorPopup suggestorPopup;

		/**
		 * Snapshot of the original navigation actions, taken at construction, so that
		 * setNavigateActionAvailable(true) can put them back.
		 */
		private Map<String, Action> navigateActionMap;

		public ComboSuggestor(JComboBox combo) {
			this.combo = combo;
			initialize();
		}

		private void initialize() {
			textField = (JTextField) combo.getEditor().getEditorComponent();

			suggestorPopup = new SuggestorPopup();
			// JPopupMenu fires willBecomeInvisible on every hide, so every hide runs
			// commitSuggest, including the Escape path in keyReleased and the mouse handlers.
			suggestorPopup.addPopupMenuListener(new PopupMenuListener() {
				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
					commitSuggest();
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent evt) {
				}
			});

			navigateActionMap = Maps.newHashMapWithExpectedSize(NAVIGATE_ACTIONKEYS.size());
			for (String actionKey : NAVIGATE_ACTIONKEYS) {
				navigateActionMap.put(actionKey, combo.getActionMap().getParent().get(actionKey));
			}
		}

		private void setNavigateActionAvailable(boolean available) {
			if (available) {
				for (Map.Entry<String, Action> entry : navigateActionMap.entrySet()) {
					combo.getActionMap().getParent().put(entry.getKey(), entry.getValue());
				}
			} else {
				for (String key : navigateActionMap.keySet()) {
					combo.getActionMap().getParent().remove(key);
				}
			}
		}

		/**
		 * Prefers the row highlighted in the popup; otherwise it accepts only an exact
		 * case-insensitive match of the typed text, and it leaves the combo unchanged when neither
		 * exists.
		 */
		private void commitSuggest() {
			// If some value in current list is selected, commit it.
			final Object selectedValue = suggestorPopup.getSelectedValue();
			if (null != selectedValue) {
				updateText(selectedValue);
			} else {
				// Otherwise, try to find an existing value with the filter text.
				final Object obj = findElementByText(combo, textField.getText());
				if (null != obj) {
					updateText(obj);
				}
			}
		}

		/**
		 * Selects the value in the combo, resyncs the text only when it differs, and restores the
		 * navigation actions that showSuggestorPopup removed.
		 */
		private void updateText(Object selectedValue) {
			combo.setSelectedItem(selectedValue);

			final String newText = Objects.firstNonNull(selectedValue, "").toString();
			if (!textField.getText().equals(newText)) {
				textField.setText(newText);
			}

			setNavigateActionAvailable(true);
		}

		/**
		 * Field text captured in keyPressed, before the key takes effect, so keyReleased can tell
		 * whether the text changed.
		 */
		private String before = "";

		@Override
		public void keyPressed(final KeyEvent evt) {
			before = textField.getText();

			final int keyCode = evt.getKeyCode();
			// When ENTER key is pressed, commit the selection immediately.
			if (KeyEvent.VK_ENTER == keyCode) {
				// keyReleased also calls commitPopup on Enter; the second call does nothing
				// because the first one hid the popup.
				commitPopup();
			}
		}

		@Override
		public void keyReleased(final KeyEvent evt) {
			final int keyCode = evt.getKeyCode();

			if (KeyEvent.VK_BACK_SPACE == keyCode) {
				showSuggestorPopup();
			} else if (KeyEvent.VK_DOWN == keyCode || KeyEvent.VK_PAGE_DOWN == keyCode) {
				updateSelectedIndex(true);
			} else if (KeyEvent.VK_UP == keyCode || KeyEvent.VK_PAGE_UP == keyCode) {
				updateSelectedIndex(false);
			} else if (KeyEvent.VK_ESCAPE == keyCode) {
				setNavigateActionAvailable(true);
				suggestorPopup.setVisible(false);
			} else if (KeyEvent.VK_ENTER == keyCode) {
				commitPopup();
			}
			// Otherwise, when the text get changed, start searching if that
			// seems to be text changing.
			else if (!textField.getText().equalsIgnoreCase(before)) {
				showSuggestorPopup();
			}
		}

		private void commitPopup() {
			if (suggestorPopup.isVisible()) {
				commitSuggest();

				suggestorPopup.setVisible(false);
			}
		}

		/**
		 * When nothing is highlighted, any move selects row 0; otherwise it steps by one. For
		 * example, row 3 with Down gives 4. Page keys also move by one row. An index past either
		 * end is ignored by JList, so the selection stays where it is.
		 */
		private void updateSelectedIndex(boolean topDown) {
			if (suggestorPopup.isVisible()) {
				setNavigateActionAvailable(false);

				int lastSelectedIndex = suggestorPopup.getSelectedIndex();
				if (lastSelectedIndex < 0) {
					lastSelectedIndex = 0;
				} else if (topDown) {
					lastSelectedIndex++;
				} else {
					lastSelectedIndex--;
				}
				suggestorPopup.setSelectedIndex(lastSelectedIndex);
			} else {
				// With no suggestion popup showing, an arrow key opens the combo's own list and
				// preselects an exact match of the typed text.
				showOriginalPopup();
			}
		}

		private void showOriginalPopup() {
			setNavigateActionAvailable(true);

			combo.showPopup();

			final Object obj = findElementByText(combo, textField.getText());
			if (null != obj) {
				combo.setSelectedItem(obj);
			}
		}

		/**
		 * Matches each element's string form (null as "") against a wildcard predicate built from
		 * the current text and keeps the model order. An empty result still shows the popup.
		 */
		private void showSuggestorPopup() {
			setNavigateActionAvailable(false);

			final List<Object> elements = Lists.newArrayList();
			final Predicate<Object> matcher = Wildcards.wildcardMatcher(textField.getText());
			for (int i = 0; i < combo.getModel().getSize(); ++i) {
				final Object element = combo.getModel().getElementAt(i);
				if (matcher.apply(Objects.firstNonNull(element, "").toString())) {
					elements.add(element);
				}
			}

			suggestorPopup.reset(elements);
			Popups.showAligned(suggestorPopup, textField);
		}

		/**
		 * Focus-less popup that holds a single-selection JList inside a scroll pane; pointer
		 * movement highlights a row and a click or release commits it.
		 */
		private class SuggestorPopup extends JPopupMenu {
			private JList list;
			private JScrollPane scroller;

			private DefaultListModel listModel;

			public SuggestorPopup() {
				this.setBorder(BorderFactory.createEmptyBorder());
				// Not focusable, so keyboard focus stays in the text field and typing continues
				// while the popup is open.
				this.setFocusable(false);

				listModel = new DefaultListModel();
				list = new JList(listModel);
				list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				scroller = buildScroller(list);
				add(scroller);

				list.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent evt) {
						updateText(list.getSelectedValue());
						setVisible(false);
					}

					@Override
					public void mouseReleased(MouseEvent evt) {
						updateText(list.getSelectedValue());
						setVisible(false);
					}

					// Highlighting the row under the pointer on enter and move means the release
					// handler commits the row the user is pointing at.
					@Override
					public void mouseEntered(MouseEvent evt) {
						final int index = list.locationToIndex(evt.getPoint());
						list.setSelectedIndex(index);
					}
				});
				list.addMouseMotionListener(new MouseMotionAdapter() {
					@Override
					public void mouseMoved(MouseEvent evt) {
						final int index = list.locationToIndex(evt.getPoint());
						list.setSelectedIndex(index);
					}
				});
			}

			public void reset(List<Object> elements) {
				listModel.removeAllElements();
				for (Object element : elements) {
					listModel.addElement(element);
				}

				// Clamps the visible height to between 2 and 8 rows; for example, 0 matches give 2
				// rows and 20 matches give 8.
				int visibleRowCount = elements.size();
				if (visibleRowCount > 8) {
					visibleRowCount = 8;
				} else if (2 > visibleRowCount) {
					visibleRowCount = 2;
				}
				list.setVisibleRowCount(visibleRowCount);
				// Fixes the list width to the text field's current width so the popup lines up
				// with the field.
				list.setFixedCellWidth(textField.getSize().width);

				reloadScroller();

				invalidate();
				pack();
			}

			public void setSelectedIndex(int index) {
				list.setSelectedIndex(index);
				list.ensureIndexIsVisible(index);
			}

			public int getSelectedIndex() {
				return list.getSelectedIndex();
			}

			public Object getSelectedValue() {
				return list.getSelectedValue();
			}

			private void reloadScroller() {
				remove(scroller);
				scroller = buildScroller(list);
				add(scroller);
			}

			@SuppressWarnings("rawtypes")
			private JScrollPane buildScroller(JList list) {
				return new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			}
		}
	}

	/**
	 * Alternative suggestor that swaps the combo's model for a filtered DefaultComboBoxModel. It
	 * filters a copy of the items taken when it is constructed.
	 */
	private static class ComboSuggestor2 extends KeyAdapter {
		private final JComboBox combo;
		private final Vector<Object> items = new Vector<Object>();
		private boolean shouldHide = false;

		public ComboSuggestor2(JComboBox combo) {
			this.combo = combo;
			for (int i = 0; i < this.combo.getModel().getSize(); ++i) {
				items.addElement(this.combo.getItemAt(i));
			}
		}

		@Override
		public void keyTyped(final KeyEvent evt) {
			// keyTyped runs before the character reaches the document, so the text is read in a
			// later event, after the edit.
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					String text = ((JTextField) evt.getSource()).getText();
					if (text.isEmpty()) {
						// Empty text restores the full snapshot and hides the popup.
						setSuggestionModel(combo, new DefaultComboBoxModel<Object>(items), "");
						combo.hidePopup();
					} else {
						final ComboBoxModel model = getSuggestedModel(items, text);
						// shouldHide is set by keyPressed for Enter or Escape and keeps the popup
						// closed for that keystroke.
						if (0 == model.getSize() || shouldHide) {
							combo.hidePopup();
						} else {
							setSuggestionModel(combo, model, text);
							combo.showPopup();
						}
					}
				}
			});
		}

		@Override
		public void keyPressed(final KeyEvent evt) {
			final JTextField textField = (JTextField) evt.getSource();
			final String text = textField.getText();
			shouldHide = false;
			switch (evt.getKeyCode()) {
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_ESCAPE:
				shouldHide = true;
				break;
			// Right arrow completes the text to the first item that starts with it,
			// case-sensitively; for example, "ap" becomes "apple" when that item comes first.
			case KeyEvent.VK_RIGHT:
				for (Object item : items) {
					final String str = Objects.firstNonNull(item, "").toString();
					if (str.startsWith(text)) {
						textField.setText(str);
						break;
					}
				}
				break;
			default:
				break;
			}
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		private static void setSuggestionModel(JComboBox combo, ComboBoxModel model, String text) {
			combo.setModel(model);
			// Clearing the selection stops the combo from replacing the editor text with a model
			// item; the typed text is then put back.
			combo.setSelectedIndex(-1);
			((JTextField) combo.getEditor().getEditorComponent()).setText(text);
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		private static ComboBoxModel getSuggestedModel(Vector<Object> items, String text) {
			final Predicate<Object> matcher = Wildcards.wildcardMatcher(text);
			final DefaultComboBoxModel model = new DefaultComboBoxModel();
			for (Object item : items) {
				// The predicate is applied to the item itself rather than to its string form.
				if (matcher.apply(item)) {
					model.addElement(item);
				}
			}

			return model;
		}
	}
}
