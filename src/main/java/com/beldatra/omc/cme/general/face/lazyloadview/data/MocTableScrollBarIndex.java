/*
 * Holds the vertical and horizontal scroll bar positions of a MOC table as a plain pair of ints,
 * both zero until set, with nothing beyond getters and setters.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.data;

public class MocTableScrollBarIndex {
    private int verticalScrollBarValue;
    private int horizontalScrollBarValue;

    public int getVerticalScrollBarValue() {
        return verticalScrollBarValue;
    }

    public void setVerticalScrollBarValue(int verticalScrollBarValue) {
        this.verticalScrollBarValue = verticalScrollBarValue;
    }

    public int getHorizontalScrollBarValue() {
        return horizontalScrollBarValue;
    }

    public void setHorizontalScrollBarValue(int horizontalScrollBarValue) {
        this.horizontalScrollBarValue = horizontalScrollBarValue;
    }
}
