package com.beldatra.iview.templates.textfield;

import java.util.EventListener;

/**
 * Hears invalid input being refused by a text field's document.
 */
public interface InputInvalidListener extends EventListener {

    /**
     * @param errorType the kind of error, as the firing document defines it
     * @param input the refused input
     */
    public void inputInvalid(int errorType, Object input);
}
