package com.beldatra.omc.cme.general.face;

import java.util.EventListener;

/**
 * table listener.
 *
 */
public interface TableChangeListener extends EventListener {
    /**
     * listen table change.
     * @param e table change event
     * @throws Exception listener thrown exception
     */
    void tableChanged(TableChangeEvent e) throws Exception;
}
