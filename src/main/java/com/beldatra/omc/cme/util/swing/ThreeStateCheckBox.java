/*
 * Adds a third, partial state to a check box by swapping its icon between the all, none and part
 * images. The model's selected flag still holds only true or false. setPartiallySelected only
 * changes the icon, and isPartialySelected reads it back by identity. Any change of the selected
 * flag, whether by code or by a click, reaches the change listener, which restores the all or none
 * icon and so ends the partial state.
 */
package com.beldatra.omc.cme.util.swing;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ThreeStateCheckBox extends JCheckBox {
    private static final long serialVersionUID = 2956423280577448734L;
    /**
     * Loaded once per class from images beside this class; a missing file gives a null URL that
     * ImageIcon(URL) cannot accept, so class initialisation would fail.
     */
    private static final Icon allIcon = new ImageIcon(ThreeStateCheckBox.class.getResource("images/all.gif"));
    private static final Icon noneIcon = new ImageIcon(ThreeStateCheckBox.class.getResource("images/none.gif"));
    private static final Icon partIcon = new ImageIcon(ThreeStateCheckBox.class.getResource("images/part.gif"));

    public ThreeStateCheckBox(String text) {
        super(text);
        // The listener fires on every model change, including rollover and press. Only a change of
        // isSelected resets the icon, replacing the partial icon.
        addChangeListener(new StateChangeListener());
        setSelected(false);
        // setSelected(false) on an unselected box has already installed the none icon directly;
        // this event finds the flag equal to the listener's initial false and changes nothing.
        fireStateChanged();
    }

    public void setPartiallySelected() {
        // 状态为部分选中
        setIcon(partIcon);
    }

    /**
     * 查询当前控件状态是否为部分选中
     *
     * @return true-部分选中；false-非部分选中
     */
    public boolean isPartialySelected() {
        // Compares by reference with the shared partial icon, so another instance of the same
        // image does not count as partial.
        return (getIcon() == partIcon);
    }

    /**
     * 设置选中状态，状态变化为：none-all-none
     *
     * @param selected
     */
    @Override
    public void setSelected(boolean selected) {
        // When the flag already matches, super.setSelected would fire no change, so the icon is
        // set here; this is how setSelected clears a partial state. Otherwise the model change
        // reaches StateChangeListener, which sets the icon.
        if (selected) {
            if (isSelected()) {
                setCheckBoxIcon(selected);
            } else {
                super.setSelected(selected);
            }
        } else {
            if (isSelected()) {
                super.setSelected(selected);
            } else {
                setCheckBoxIcon(selected);
            }
        }
    }

    private class StateChangeListener implements ChangeListener {
        /**
         * Starts false, matching the box's initial state, so only real flips of the flag replace
         * the icon, not rollover or press events.
         */
        private boolean lastSelected;

        @Override
        public void stateChanged(ChangeEvent e) {
            boolean selected = isSelected();
            if (selected != lastSelected) {
                lastSelected = selected;
                setCheckBoxIcon(selected);
            }
        }

    }

    private void setCheckBoxIcon(boolean selected) {
        Icon icon = (selected ? allIcon : noneIcon);
        setIcon(icon);
    }
}
