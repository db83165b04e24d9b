package com.beldatra.omc.cme.general.agg.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Utility methods and classes for icons.
 */
public final class Icons {
    //
    // constructors
    //

    private Icons() {
        // nothing here...
    }

    //
    // public static methods
    //

    /**
     * The one shared icon of no size, to stand where there is no icon.
     */
    public static Icon emtpyIcon() {
        return EmptyIcon.SINGLETON;
    }

    /**
     * A gray copy of {@code icon}: each pixel takes its luminance (0.299 R + 0.587 G + 0.114 B)
     * and keeps its alpha.
     */
    public static ImageIcon createRgbGrayImageIcon(ImageIcon icon) {
        FilteredImageSource source = new FilteredImageSource(icon.getImage().getSource(), RgbGrayFilter.SINGLETON);
        return new ImageIcon(Toolkit.getDefaultToolkit().createImage(source));
    }

    //
    // nested types
    //

    private static enum EmptyIcon implements Icon {
        SINGLETON;

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // nothing to paint
        }

        @Override
        public int getIconWidth() {
            return 0;
        }

        @Override
        public int getIconHeight() {
            return 0;
        }
    }

    private static class RgbGrayFilter extends RGBImageFilter {
        private static final RgbGrayFilter SINGLETON = new RgbGrayFilter();

        private RgbGrayFilter() {
            // Each pixel is mapped on its own, so indexed images can be filtered in the color map.
            canFilterIndexColorModel = true;
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            int r = (rgb >> 16) & 0xff;
            int g = (rgb >> 8) & 0xff;
            int b = rgb & 0xff;
            int gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
            return (rgb & 0xff000000) | (gray << 16) | (gray << 8) | gray;
        }
    }

    /**
     * Icons painted one after another along an axis, with {@code gap} pixels between them. An
     * icon smaller than the compound across the axis is placed by the alignment for that
     * direction.
     */
    public static class CompoundIcon implements Icon {
        /**
         * The direction the icons follow one another in.
         */
        public static enum Axis {
            X;
        }

        /**
         * Alignments with the values of the same names in {@link Component}.
         */
        public static enum CommonAlignment {
            LEFT(Component.LEFT_ALIGNMENT),
            TOP(Component.TOP_ALIGNMENT);

            private final float value;

            private CommonAlignment(float value) {
                this.value = value;
            }
        }

        private int gap;
        private CommonAlignment alignmentY;
        private Icon[] icons;

        /**
         * Along the X axis, without gap, aligned left and top.
         */
        public CompoundIcon(Icon... icons) {
            this(Axis.X, 0, CommonAlignment.LEFT, CommonAlignment.TOP, icons);
        }

        /**
         * X is the only axis, and along it only {@code alignmentY} has room to act, since every
         * icon gets exactly its own width; {@code axis} and {@code alignmentX} change nothing.
         */
        public CompoundIcon(Axis axis, int gap, CommonAlignment alignmentX, CommonAlignment alignmentY,
                Icon[] icons) {
            this.gap = gap;
            this.alignmentY = alignmentY;
            this.icons = icons.clone();
        }

        @Override
        public int getIconWidth() {
            int width = 0;
            for (Icon icon : icons) {
                width += icon.getIconWidth();
            }
            // For example 16 px icons, three of them with gap 2, give 52.
            return width + gap * Math.max(0, icons.length - 1);
        }

        @Override
        public int getIconHeight() {
            int height = 0;
            for (Icon icon : icons) {
                height = Math.max(height, icon.getIconHeight());
            }
            return height;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int height = getIconHeight();
            for (Icon icon : icons) {
                int iconY = y + (int) ((height - icon.getIconHeight()) * alignmentY.value);
                icon.paintIcon(c, g, x, iconY);
                x += icon.getIconWidth() + gap;
            }
        }
    }
}
