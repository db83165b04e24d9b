package com.beldatra.omc.cme.general.agg.swing;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * FocusTraversals: Swing focus manager utility, including focus traversal, etc.
 * 
 */
public final class FocusTraversals {

    private FocusTraversals() {
    }

    /**
     * Installs an application-wide key listener: while a button has focus, Left/Up and Right/Down
     * move focus to the previous or next button, wrapping round.
     */
    public static void setupArrowKeysFocusTraversal() {
        ArrowKeysFocusTraverser.SINGLETON.setup();
    }

    public static void teardownArrowKeysFocusTraversal() {
        ArrowKeysFocusTraverser.SINGLETON.teardown();
    }

    private static enum ArrowKeysFocusTraverser implements AWTEventListener {
        SINGLETON;

        public void setup() {
            Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
        }

        public void teardown() {
            Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        }

        public void eventDispatched(AWTEvent evt) {
            if (!(evt instanceof KeyEvent)) {
                return;
            }
            // The listener sees every key event, so it returns early unless a button has focus.
            Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (!(focusOwner instanceof AbstractButton)) {
                return;
            }
            AbstractButton button = ((AbstractButton) focusOwner);
            Container container = button.getParent();
            // A container that provides its own traversal policy keeps its own key handling.
            if (container.isFocusTraversalPolicyProvider()) {
                return;
            }
            KeyEvent keyEvt = (KeyEvent) evt;
            // only key pressed events of arrow keys are handled
            if (KeyEvent.KEY_PRESSED != keyEvt.getID()) {
                return;
            }
            switch (keyEvt.getKeyCode()) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
                traverse(button, false);
                break;
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                traverse(button, true);
                break;
            default:
                break;
            }
        }

        private void traverse(final AbstractButton button, boolean forward) {
            final Container container = button.getParent();
            // The container's policy is swapped only for this lookup; the finally block restores
            // it even if the lookup throws.
            boolean oldPolicyProvider = container.isFocusTraversalPolicyProvider();
            FocusTraversalPolicy oldPolicy = container.getFocusTraversalPolicy();
            try {
                traverseByButtonPanePolicy(container, button, forward);
            } finally {
                // restore the old policy after one traverse action
                container.setFocusTraversalPolicyProvider(oldPolicyProvider);
                container.setFocusTraversalPolicy(oldPolicy);
            }
        }

        private void traverseByButtonPanePolicy(Container container, AbstractButton button, boolean forward) {
            ButtonPaneFocusTraversalPolicy policy = new ButtonPaneFocusTraversalPolicy();
            // Ring mode wraps from the last button to the first and back.
            policy.setTraversalRing(true);
            // Alternative mode lets unselected buttons of a group be found; in common mode accept
            // rejects them.
            policy.setAlternativeTraversal(true);
            container.setFocusTraversalPolicyProvider(true);
            container.setFocusTraversalPolicy(policy);
            Component next = forward ? policy.getComponentAfter(container, button) : policy.getComponentBefore(
                container, button);
            // restore the alternative traversal policy to the old common one in order to keep next to right component
            policy.setAlternativeTraversal(false);
            button.getModel().setPressed(false);
            // focus to next button, only within the same button group
            if (next instanceof AbstractButton) {
                AbstractButton nextButton = (AbstractButton) next;
                ButtonGroup group = Buttons.getButtonGroup(nextButton);
                // Focus stays put when the neighbour belongs to another group, or only one of the
                // two is grouped.
                if (group != Buttons.getButtonGroup(button)) {
                    return;
                }
                // When the group already has a selection, focus and selection move together, as
                // with radio buttons. A group with nothing selected only moves focus.
                if (null != group && null != group.getSelection() && !nextButton.isSelected()) {
                    nextButton.setSelected(true);
                }
                // A neighbour that is not a button is skipped, and focus stays.
                next.requestFocusInWindow();
            }
        }
    }

    private static class ButtonPaneFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

        private static final long serialVersionUID = -618962737412700255L;

        private boolean traversalRing;
        private boolean alternativeTraversal;

        public boolean isAlternativeTraversal() {
            return alternativeTraversal;
        }

        public void setAlternativeTraversal(boolean alternativeTraversal) {
            this.alternativeTraversal = alternativeTraversal;
        }

        public boolean isTraversalRing() {
            return traversalRing;
        }

        public void setTraversalRing(boolean traversalRing) {
            this.traversalRing = traversalRing;
        }

        /**
         * In common mode only the selected button of a group is reachable, so Tab enters a group
         * once.
         */
        protected boolean accept(Component comp) {
            // in common traversal, a grouped button that is not the selected one is rejected
            if (!isAlternativeTraversal() && comp instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) comp;
                ButtonGroup group = Buttons.getButtonGroup(button);
                if (null != group && null != group.getSelection() && !button.isSelected()) {
                    return false;
                }
            }
            return super.accept(comp);
        }

        public Component getComponentAfter(Container container, Component comp) {
            Component after = super.getComponentAfter(container, comp);
            // if policy is not in alternative traversal mode, the default next component is used
            if (!isAlternativeTraversal()) {
                return after;
            } else {
                if (isTraversalRing()) {
                    // Ring: When reach the last component, the next is the first one
                    return (after == null ? getFirstComponent(container) : after);
                } else {
                    // Not ring: When reach the last component, the next is itself
                    Component lastComp = getLastComponent(container);
                    // When the container has no components, the superclass result is returned.
                    if (lastComp != null && comp == lastComp) {
                        return comp;
                    } else {
                        return after;
                    }
                }
            }
        }

        public Component getComponentBefore(Container container, Component comp) {
            Component before = super.getComponentBefore(container, comp);
            // if policy is not in alternative traversal mode, the default previous component is used
            if (!isAlternativeTraversal()) {
                return before;
            } else {
                if (isTraversalRing()) {
                    // Ring: When reach the first component, the previous is the last one
                    Component lastComp = getLastComponent(container);
                    // Falls back to null only when the container has no last component.
                    return (before == null && lastComp != null ? lastComp : before);
                } else {
                    // Not ring: When reach the first component, the previous is itself
                    if (comp == getFirstComponent(container)) {
                        return comp;
                    } else {
                        return before;
                    }
                }
            }
        }

    }

}
