package com.beldatra.iview.templates.textfield;

import java.util.EventListener;

/**
 * Hears whether the valid value of a text field differs from its former value, each time valid
 * input is checked.
 */
public interface ValueChangedListener extends EventListener {

    /**
     * @param changed whether the value differs from the former one
     */
    public void ValueChanged(boolean changed);
}
