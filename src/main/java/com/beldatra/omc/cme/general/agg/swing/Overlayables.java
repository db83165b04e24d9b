/*
 * Links a component to the Overlayable that holds it through a client property, and finds that
 * Overlayable from the component or any JComponent ancestor. repaintOverlayable uses this lookup.
 * OverlayTextField calls it on every repaint, so the whole holder is redrawn along with the field.
 */
package com.beldatra.omc.cme.general.agg.swing;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTextField;

public final class Overlayables {
    //
    // constructors
    //

    private Overlayables() { }

    //
    // nested types
    //

    private static enum OverlayableClientProperty {
        /**
         * A private enum constant as the property key cannot clash with keys that other code puts
         * on the same component.
         */
        OVERLAYABLE;
    }

    //
    // binding methods
    //

    public static Overlayable overlayableFor(JComponent comp) {
        // The walk stops at the first ancestor that is not a JComponent or at the top, and the
        // nearest linked ancestor wins.
        for (Container cur = comp; cur instanceof JComponent; cur = cur.getParent()) {
            JComponent jComp = (JComponent) cur;
            Object obj = jComp.getClientProperty(OverlayableClientProperty.OVERLAYABLE);
            if (obj instanceof Overlayable) {
                return (Overlayable) obj;
            }
        }

        return null;
    }

    public static void repaintOverlayable(JComponent comp) {
        Overlayable overlayable = overlayableFor(comp);
        // Only an Overlayable that is also a Component can be repainted; otherwise nothing
        // happens.
        if (overlayable instanceof Component) {
            ((Component) overlayable).repaint();
        }
    }

    public static void linkOverlayable(JComponent comp, Overlayable overlayable) {
        comp.putClientProperty(OverlayableClientProperty.OVERLAYABLE, overlayable);
    }

    public static void unlinkOverlayable(JComponent comp) {
        // Putting null removes the client property, so overlayableFor skips this component
        // afterwards.
        comp.putClientProperty(OverlayableClientProperty.OVERLAYABLE, null);
    }

    public static JTextField newOverlayTextField() {
        return new OverlayTextField();
    }

    //
    // nested types
    //

    private static class OverlayTextField extends JTextField {
        private static final long serialVersionUID = 9105201762529826102L;

        //
        // method overrides
        //

        @Override
        public void repaint(long tm, int x, int y, int width, int height) {
            super.repaint(tm, x, y, width, height);

            // The field's own repaint covers only its own area; repainting the holder also redraws
            // the components under and around it.
            Overlayables.repaintOverlayable(this);
        }
    }
}
