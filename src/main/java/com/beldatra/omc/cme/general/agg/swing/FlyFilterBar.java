/*
 * A filter bar built on TextBar, with a label holding a filter icon, a text field and a flat reset
 * button. FilteringHook listens to the field's document and action events. An edit updates the
 * reset button's icon and schedules applyFilter after filteringDelay ms through a single-shot
 * timer; Enter stops the timer and calls applyFilter at once. The reset button empties the text,
 * which goes through the same document path. Subclasses override applyFilter and read the text
 * with getFilteringText.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Strings;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
 * FlyFilterBar: Filter bar with text label and text field + reset button
 * 
 */
public class FlyFilterBar extends TextBar {

    private static final long serialVersionUID = -8313186767694518268L;

    private static final Icon ICON_FILTER = new ImageIcon(FlyFilterBar.class.getResource("flyfilter.png"));
    private static final Icon ICON_RESET = new ImageIcon(FlyFilterBar.class.getResource("flyfilter_reset.png"));

    private int filteringDelay = 200;
    private Icon filterIcon;
    private Icon resetIcon;

    private FilteringHook filteringHook;

    public FlyFilterBar() {
        setFilterIcon(ICON_FILTER);
        setResetIcon(ICON_RESET);
        getLabel().setOpaque(false);
        getTextField().setOpaque(false);
        getButton().setOpaque(false);
        // The children are transparent and take the field's background, so the whole bar looks
        // like one text field.
        setBackground(getTextField().getBackground());
        // The hook's timer starts with the current filteringDelay, but timingFiltering sets the
        // delay again on every edit, so a later setFilteringDelay still takes effect.
        filteringHook = new FilteringHook(this);
        getTextField().getDocument().addDocumentListener(filteringHook);
        getTextField().addActionListener(filteringHook);
        updateUI();
    }

    public int getFilteringDelay() {
        return filteringDelay;
    }

    public void setFilteringDelay(int filteringDelay) {
        // A value of 0 or less makes each edit call applyFilter at once, without the timer.
        this.filteringDelay = filteringDelay;
    }

    public String getFilteringText() {
        return getTextField().getText();
    }

    public void setFilteringText(String text) {
        getTextField().setText(text);
    }

    public Icon getFilterIcon() {
        return filterIcon;
    }

    public void setFilterIcon(Icon filterIcon) {
        this.filterIcon = filterIcon;
        getLabel().setIcon(filterIcon);
    }

    public Icon getResetIcon() {
        return resetIcon;
    }

    public void setResetIcon(Icon resetIcon) {
        // Only stored here: the button shows it after the next edit that leaves text in the field,
        // and sizes itself from it.
        this.resetIcon = resetIcon;
    }

    protected AbstractButton createButton() {
        return new ResetIconButton(this);
    }

    /**
     * Does nothing here. It runs after the delay that follows an edit, at once on Enter, or at
     * once on each edit when the delay is 0 or less.
     */
    protected void applyFilter() {
    }

    /**
     * ResetIconButton. for TextBar#Button, reset button.
     */
    private static class ResetIconButton extends JButton implements ActionListener {

        private static final long serialVersionUID = -3674545180144841861L;

        private FlyFilterBar flyFilterBar;

        public ResetIconButton(FlyFilterBar flyFilterBar) {
            this.flyFilterBar = flyFilterBar;
            setRequestFocusEnabled(false);
            setFocusable(false);
            addActionListener(this);
            setUI(new MetalButtonUI());
        }

        @Override
        public Dimension getPreferredSize() {
            // The preferred size is the reset icon's size even while no icon is shown, so the
            // layout does not shift when the icon appears; the reset icon must not be null.
            return new Dimension(flyFilterBar.getResetIcon().getIconWidth(), flyFilterBar.getResetIcon()
                .getIconHeight());
        }

        @Override
        public void updateUI() {
            super.updateUI();
            // Reapplied after every UI change, so the button stays a bare icon with no fill or
            // border.
            setOpaque(false);
            setContentAreaFilled(false);
            setBorderPainted(false);
            setBorder(BorderFactory.createEmptyBorder());
        }

        public void actionPerformed(ActionEvent evt) {
            // When the text was not empty, clearing it fires a document removal. FilteringHook
            // then hides this icon and schedules applyFilter.
            flyFilterBar.getTextField().setText("");
        }
    }

    /**
     * FilteringHook. Applies the filter on text changes (delayed) and on enter (at once).
     */
    private static class FilteringHook implements ActionListener, DocumentListener {

        private FlyFilterBar flyFilterBar;
        private Timer timer;

        public FilteringHook(FlyFilterBar flyFilterBar) {
            this.flyFilterBar = flyFilterBar;
            this.timer = new Timer(flyFilterBar.getFilteringDelay(), new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    FilteringHook.this.flyFilterBar.applyFilter();
                }
            });
        }

        public void actionPerformed(ActionEvent evt) {
            // Cancels any pending delayed run, so Enter does not lead to a second applyFilter
            // shortly after.
            if (null != timer) {
                timer.stop();
            }
            flyFilterBar.applyFilter();
        }

        public void insertUpdate(DocumentEvent evt) {
            timingFiltering();
        }

        public void removeUpdate(DocumentEvent evt) {
            timingFiltering();
        }

        public void changedUpdate(DocumentEvent evt) {
            timingFiltering();
        }

        private void timingFiltering() {
            String filteringText = flyFilterBar.getFilteringText();
            // The reset icon is shown only while there is text to clear.
            if (Strings.isNullOrEmpty(filteringText)) {
                flyFilterBar.getButton().setIcon(null);
            } else {
                flyFilterBar.getButton().setIcon(flyFilterBar.getResetIcon());
            }
            int filteringDelay = flyFilterBar.getFilteringDelay();
            if (0 < filteringDelay) {
                // The delay is read on every edit. A running timer is restarted, so fast typing
                // gives one applyFilter after the last key. For example, with 200 ms and keys at 0
                // and 100 ms, the filter runs at about 300 ms.
                timer.setInitialDelay(filteringDelay);
                if (timer.isRunning()) {
                    timer.restart();
                } else {
                    timer.setRepeats(false);
                    timer.start();
                }
            } else {
                flyFilterBar.applyFilter();
            }
        }

    }
}
