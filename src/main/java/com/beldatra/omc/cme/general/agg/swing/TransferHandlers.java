package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Throwables;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Transfer handlers and transferables that offer both plain text and HTML.
 */
public final class TransferHandlers {
    //
    // constructors
    //

    private TransferHandlers() {
        // nothing here...
    }

    //
    // public static methods
    //

    /**
     * A copy-only handler for a text component: the selection goes out as its plain text and as
     * HTML written by the component's editor kit.
     */
    public static TransferHandler newPlainAndHtmlTransferHandler() {
        return new PlainAndHtmlTransferHandler();
    }

    public static Transferable newPlainAndHtmlTransferable(String plain, String html) {
        return new PlainAndHtmlTransferable(plain, html);
    }

    //
    // nested types
    //

    private static class PlainAndHtmlTransferHandler extends TransferHandler {
        private static final long serialVersionUID = 2316549387013870524L;

        @Override
        protected Transferable createTransferable(JComponent c) {
            JTextComponent text = (JTextComponent) c;
            int start = text.getSelectionStart();
            int end = text.getSelectionEnd();
            // Nothing selected, nothing to copy.
            if (start == end) {
                return null;
            }

            StringWriter html = new StringWriter();
            try {
                text.getUI().getEditorKit(text).write(html, text.getDocument(), start, end - start);
            }
            catch (IOException | BadLocationException ex) {
                throw Throwables.propagate(ex);
            }

            return newPlainAndHtmlTransferable(text.getSelectedText(), html.toString());
        }

        @Override
        public int getSourceActions(JComponent c) {
            return COPY;
        }
    }

    /**
     * HTML flavor first, so receivers that take the first supported flavor get the richer form.
     */
    private static class PlainAndHtmlTransferable implements Transferable {
        private static final DataFlavor[] FLAVORS = { DataFlavor.allHtmlFlavor, DataFlavor.stringFlavor };

        private String plain;
        private String html;

        public PlainAndHtmlTransferable(String plain, String html) {
            this.plain = plain;
            this.html = html;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return FLAVORS.clone();
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.allHtmlFlavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (DataFlavor.allHtmlFlavor.equals(flavor)) {
                return html;
            }
            if (DataFlavor.stringFlavor.equals(flavor)) {
                return plain;
            }

            throw new UnsupportedFlavorException(flavor);
        }
    }
}
