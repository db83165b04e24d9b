package com.beldatra.omc.cme.general.agg.swing;

import com.beldatra.omc.cme.general.agg.swing.Orientation.Compass;

import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;

/**
 * An entity that can represent a grouping context for overlay components. Each
 * overlay component is designed to be represented by a {@link JComponent}.
 */
public interface Overlayable {
    /**
     * Overlayers in stacking order.
     */
    List<JComponent> getOverlayers();

    void addOverlayer(JComponent overlayer);

    void addOverlayer(JComponent overlayer, Compass orient);

    /**
     * In OverlayPane an index of -1 appends; any other value is the position in the stacking
     * order.
     */
    void addOverlayer(JComponent overlayer, Compass orient, int index);

    void removeOverlayer(JComponent overlayer);

    Compass getOverlayerOrient(JComponent overlayer);

    void setOverlayerOrient(JComponent overlayer, Compass orient);

    Insets getOverlayInsets();

    void setOverlayInsets(Insets overlayInsets);

    void setOverlayVisible(boolean visible);
}
