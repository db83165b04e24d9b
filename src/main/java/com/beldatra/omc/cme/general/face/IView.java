package com.beldatra.omc.cme.general.face;

/**
 * Interception view behavior.
 *
 */
public interface IView {
    /**
     * when the view will dispose
     */
    void dispose();
    
    /**
     * clear view
     */
    void clear();
}
