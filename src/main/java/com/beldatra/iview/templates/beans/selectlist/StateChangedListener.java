package com.beldatra.iview.templates.beans.selectlist;

/**
 * Hears the check state of a row of a SelectList flip.
 */
public interface StateChangedListener {

    /**
     * Called after the check state of a row has flipped.
     *
     * @param index the row index
     */
    public void stateChanged(int index);
}
