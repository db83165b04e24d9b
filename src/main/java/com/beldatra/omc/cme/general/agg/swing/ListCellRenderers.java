/*
 * Wraps any list cell renderer so that each cell it renders also shows its value's text as a
 * tooltip. The overloads fill in defaults (a DefaultListCellRenderer, then the
 * ObjectFunctors.stringValueOf functor) and all end in the private decorator class. For each cell,
 * the decorator lets the wrapped renderer build the component first and then sets or clears the
 * tooltip on it.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.beldatra.omc.cme.general.agg.pattern.ObjectFunctors;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class ListCellRenderers {
    //
    // constructors
    //

    private ListCellRenderers() { }

    //
    // public static methods
    //

    public static ListCellRenderer valueAsTooltipRenderer() {
        return valueAsTooltipRenderer(new DefaultListCellRenderer());
    }

    public static ListCellRenderer valueAsTooltipRenderer(ListCellRenderer renderer) {
        return valueAsTooltipRenderer(renderer, ObjectFunctors.stringValueOf());
    }

    public static ListCellRenderer valueAsTooltipRenderer(ListCellRenderer renderer,
                                                   Function<Object, String> asStringFunctor) {
        return new ValueAsTooltipRenderer(renderer, asStringFunctor);
    }

    //
    // nested types
    //

    private static class ValueAsTooltipRenderer implements ListCellRenderer {
        private ListCellRenderer delegate;
        private Function<Object, String> asStringFunctor;

        public ValueAsTooltipRenderer(ListCellRenderer delegate,
                                      Function<Object, String> asStringFunctor) {
            this.delegate = delegate;
            this.asStringFunctor = asStringFunctor;
        }

        //
        // method implementations for ListCellRenderer
        //

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {

            // The delegate renders first, so the cell's look is entirely its own; this class only
            // adds tooltip text on top.
            Component comp = delegate.getListCellRendererComponent(list,
                                                                   value,
                                                                   index,
                                                                   isSelected,
                                                                   cellHasFocus);
            // Components that are not JComponents have no tooltip text to set, so they are
            // returned unchanged.
            if (comp instanceof JComponent) {
                JComponent jcomp = (JComponent) comp;
                // Starting from null matters when the delegate hands back the same component for
                // every cell, as DefaultListCellRenderer does: a null value then clears the
                // tooltip left by the previous cell.
                String tooltip = null;
                if (null != value) {
                    // The functor's text is trimmed, and emptyToNull turns an empty result into
                    // null. For example, a value whose text is "   " passes null here rather than
                    // a blank string.
                    tooltip = Components.lineWrapTooltip(comp,
                                                         Strings.emptyToNull(asStringFunctor
                                                              .apply(value).trim()));
                }
                jcomp.setToolTipText(tooltip);
            }

            return comp;
        }
    }
}
