package com.beldatra.omc.cme.general.agg.swing.table;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilities for table cell renderers.
 */
public final class TableCellRenderers {

    private TableCellRenderers() {
    }

    /**
     * Get a table cell renderer that displays value's toString as tooltip.
     * 
     * @return a renderer
     */
    public static TableCellRenderer valueAsTooltipRenderer() {
        return valueAsTooltipRenderer(new DefaultTableCellRenderer());
    }

    /**
     * Generate a table cell renderer that displays value's toString as tooltip.
     * 
     * @param renderer
     *            base renderer to generate component
     * @return a renderer
     */
    public static TableCellRenderer valueAsTooltipRenderer(
            TableCellRenderer renderer) {
        // The base renderer builds the component and the tooltip is set on it afterwards.
        return contextRenderer(renderer, ValueAsTooltipRendering.SINGLETON);
    }

    /**
     * Generate a context table cell renderer.
     * 
     * @param delegate
     *            base renderer to generate component
     * @param contextFunc
     *            function that renders the cell context and returns the
     *            component to render
     * @return a table cell renderer
     */
    public static TableCellRenderer contextRenderer(
            TableCellRenderer delegate,
            Function<TableCellRendererContext, Component> contextFunc) {
        return new ContextTableCellRenderer(delegate, contextFunc);
    }

    /**
     * Render for context use base renderer.
     * 
     * @param context
     *            context to render
     * @return rendered component
     */
    public static Component defaultRendering(TableCellRendererContext context) {
        return DefaultRendering.SINGLETON.apply(context);
    }

    /**
     * Render for context use base renderer and set value's toString value as
     * component's tooltip.
     * 
     * @param context
     *            context to render
     * @return rendered component
     */
    public static Component valueAsTooltipRendering(
            TableCellRendererContext context) {
        return ValueAsTooltipRendering.SINGLETON.apply(context);
    }

    /**
     * Stateless, so one shared instance serves every renderer.
     */
    private static enum ValueAsTooltipRendering implements
            Function<TableCellRendererContext, Component> {
        SINGLETON;

        @Override
        public Component apply(TableCellRendererContext context) {
            Component comp = DefaultRendering.SINGLETON.apply(context);

            // Components that are not JComponents cannot hold a tooltip and are returned
            // unchanged.
            if (comp instanceof JComponent) {
                JComponent jcomp = (JComponent) comp;

                // Null gives "", and whitespace-only text trims to "" and becomes null, so the
                // tooltip is removed. For example, " abc " shows "abc" and " " shows none.
                Object value = Objects.firstNonNull(context.getValue(), "");
                String tooltip = Strings.emptyToNull(value.toString().trim());
                jcomp.setToolTipText(tooltip);
            }
            return comp;
        }

    }

    private static enum DefaultRendering implements
            Function<TableCellRendererContext, Component> {
        SINGLETON;

        @Override
        public Component apply(TableCellRendererContext context) {
            // The context's values are passed in JTable's argument order, with hasFocus before row
            // and column.
            Component comp = context.getRenderer().getTableCellRendererComponent(
                    context.getTable(), context.getValue(),
                    context.isSelected(), context.isFocused(),
                    context.getRow(), context.getColumn());
            return comp;
        }

    }

    private static class ContextTableCellRenderer implements TableCellRenderer {

        private TableCellRenderer delegate;
        private Function<TableCellRendererContext, Component> contextFunc;

        public ContextTableCellRenderer(TableCellRenderer delegate,
                Function<TableCellRendererContext, Component> contextFunc) {
            this.delegate = delegate;
            this.contextFunc = contextFunc;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // A new context is built on every call and always carries the delegate given at
            // construction.
            return contextFunc.apply(new DefaultTableCellRendererContext(table,
                    row, column, value, isSelected, hasFocus, delegate));
        }

    }

    /**
     * Returns a {@link TableCellRenderer} that uses a {@link JProgressBar} for
     * percentage display.
     * 
     * @return renderer that uses progress-bar
     */
    public static TableCellRenderer progressRenderer() {
        return new ProgressTableCellRenderer();
    }

    private static class ProgressTableCellRenderer implements TableCellRenderer {

        private static final Logger LOGGER = LoggerFactory.getLogger(ProgressTableCellRenderer.class);

        /**
         * One bar is shared by every cell this renderer paints. Each call overwrites its value,
         * string and tooltip before returning it.
         */
        private JProgressBar progressBar = new JProgressBar(JProgressBar.HORIZONTAL,
                0, 100);

        public ProgressTableCellRenderer() {
            progressBar.setStringPainted(true);
            progressBar.setBorderPainted(false);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // A null value becomes "", which fails to parse and shows 0%.
            String strValue = String.valueOf(Objects.firstNonNull(value, ""));
            // Only one trailing "%" is removed. "45%" gives 45, but "45%%" and "45.5" fail to
            // parse and give 0.
            if (strValue.endsWith("%")) {
                strValue = strValue.substring(0, strValue.length() - 1);
            }
            int progress = 0;
            try {
                progress = Integer.parseInt(strValue);
            } catch (Exception ex) {
                LOGGER.warn("FAILED to parse table cell value as progress {}",
                        value);
            }
            // Clamped to the bar's 0..100 range, so 150 shows 100% and -5 shows 0%. The text shows
            // the clamped number, not the cell value.
            if (progress > 100) {
                progress = 100;
            } else if (progress < 0) {
                progress = 0;
            }
            progressBar.setValue(progress);
            progressBar.setString(progress + "%");
            progressBar.setToolTipText(progress + "%");
            return progressBar;
        }

    }
}
