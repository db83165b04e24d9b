package com.beldatra.omc.cme.general.face;

/**
 * Implemented by objects that can report a help id.
 */
public interface MoHelpIdAvailable {
    /**
     * get help id if layered MO form class.
     * @return layered MO form class
     */
    String getHelpId();
}
