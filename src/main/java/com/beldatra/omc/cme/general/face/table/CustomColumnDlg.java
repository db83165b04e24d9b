/*
 * A modal dialog that lets the user choose which columns of a PagedTable are shown, using a check
 * tree built from the visible attributes of a MOC. The constructor first records which SQL column
 * names are on screen and the identifier of every model column, because building the tree reads
 * the first map to set each cell's initial check state. The tree nests each attribute under the
 * attribute named by its condition, and branch states are then worked out bottom-up. On OK the
 * tree is walked and each column's visibility is set on the table, while the names of unchecked
 * columns are collected for getInvisibleColumns.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.beldatra.iview.templates.filtertree.FilterTreeCell;
import com.beldatra.iview.templates.filtertree.FilterTreeTemplate;
import com.beldatra.iview.templates.pagedtable.ColumnInfo;
import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.iview.templates.pagedtable.PagedTableModel;
import com.beldatra.omc.cme.general.agg.swing.Buttons;
import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.agg.swing.GridBag;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.util.swing.CmeDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class CustomColumnDlg extends CmeDialog {
	private static final long serialVersionUID = 8066179757804754618L;

	/**
	 * Associated MOC.
	 */
	private Moc moc;

	/**
	 * {@link PagedTable} associated with the Moc.
	 */
	private PagedTable table;

	/**
	 * Map between the name and the identifier of all the columns of the
	 * {@link PagedTable}.
	 */
	private Map<String, Object> allIdentifierMap = Maps.newHashMap();

	/**
	 * Map between the name and the identifier of the visible columns of the
	 * {@link PagedTable}.
	 */
	private Map<String, Object> visibleIdentifierMap = Maps.newHashMap();

	/**
	 * Names of the columns left unchecked by the user.
	 */
	private List<String> invisibleCols = new LinkedList<String>();

	/**
	 * {@link FilterTreeTemplate} used to store and show the columns.
	 */
	private FilterTreeTemplate tree;

	/**
	 * Root node of the column tree, showing the MOC.
	 */
	private DefaultMutableTreeNode treeRoot;

	private JButton okBtn;

	private JButton cancelBtn;

	private boolean userConfirmed = false;

	/**
	 * Initialize the {@link CustomColumnDlg}.
	 * 
	 * @param moc
	 *            the {@link Moc} to associate with the dialog.
	 * @param table
	 *            the {@link PagedTable} to use and modify.
	 */
	public CustomColumnDlg(Moc moc, PagedTable table) {
		super(null, Resource.getString("Custom.Column"), true);
		this.moc = moc;
		this.table = table;

		TableModel tableModel = table.getModel();
		// The column-info lookups below need the PagedTableModel methods, so any other model fails
		// here.
		Preconditions.checkState(tableModel instanceof PagedTableModel,
				"A PagedTable without A PagedTableModel is NOT supported.");
		PagedTableModel pagedTableModel = (PagedTableModel) tableModel;

		TableColumnModel columnModel = table.getColumnModel();
		int end = columnModel.getColumnCount();
		for (int index = 0; index < end; index++) {
			TableColumn tableColumn = columnModel.getColumn(index);
			// The view's columns may be reordered or hidden, so the model index is used to find
			// each visible column's info.
			ColumnInfo info = pagedTableModel.getColumnInfo(tableColumn.getModelIndex());
			visibleIdentifierMap.put(info.getSqlColumnName(), tableColumn.getIdentifier());
		}

		int end1 = tableModel.getColumnCount();
		for (int index = 0; index < end1; index++) {
			ColumnInfo info = pagedTableModel.getColumnInfo(index);
			// The identifier comes from getKeys() at the model index, so that list must have an
			// entry for every model column.
			allIdentifierMap.put(info.getSqlColumnName(), table.getKeys().get(index));
		}

		// upStyle creates the buttons that upHook attaches listeners to, so this order is
		// required.
		upStyle();
		upHook();

		setSize(300, 500);
		setResizable(true);
		Components.centerToScreen(this);
	}

	/**
	 * Informs whether the {@link CustomColumnDlg} was confirmed or not by the
	 * user.
	 * 
	 * @return true if the user confirmed the operation, false otherwise.
	 */
	public boolean isUserConfirmed() {
		return userConfirmed;
	}

	private void upStyle() {
		List<Attribute> attributes = moc.getAttribute();
		treeRoot = new DefaultMutableTreeNode(new FilterTreeCell(CmeDisplayer.displayMoc(moc), 0));

		Map<String, DefaultMutableTreeNode> nodeMap = Maps.newHashMap();

		List<ColumnData> columns = Lists.newArrayListWithCapacity(attributes.size());

		// The first pass only creates nodes. Parents are attached in a second pass, so a parent
		// attribute listed after its child is still found.
		for (Attribute att : attributes) {

			if (!att.isVisible()) {
				continue;
			}

			ColumnData data = new ColumnData(att);
			columns.add(data);

			FilterTreeCell cell = buildTreeCell(data);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(cell);
			nodeMap.put(data.getColumnName(), node);
		}

		for (ColumnData data : columns) {
			String name = data.getColumnName();
			DefaultMutableTreeNode node = nodeMap.get(name);

			String parentName = data.getParentName();
			DefaultMutableTreeNode parentNode = treeRoot;
			// A parent name that is empty or names no visible attribute leaves the node directly
			// under the root.
			if (nodeMap.containsKey(parentName)) {
				parentNode = nodeMap.get(parentName);
			}
			parentNode.add(node);
		}

		// The root's state comes only from its direct children, not from its own cell. With no
		// children, both counts and the total are 0, so the root becomes checked (1).
		int childCnt = treeRoot.getChildCount();
		List<FilterTreeCell> cells = Lists.newArrayListWithCapacity(childCnt);
		for (int index = 0; index < childCnt; index++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeRoot.getChildAt(index);
			refreshTreeNode(child);
			FilterTreeCell cell = (FilterTreeCell) child.getUserObject();
			cells.add(cell);
		}

		refreshTreeBranchState(treeRoot, cells);

		tree = new FilterTreeTemplate();
		((DefaultTreeModel) tree.getModel()).setRoot(treeRoot);

		CmeFilterTreeEventHandler h = new CmeFilterTreeEventHandler(tree);
		tree.setTreeEventHandler(h);

		tree.expandAllNodes();

		okBtn = Buttons.createOkButton(Buttons.UnifiedButtonSize.W80H21);
		okBtn.setName("CustomColumnDlgOkButton");

		cancelBtn = Buttons.createCancelButton(Buttons.UnifiedButtonSize.W80H21);
		cancelBtn.setName("CustomColumnDlgCancelButton");

		JPanel cmdPnl = new JPanel();
		cmdPnl.setLayout(new GridBagLayout());
		cmdPnl.add(okBtn, GridBag.grid(0, 0).anchor(GridBagConstraints.EAST).weight(1.0, 0.0)
				.insets(0, 0, 0, 4));
		cmdPnl.add(cancelBtn, GridBag.grid(1, 0).anchor(GridBagConstraints.EAST).insets(0, 0, 0, 0));

		JPanel mainPane = new JPanel();
		mainPane.setLayout(new GridBagLayout());
		mainPane.add(new JScrollPane(tree), GridBag.grid(0, 1).anchor(GridBagConstraints.CENTER)
				.insets(6, 6, 2, 6).fill(GridBagConstraints.BOTH).weight(1.0, 1.0));
		mainPane.add(cmdPnl, GridBag.grid(0, 2).anchor(GridBagConstraints.EAST).insets(1, 6, 6, 6)
				.fill(GridBagConstraints.HORIZONTAL).weight(1.0, 0.0));

		setContentPane(mainPane);

		// Closing the window this way skips customColumns, so userConfirmed stays false.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	private void upHook() {
		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// customColumns still runs after dispose, within the same listener call.
				dispose();
				customColumns();
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
	}

	/**
	 * To confirm the changed settings of the PagedTable.
	 */
	protected void customColumns() {
		userConfirmed = true;

		// Clearing first keeps a second confirmation from adding names twice.
		invisibleCols.clear();
		// Only descendants of the root are visited, so the root cell itself is never applied.
		setColumnVisible((TreeNode) tree.getModel().getRoot());
	}

	private void refreshTreeNode(DefaultMutableTreeNode treeNode) {
		// Leaves keep the state buildTreeCell gave them.
		if (treeNode.isLeaf()) {
			return;
		}

		refreshTreeBranch(treeNode);
	}

	private void refreshTreeBranch(DefaultMutableTreeNode treeNode) {
		int childCnt = treeNode.getChildCount();
		List<FilterTreeCell> cells = Lists.newArrayListWithCapacity(childCnt + 1);
		for (int index = 0; index < childCnt; index++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeNode.getChildAt(index);
			refreshTreeNode(child);
			FilterTreeCell cell = (FilterTreeCell) child.getUserObject();
			cells.add(cell);
		}
		// The branch node's own cell is counted along with its children. For example, a checked
		// attribute with children in states 1 and 0 gives counts 2 all and 1 none out of 3, so it
		// becomes mixed (2).
		cells.add((FilterTreeCell) treeNode.getUserObject());

		refreshTreeBranchState(treeNode, cells);
	}

	// cell states: 1 = all checked, 0 = none checked, 2 = mixed
	private void refreshTreeBranchState(DefaultMutableTreeNode treeNode, List<FilterTreeCell> cells) {
		int allCnt = 0, noneCnt = 0;
		for (FilterTreeCell cell : cells) {
			if (cell.getState() == 1) {
				++allCnt;
			} else if (cell.getState() == 0) {
				++noneCnt;
			}
		}

		// A mixed cell counts as neither checked nor unchecked, so one mixed child always makes
		// the parent mixed.
		int totalCnt = cells.size();
		if (allCnt == totalCnt) {
			((FilterTreeCell) treeNode.getUserObject()).changeState(1);
		} else if (noneCnt == totalCnt) {
			((FilterTreeCell) treeNode.getUserObject()).changeState(0);
		} else {
			((FilterTreeCell) treeNode.getUserObject()).changeState(2);
		}
	}

	private FilterTreeCell buildTreeCell(ColumnData data) {
		FilterTreeCell cell = new FilterTreeCell(data);
		// A cell starts checked only when its attribute name matches the SQL name of a column
		// visible when the dialog opened.
		if (visibleIdentifierMap.containsKey(data.getColumnName())) {
			cell.changeState(1);
		} else {
			cell.changeState(0);
		}
		return cell;
	}

	/**
	 * Returns the list of invisible columns.
	 * 
	 * @return the list of invisible columns.
	 */
	public List<String> getInvisibleColumns() {
		return invisibleCols;
	}

	/**
	 * Applies the state of every node below the given node to the table
	 * columns.
	 * 
	 * @param node
	 *            the node whose descendants are applied.
	 */
	private void setColumnVisible(TreeNode node) {
		if (node == null) {
			return;
		}
		int childCount = node.getChildCount();
		for (int i = 0; i < childCount; i++) {
			TreeNode child = node.getChildAt(i);
			setOneColumnVisible(child);
			// The walk is pre-order, so a parent column is applied before its children.
			if (!child.isLeaf()) {
				setColumnVisible(child);
			}
		}
	}

	private void setOneColumnVisible(TreeNode node) {
		FilterTreeCell treeCell = ((FilterTreeCell) ((DefaultMutableTreeNode) node).getUserObject());
		Object obj = treeCell.getFilterObject();
		// The root cell holds the MOC's display name or the text set by setRootNodeName, and is
		// skipped here.
		if (!(obj instanceof ColumnData)) {
			return;
		}
		ColumnData data = (ColumnData) obj;
		int state = treeCell.getState();
		// Only fully unchecked cells pass 1. Checked and mixed cells both pass 0. A name missing
		// from allIdentifierMap gives a null identifier.
		if (state == 0) {
			table.setColumnVisible(allIdentifierMap.get(data.getColumnName()), 1);
			String name = data.getAttribute().getName();
			// Attributes with empty names change visibility but are not recorded.
			if (!name.isEmpty()) {
				invisibleCols.add(name);
			}
		} else {
			table.setColumnVisible(allIdentifierMap.get(data.getColumnName()), 0);
		}
	}

	/**
	 * You may want to change the displayed name of the root node to use the
	 * common code of this dialog.
	 * 
	 * @param rootName
	 *            the displayed name you want to use.
	 */
	public void setRootNodeName(String rootName) {
		// Replaces the root cell's filter object with the text, and the following nodeChanged call
		// makes the tree show the new name.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		if (null != root) {
			FilterTreeCell data = (FilterTreeCell) root.getUserObject();
			if (null != data) {
				data.setFilterObject(rootName);
			}
		}
		((DefaultTreeModel) tree.getModel()).nodeChanged(root);
	}
}
