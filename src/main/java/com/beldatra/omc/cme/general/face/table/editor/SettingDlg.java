/*
 * A fixed-size 200 by 200 modal dialog with a border layout that closes itself when Escape is
 * pressed. It registers a global key post-processor when it is built and removes it in dispose.
 * Because the Escape handler calls dispose, closing by key both unregisters the processor and
 * closes the dialog.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SettingDlg extends JDialog {
	private static final long serialVersionUID = -8714178684878824886L;
	private static final Logger logger = LoggerFactory.getLogger(SettingDlg.class);
	
	private transient KeyEventPostProcessor keyProcessor;

	public SettingDlg() {
		// Null owner, empty title and the modal flag; jbInit then widens modality to the whole
		// application.
		super((JDialog) null, "", true);

		try {
			jbInit();
		} catch (Exception e) {
			// Setup failures are logged at debug level only, so the constructor still returns a
			// dialog.
			logger.debug(e.getMessage(), e);
		}
	}

	private void jbInit() {
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setSize(200, 200);
		this.setResizable(false);
		this.setLayout(new BorderLayout());
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Close the dialog when Escape is pressed while it is showing
		keyProcessor = new KeyEventPostProcessor() {
			@Override
            public boolean postProcessKeyEvent(KeyEvent e) {
				// The processor sees keys from every window, so the isShowing check stops a hidden
				// but undisposed dialog from reacting to Escape typed elsewhere.
				if (e.getID() == KeyEvent.KEY_PRESSED && isShowing() && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					dispose();

					// Returning true marks the event consumed for later post-processors.
					return true;
				}

				return false;
			}
		};

		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(keyProcessor);
	}

	@Override
    public void dispose() {
		// Without this the processor would stay registered with the focus manager after the dialog
		// is gone.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(keyProcessor);

		super.dispose();
	}

}
