package com.beldatra.omc.cme.general.agg.swing;

import java.applet.Applet;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.SwingUtilities;

/**
 * FocusInOutTracker: Track the component where is currently focused in/out the current window.
 * 
 */
public abstract class FocusInOutTracker {

    private static final String PROP_PERMANENT_FOCUS_OWNER = "permanentFocusOwner";

    /**
     * Held weakly so the listener on the focus manager does not keep the component alive; once it
     * is collected, the next focus change removes the listener.
     */
    private WeakReference<Component> targetRef;
    private KeyboardFocusManager focusManager;
    private PropertyChangeListener focusOwnerChangeListener;

    private boolean focusIn;

    public FocusInOutTracker(Component target) {
        this(target, KeyboardFocusManager.getCurrentKeyboardFocusManager());
    }

    public FocusInOutTracker(Component target, KeyboardFocusManager focusManager) {
        this.targetRef = new WeakReference<Component>(target);
        this.focusManager = focusManager;
        this.focusOwnerChangeListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                notifyFocusInOut();
            }
        };
    }

    /**
     * Records the current state without calling focusGained or focusLost; only later changes are
     * reported.
     */
    public void setup() {
        // setup property change listener to the focus manager
        focusManager.addPropertyChangeListener(PROP_PERMANENT_FOCUS_OWNER, focusOwnerChangeListener);
        // check focus in manually first time
        focusIn = checkFocusIn();
    }

    /**
     * May run from inside the focus listener once the target is gone.
     */
    public void teardown() {
        focusManager.removePropertyChangeListener(PROP_PERMANENT_FOCUS_OWNER, focusOwnerChangeListener);
    }

    private void notifyFocusInOut() {
        Component target = targetRef.get();
        // if the instance is GCed, auto-tear-down the tracker
        if (null == target) {
            teardown();
            return;
        }
        // notify the focus-in or -out for tracked target by invoking
        boolean focusIn = checkFocusIn();
        // if the new state is same as the old one, nothing need to do
        if (this.focusIn == focusIn) {
            return;
            // set the new focus state
        } else {
            this.focusIn = focusIn;
            if (this.focusIn) {
                focusGained();
            } else {
                focusLost();
            }
        }
    }

    private boolean checkFocusIn() {
        Component target = targetRef.get();
        // if the instance is GCed, auto-tear-down the tracker
        if (null == target) {
            teardown();
            return false;
        }
        // focus checking is pretty same as focus traversal policy
        Component comp = focusManager.getPermanentFocusOwner();
        // Walk up from the focus owner: focus counts as in when the target is the owner or one of
        // its containers. The walk stops at the first window or parentless applet, and reaching
        // one means out.
        while (null != comp) {
            if (target == comp) {
                return true;
            } else if (comp instanceof Window || (comp instanceof Applet && null == comp.getParent())) {
                // if traversal to root, means reaching the top, the target is not focused currently
                if (comp == SwingUtilities.getRoot(target)) {
                    return false;
                } else {
                    break;
                }
            }
            // loop up to containers
            comp = comp.getParent();
        }

        return false;
    }

    public abstract void focusGained();

    public abstract void focusLost();

}
