package com.beldatra.iview.templates.textfield;

import java.util.EventListener;

/**
 * Hears whether the input of a text field is valid, each time the input is checked.
 */
public interface InputValidListener extends EventListener {

    /**
     * @param valid whether the input is valid
     */
    public void inputValidChanged(boolean valid);
}
