/*
 * Panel showing a BitTable above a row of Set all, Unset all, OK and Cancel buttons. Set all and
 * Unset all change the table directly through setAll, while OK and Cancel only fire property
 * changes under two separate names, to which listeners subscribe through the add and remove
 * methods. upStyle must run before upHook and before any listener is added, since it creates the
 * buttons and the PropertyChangeSupport.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JPanel;

public class BitPane extends JPanel {
	private static final long serialVersionUID = 2185756914139016662L;

	private static String PROP_BITSET_CONFIRM = "prop.bitset.confirm";
	private static String PROP_BITSET_CANCEL = "prop.bitset.cancel";

	private BitTable table;
	private JButton setAllBtn, unsetAllBtn, okBtn, cancelBtn;
	private PropertyChangeSupport support;

	public BitPane(BitTable table) {
		this.table = table;

		upStyle();
		upHook();
	}

	public BitTable getTable() {
		return table;
	}

	private void upStyle() {
		setAllBtn = Buttons.createButton(Resource.getString("agg.swing.bitpane.button.setall"), 'S',
				Buttons.UnifiedButtonSize.W80H21);
		unsetAllBtn = Buttons.createButton(Resource.getString("agg.swing.bitpane.button.unsetall"), 'U',
				Buttons.UnifiedButtonSize.W80H21);
		okBtn = Buttons.createOkButton(Buttons.UnifiedButtonSize.W80H21);
		cancelBtn = Buttons.createCancelButton(Buttons.UnifiedButtonSize.W80H21);

		JPanel cmdPnl = new JPanel();
		cmdPnl.setLayout(new GridBagLayout());
		// Only the first cell takes extra width, and with the EAST anchor this pushes the button
		// group to the right edge; the 10-pixel gap after Unset all separates that pair from OK
		// and Cancel.
		cmdPnl.add(setAllBtn, GridBag.grid(0, 0).anchor(GridBagConstraints.EAST).weight(1.0, 0.0).insets(0, 0, 0, 4));
		cmdPnl.add(unsetAllBtn, GridBag.grid(1, 0).anchor(GridBagConstraints.EAST).insets(0, 0, 0, 10));
		cmdPnl.add(okBtn, GridBag.grid(2, 0).anchor(GridBagConstraints.EAST).insets(0, 0, 0, 4));
		cmdPnl.add(cancelBtn, GridBag.grid(3, 0).anchor(GridBagConstraints.EAST).insets(0, 0, 0, 0));

		// A read-only table hides the whole row, so neither confirm nor cancel can then be fired
		// from this panel.
		if (!table.isEditable()) {
			cmdPnl.setVisible(false);
		}

		setLayout(new GridBagLayout());
		add(table,
				GridBag.grid(0, 0).anchor(GridBagConstraints.CENTER).fill(GridBagConstraints.BOTH).weight(1.0, 1.0)
						.insets(6, 6, 3, 6));
		add(cmdPnl,
				GridBag.grid(0, 1).anchor(GridBagConstraints.SOUTH).fill(GridBagConstraints.HORIZONTAL).weight(1.0, 0.0)
						.insets(3, 6, 6, 6));

		// The table's width follows the button row's preferred width, measured after all four
		// buttons are added.
		table.setPreferredWidth(cmdPnl.getPreferredSize().width);

		support = new PropertyChangeSupport(this);
	}

	private void upHook() {
		setAllBtn.addActionListener(new ActionListener() {
			// Override
			public void actionPerformed(ActionEvent e) {
				table.setAll(true);
			}
		});
		unsetAllBtn.addActionListener(new ActionListener() {
			// Override
			public void actionPerformed(ActionEvent e) {
				table.setAll(false);
			}
		});
		okBtn.addActionListener(new ActionListener() {
			// Override
			public void actionPerformed(ActionEvent e) {
				// Old and new values differ on every click, so PropertyChangeSupport fires each
				// time instead of dropping the event as unchanged.
				support.firePropertyChange(PROP_BITSET_CONFIRM, false, true);
			}
		});
		cancelBtn.addActionListener(new ActionListener() {
			// Override
			public void actionPerformed(ActionEvent e) {
				support.firePropertyChange(PROP_BITSET_CANCEL, false, true);
			}
		});
	}

	public void addBitSetConfirmListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(PROP_BITSET_CONFIRM, listener);
	}

	public void removeBitSetConfirmListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(PROP_BITSET_CONFIRM, listener);
	}

	public void addBitSetCancelListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(PROP_BITSET_CANCEL, listener);
	}

	public void removeBitSetCancelListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(PROP_BITSET_CANCEL, listener);
	}
}
