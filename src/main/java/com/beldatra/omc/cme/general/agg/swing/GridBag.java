package com.beldatra.omc.cme.general.agg.swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * {@link GridBagConstraints} built by chaining, e.g.
 * {@code GridBag.grid(0, 1).anchor(GridBagConstraints.EAST).weight(1.0, 0.0).insets(0, 0, 0, 4)}.
 * Anything not set keeps the GridBagConstraints default.
 */
public class GridBag extends GridBagConstraints {
    private static final long serialVersionUID = 3420813165432918557L;

    //
    // constructors
    //

    private GridBag(int gridx, int gridy, int gridwidth, int gridheight) {
        this.gridx = gridx;
        this.gridy = gridy;
        this.gridwidth = gridwidth;
        this.gridheight = gridheight;
    }

    //
    // public static methods
    //

    /**
     * A one-cell constraint at column {@code gridx}, row {@code gridy}.
     */
    public static GridBag grid(int gridx, int gridy) {
        return new GridBag(gridx, gridy, 1, 1);
    }

    public static GridBag grid(int gridx, int gridy, int gridwidth, int gridheight) {
        return new GridBag(gridx, gridy, gridwidth, gridheight);
    }

    //
    // chaining methods
    //

    public GridBag anchor(int anchor) {
        this.anchor = anchor;
        return this;
    }

    public GridBag fill(int fill) {
        this.fill = fill;
        return this;
    }

    public GridBag weight(double weightx, double weighty) {
        this.weightx = weightx;
        this.weighty = weighty;
        return this;
    }

    public GridBag insets(int top, int left, int bottom, int right) {
        this.insets = new Insets(top, left, bottom, right);
        return this;
    }
}
