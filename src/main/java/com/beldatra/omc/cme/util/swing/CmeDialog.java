/*
 * Dialog that is modal by default and disposes itself on close. Escape is bound through
 * Dialogs.enableEscToAction to a listener that forwards to escAction. By default escAction
 * disposes the window, and registerEscAction can replace it. Escape is ignored while the close
 * operation is DO_NOTHING_ON_CLOSE. On dispose, the dialog may also clear one entry in the
 * look-and-feel's shared table action map.
 */
package com.beldatra.omc.cme.util.swing;

import com.beldatra.omc.cme.general.agg.swing.Dialogs;
import com.beldatra.omc.cme.general.agg.swing.Windows;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JDialog;
import javax.swing.UIManager;

public class CmeDialog extends JDialog {

	private static final long serialVersionUID = -4187182269722149714L;

	public CmeDialog() {
		this(null, "", true);
	}

	public CmeDialog(String title) {
		this(null, title, true);
	}

	public CmeDialog(Window window, String title, boolean modal) {
		// true maps to DEFAULT_MODALITY_TYPE, which is application-modal, and false maps to
		// MODELESS.
		super(window, title, modal ? DEFAULT_MODALITY_TYPE
				: Dialog.ModalityType.MODELESS);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		Dialogs.enableEscToAction(this, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The close operation is read at each key press, so a later
				// setDefaultCloseOperation call still takes effect.
				if (DO_NOTHING_ON_CLOSE == getDefaultCloseOperation()) {
					return;
				}
				// The null check covers registerEscAction(null), which makes Escape do nothing.
				if (null != escAction) {
					escAction.actionPerformed(evt);
				}
			}
		});
	}

	@Override
	public void dispose() {
		// The table action map is shared by all tables. The context-menu-key entry is cleared only
		// when its string form starts with the BeldatraTableUI class name.
		ActionMap tableActionMap = (ActionMap) UIManager.get("Table.actionMap");
		Action action = null == tableActionMap ? null : tableActionMap.get("ContextMenukey");
		// String.valueOf turns a missing map or entry into "null", so that case never reaches the
		// put.
		if (String.valueOf(action)
				.startsWith("com.beldatra.iview.framework.lookandfeel.BeldatraTableUI$ContextMenuKeyAction")) {
			tableActionMap.put("ContextMenukey", null);
		}
		super.dispose();
	}

	/**
	 * Runs after the JDialog super constructor but before the constructor body, so the Escape
	 * listener already has this default.
	 */
	private ActionListener escAction = Windows.disposeAction(this);

	/**
	 * Final, so subclasses cannot override it; each call replaces the earlier listener.
	 */
	public final void registerEscAction(ActionListener escAction) {
		this.escAction = escAction;
	}

}
