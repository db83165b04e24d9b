/*
 * Shows a read-only summary of a list of bit entries in a text field, computed by the supplied
 * function, with an arrow button that opens a popup editor. The popup holds a BitPane around a
 * BitTable over the same model, so edits there change the bits this combo reports. Whenever the
 * popup is about to hide, through OK, Cancel or any other close, the text is recomputed from the
 * model. Cancel only hides the popup; nothing in this class restores earlier bit values.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Function;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicArrowButton;

public class BitCombo extends JPanel {
	private static final long serialVersionUID = 8811804354617047107L;

	private Function<List<BitEntry>, String> funcBitsToString;
	private BitTableModel model;

	private JTextField textField;
	private AbstractButton button;

	private BitPane pane;
	private JPopupMenu popup;

	public BitCombo(
			Function<List<BitEntry>, String> funcBitsToString) {
		this(funcBitsToString, null);
	}

	public BitCombo(
			Function<List<BitEntry>, String> funcBitsToString,
			List<BitEntry> bits) {
		this.funcBitsToString = funcBitsToString;

		// The model must exist before upStyle, which wraps it in the BitTable shown in the popup.
		model = new BitTableModel(bits);

		// upStyle creates the field, pane and popup that every other method uses; the text stays
		// empty until setBits, ready or a popup close fills it.
		upStyle();
	}

	public List<BitEntry> getBits() {
		return model.getBits();
	}

	public void setBits(List<BitEntry> bits) {
		model.setBits(bits);
		updateText();
	}

	/**
	 * Refreshes the text and opens the popup at once; the combo must be showing on screen, as the
	 * popup is placed relative to it.
	 */
	public void ready() {
		updateText();
		showPopup();
	}

	private void showPopup() {
		Dimension dim = pane.getPreferredSize();
		Rectangle bounds = getVisibleRect();
		// Right-aligns the popup one pixel inside the visible right edge and places it just below;
		// e.g. a visible rect at x 0 and width 200 with a 150-wide pane gives x 49.
		int x = bounds.x + bounds.width - dim.width - 1;
		int y = bounds.y + bounds.height;
		Rectangle rect = Popups.computePopupBounds(this, x, y, dim.width, dim.height);
		popup.show(this, rect.x, rect.y);
	}

	private void hidePopup() {
		popup.setVisible(false);
	}

	private void updateText() {
		textField.setText(funcBitsToString.apply(getBits()));
	}

	private void upStyle() {
		textField = new JTextField();
		textField.setEditable(false);
		textField.setBorder(null);
		textField.addMouseListener(new MouseAdapter() {
			// This flag is synced from the popup's visibility on each click, so a click shows a
			// hidden popup and hides a visible one.
			private boolean coin = false;

			private void togglePopup() {
				coin = !popup.isVisible();
				if (coin) {
					showPopup();
				} else {
					hidePopup();
				}
				coin = !coin;
			}

			// Override
			public void mouseClicked(MouseEvent evt) {
				togglePopup();
			}
		});
		button = new BasicArrowButton(BasicArrowButton.SOUTH);
		button.addActionListener(new ActionListener() {
			// Override
			public void actionPerformed(ActionEvent evt) {
				// The arrow always opens the popup; only a click on the text field toggles it.
				showPopup();
			}
		});

		setLayout(new BorderLayout());
		add(textField);
		add(button, BorderLayout.LINE_END);

		pane = new BitPane(new BitTable(model));
		pane.addBitSetConfirmListener(new PropertyChangeListener() {
			// Override
			public void propertyChange(PropertyChangeEvent evt) {
				hidePopup();
			}
		});
		pane.addBitSetCancelListener(new PropertyChangeListener() {
			// Override
			public void propertyChange(PropertyChangeEvent evt) {
				hidePopup();
			}
		});
		popup = new JPopupMenu();
		popup.add(pane);
		popup.addPopupMenuListener(new PopupMenuListener() {
			// Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
			}

			// Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
				updateText();
			}

			// Override
			public void popupMenuCanceled(PopupMenuEvent evt) {
			}
		});
	}

	public void addBitSetConfirmListener(PropertyChangeListener listener) {
		pane.addBitSetConfirmListener(listener);
	}

	public void removeBitSetConfirmListener(PropertyChangeListener listener) {
		pane.removeBitSetConfirmListener(listener);
	}

	public void addBitSetCancelListener(PropertyChangeListener listener) {
		pane.addBitSetCancelListener(listener);
	}

	public void removeBitSetCancelListener(PropertyChangeListener listener) {
		pane.removeBitSetCancelListener(listener);
	}
}
