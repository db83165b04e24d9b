package com.beldatra.omc.cme.general.agg.swing;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Helpers for {@link TableColumnModelListener}.
 */
public final class TableColumnModelListeners {
    //
    // constructors
    //

    private TableColumnModelListeners() {
        // nothing here...
    }

    //
    // nested types
    //

    /**
     * A listener whose methods do nothing; subclasses override only the events they need.
     */
    public abstract static class TableColumnModelAdapter implements TableColumnModelListener {
        @Override
        public void columnAdded(TableColumnModelEvent evt) {
        }

        @Override
        public void columnRemoved(TableColumnModelEvent evt) {
        }

        @Override
        public void columnMoved(TableColumnModelEvent evt) {
        }

        @Override
        public void columnMarginChanged(ChangeEvent evt) {
        }

        @Override
        public void columnSelectionChanged(ListSelectionEvent evt) {
        }
    }
}
