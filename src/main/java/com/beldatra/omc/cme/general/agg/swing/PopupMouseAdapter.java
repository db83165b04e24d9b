package com.beldatra.omc.cme.general.agg.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A convenience MouseAdapter for handling pop-up (right-click) triggers. Simply
 * implement the showPopup method to react to the occurrence of a pop-up trigger.
 */
public abstract class PopupMouseAdapter extends MouseAdapter {
    //
    // method implementations for MouseAdapter
    //

    @Override
    public final void mousePressed(MouseEvent evt) {
        // Both press and release are checked because platforms differ on which of the two reports
        // the popup trigger.
        maybeShowPopup(evt);
    }

    @Override
    public final void mouseReleased(MouseEvent evt) {
        maybeShowPopup(evt);
    }

    private void maybeShowPopup(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            showPopup(evt);
        }
    }

    //
    // abstract methods
    //

    protected abstract void showPopup(MouseEvent evt);
}
