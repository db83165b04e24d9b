/*
 * Checked exception that carries only a message string, with no cause.
 */
package com.beldatra.omc.cme.general.agg.swing;

public class IngVetoException extends Exception {

    private static final long serialVersionUID = -2390299577067583375L;

    public IngVetoException(String msg) {
        super(msg);
    }

}
