/*
 * Checks that an OverlayPane places an overlayer added before any master layer once the master is
 * set and the pane gets its bounds.
 */
package com.beldatra.omc.cme.general.agg.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Overlayers placed over the master layer.
 */
public class OverlayPaneTest {

    @Test
    public void anOverlayerAddedBeforeTheMasterIsPlacedOnceTheMasterIsSet() {
        OverlayPane pane = new OverlayPane();
        JLabel hint = new JLabel("hint");
        hint.setSize(hint.getPreferredSize());
        pane.addOverlayer(hint, Orientation.Compass.WEST);
        // The master layer comes after the overlayer, and the bounds come last.
        pane.setMasterLayer(new JTextField());
        pane.setBounds(0, 0, 200, 40);
        // WEST puts the overlayer at the left edge, centred vertically: in a pane 40 high its top
        // is (40 - height) / 2, and it keeps its preferred size.
        assertEquals(new Rectangle(0, (40 - hint.getHeight()) / 2, hint.getWidth(), hint.getHeight()), hint.getBounds());
    }
}
