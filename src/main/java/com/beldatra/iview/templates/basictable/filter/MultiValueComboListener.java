/*
 * Callback that MultiValueCombo fires only after OK confirms a selection.
 */
package com.beldatra.iview.templates.basictable.filter;

interface MultiValueComboListener {
    public void valueChanged();
}
