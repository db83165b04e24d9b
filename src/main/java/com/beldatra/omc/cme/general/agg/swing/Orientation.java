/*
 * Holds the Compass enum, the nine anchor points (center plus eight directions) that OverlayPane
 * uses to place overlay components.
 */
package com.beldatra.omc.cme.general.agg.swing;

public final class Orientation {
    //
    // constructors
    //

    private Orientation() { }

    //
    // nested types
    //

    public enum Compass {
        CENTER,
        NORTH,
        NORTH_EAST,
        EAST,
        SOUTH_EAST,
        SOUTH,
        SOUTH_WEST,
        WEST,
        NORTH_WEST;
    }
}
