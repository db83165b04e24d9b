/*
 * A JList that works as a checklist: cells are drawn as checkboxes by CheckRenderer, and the
 * selection model turns a plain selection into a toggle. Each constructor installs both after the
 * superclass is built, so a click adds a row to the selection or removes it, and never replaces
 * the selection.
 */
package com.beldatra.iview.templates.beans;

import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;

public class JLFCheckList extends JList {

    private ToggleSelectionModel selectModel = new ToggleSelectionModel();

    private CheckRenderer render = new CheckRenderer();

    public JLFCheckList() {
        super();
        setSelectionModel(selectModel);
        setCellRenderer(render);
    }

    public JLFCheckList(Object[] listData) {
        super(listData);
        setSelectionModel(selectModel);
        setCellRenderer(render);
    }

    public JLFCheckList(Vector listData) {
        super(listData);
        setSelectionModel(selectModel);
        setCellRenderer(render);
    }

    public JLFCheckList(ListModel model) {
        super(model);
        setSelectionModel(selectModel);
        setCellRenderer(render);
    }

    private final class ToggleSelectionModel extends DefaultListSelectionModel {
        /** Creates new ToggleSelectionModel */
        public ToggleSelectionModel() {
        }

        /**
         * Only index0 decides the outcome: if it is already selected the whole range is removed,
         * otherwise the whole range is added. For a single click index0 equals index1, so only
         * that row flips.
         */
        public void setSelectionInterval(int index0, int index1) {
            if (isSelectedIndex(index0)) {
                super.removeSelectionInterval(index0, index1);
            } else {
                super.addSelectionInterval(index0, index1);
            }
        }
    }

}
