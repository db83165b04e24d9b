/*
 * Provides a Swing panel that finds model nodes matching a replacement map and applies those
 * replacements to the result rows the user checks. The find, find-all and replace buttons call
 * findNext, findAll and replaceAll. These use a FindReplaceProcessor and the shared
 * ReplaceParaData. Results fill a checked table with four fixed leading columns (check, operation
 * mark, MOC name, MOI key), and subclass hooks add further columns and per-row values. The find
 * buttons stay disabled until setReplaceData gets a non-empty replacement map. Selecting a row
 * asks the locator to navigate to that node.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.table.TableI18n;
import com.beldatra.omc.cme.general.face.wizard.CheckedTablePane;
import com.beldatra.omc.cme.general.i18n.I18nFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 跟查找、查找结果，查找动作处理相关的逻辑放在这里<br>
 * 后续如果要新增查找列，就需要重写下面几个方法：<br>
 * {@link #getAppendColumnNames()}列名<br>
 * 
 * {@link #getAppendRowData(XmlFoundData)}每一行数据<br>
 * {@link #getRowAttrName(String, String)}对应列名，获取字段中文名需要用到<br>
 * 
 */
public abstract class FindActionAndResultPanel extends JPanel implements Recyclable, XmlEditable {

	private static final long serialVersionUID = -4912025478445953054L;

	/**
	 * Per-instance logger keyed on the runtime class, so messages carry the concrete subclass
	 * name.
	 */
	private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());

	// 字符串常量
	private static final ScriptMgrI18n I18N = I18nFactory.getI18n(ScriptMgrI18n.class);
	private static final TableI18n TABLE_I18N = I18nFactory.getI18n(TableI18n.class);
	/**
	 * The order of these headers must match the COLUMN_* indices below and the order in which
	 * getRowData puts values into each row.
	 */
	private static final List<String> DEFAULT_COLUMN_NAMES = Lists.newArrayList(
			I18N.checked(), I18N.operation(), I18N.moc(), I18N.moi());

	// 下面这些数值是和列顺序一致，所以只要修改列名和列顺序，下面这些数值也要修改
	private static final int COLUMN_CHECK = 0;
	private static final int COLUMN_OPERATION = 1;
	private static final int COLUMN_MOC = 2;
	private static final int COLUMN_MOI = 3;

	/**
	 * Upper width limit passed to fitToContentWithMarginAndMaxWidth after every table refill.
	 */
	private static final int MAX_DEFAULT_DETAIL_COL_WIDTH = 350;

	// GUI 组件
	private JButton findNextBtn;
	private JButton findAllBtn;
	private JButton replaceBtn;
	private CheckedTablePane checkedRstPanel;
	private JLabel searchRstLabel;
	// 数据
	private XmlToBeFoundData data;
	/**
	 * Shared by the finder and by this panel for the editor, locator, attribute converter,
	 * splitter and tree refresher.
	 */
	private ReplaceParaData replacePara;

	// 处理器
	private FindReplaceProcessor finder;

	/**
	 * Only gates the replace button; it starts false until setEdit(true) is called.
	 */
	private boolean editable;

	/**
	 * The finder must exist before any button can fire. initComp must run before initGui, which
	 * lays out the components it creates. initListener runs last because it attaches to those
	 * components.
	 */
	public FindActionAndResultPanel(ReplaceParaData replacePara) {
		this.replacePara = replacePara;
		this.editable = false;
		this.finder = new FindReplaceProcessor(replacePara);
		initComp();
		initGui();
		initListener();
	}

	/** 初始化所有基础组件 */
	private void initComp() {
		findNextBtn = new JButton(I18N.find());
		findAllBtn = new JButton(I18N.findAll());
		replaceBtn = new JButton(I18N.replace());
		searchRstLabel = new JLabel(" ");
		// 初始化表格控件
		initTable();
		// All three buttons start disabled; setReplaceData enables the find buttons, and
		// updataReplacedBtnStatus decides the replace button.
		boolean enable = false;
		findNextBtn.setEnabled(enable);
		findAllBtn.setEnabled(enable);
		replaceBtn.setEnabled(enable);
	}

	/**
	 * 返回字段名，字段名之间的顺序必须和返回的每一行的数据顺序一致
	 */
	protected abstract List<String> getAppendColumnNames();

	private String[] getColumnNames() {
		// Copies the static list so appending the subclass columns never changes the shared
		// defaults.
		List<String> allName = Lists.newArrayList(DEFAULT_COLUMN_NAMES);
		allName.addAll(getAppendColumnNames());
		return allName.toArray(new String[allName.size()]);
	}

	/** 初始化结果表格控件 */
	private void initTable() {
		// Runs inside the superclass constructor, so the subclass's getAppendColumnNames is called
		// before the subclass's own fields are initialized and must not rely on them.
		checkedRstPanel = new CheckedTablePane(getColumnNames()) {
			private static final long serialVersionUID = -3032658180138576837L;

			@Override
			protected void valueChanged(Object newValue, int row, int col) {
				// Any cell edit, such as toggling a check box, re-evaluates whether replace may be
				// enabled.
				updataReplacedBtnStatus();
			}

			@Override
			protected JComponent createHeadComponent() {
				JComponent comp = super.createHeadComponent();
				JPanel headPanel = new JPanel(new BorderLayout());
				// Wraps the default head component with a 6-pixel empty margin and pins it to the
				// left.
				headPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
				headPanel.add(comp, BorderLayout.WEST);
				return headPanel;
			}

		};
		JTable table = checkedRstPanel.getTable();
		
		// 设置renderer改变显示内容(table中默认未渲染)
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 8975497651922588836L;

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
				// Rebuilds the full tree-node name, lets the editor convert it, then strips the
				// leading mark and MOC part. Example: mark CREATED, MOC "X", key "k=1" gives
				// "CREATEDX k=1"; after conversion the first "CREATEDX" is removed and the rest
				// trimmed. The operation cell of every row is expected to hold a MoiMark.
				if (column == COLUMN_MOI) {
					MoiMark mark = (MoiMark) table.getValueAt(row, COLUMN_OPERATION);
					String mocNeName = String.valueOf(table.getValueAt(row, COLUMN_MOC));
					String moiKeys = String.valueOf(table.getValueAt(row, COLUMN_MOI));
					String oriDspName = mark.name().concat(mocNeName).concat(" ").concat(moiKeys);
					String dspName = replacePara.getEditor().convertDspTreeNodeName(oriDspName);
					label.setText(dspName.replaceFirst(mark.name().concat(mocNeName), "").trim());
				}else if (column == COLUMN_OPERATION) {
					// The operation column stores the MoiMark enum and shows its localized text.
					label.setText(getMoiMark(value));
				} else {
					label.setText(String.valueOf(value));
				}
				return label;
			}
		});
		
	}

	/** 根据tablemodel的设置，得到修改标志的显示值 */
	private String getMoiMark(Object value) {
		// Values that are not a MoiMark, including null, are shown as String.valueOf(value).
		if(!(value instanceof MoiMark)) return String.valueOf(value);
		MoiMark mark = (MoiMark) value;
		switch (mark) {
		case CREATED:
			return TABLE_I18N.markAdded();
		case DELETED:
			return TABLE_I18N.markDeleted();
		case MODIFIED:
			return TABLE_I18N.markModified();
		default:
			// Any mark other than the three handled ones shows as an empty label.
			return "";
		}
	}

	/** 将各个控件排版摆好 */
	private void initGui() {
		// 查找按钮区,居中
		final JPanel btnPanel = new JPanel(new FlowLayout());
		btnPanel.add(findNextBtn);
		btnPanel.add(findAllBtn);
		btnPanel.add(replaceBtn);
		// Buttons go on top, the result table in the center and the result-count label at the
		// bottom.
		setLayout(new BorderLayout());
		add(btnPanel, BorderLayout.NORTH);
		add(checkedRstPanel, BorderLayout.CENTER);
		add(searchRstLabel, BorderLayout.SOUTH);
	}

	/** 初始化所有监听器 */
	private void initListener() {
		// 查找下一个按钮
		findNextBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				findNext();
			}
		});
		// 查找所有按钮
		findAllBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				findAll();
			}
		});
		// 替换按钮
		replaceBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				replaceAll();
			}
		});

		// 表格选择的变化
		checkedRstPanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// The row is -1 when the selection is cleared; no navigation happens then, but the
				// replace button is still re-evaluated.
				int row = checkedRstPanel.getTable().getSelectedRow();
				if (row >= 0) {
					MoiMark mark = (MoiMark) checkedRstPanel.getTable().getValueAt(row, COLUMN_OPERATION);
					String mocName = String.valueOf(checkedRstPanel.getTable().getValueAt(row, COLUMN_MOC));
					String moiKey = String.valueOf(checkedRstPanel.getTable().getValueAt(row, COLUMN_MOI));
					replacePara.getLocator().locateTo(mocName, moiKey, mark);
				}
				updataReplacedBtnStatus();
			}
		});
	}

	/**
	 * 为处理器设置数据
	 */
	public void setReplaceData(XmlToBeFoundData data) {
		this.data = data;
		// Drops rows queued by an earlier findNext so they are not shown against the new data.
		lastFoundMois.clear();
		// Requires non-null data with a non-empty replacement map; findNext and findAll
		// dereference data, so keeping the buttons off protects them.
		boolean enable = (this.data != null && !this.data.getReplacement().isEmpty());
		findNextBtn.setEnabled(enable);
		findAllBtn.setEnabled(enable);
		updataReplacedBtnStatus();
	}

	/**
	 * 由于返回的对象数组，因而必须按照{@link #getColumnNames()}中的顺序依次添加!<br>
	 * 列名按照{@link #getColumnNames()}依次添加在表格中尾部即可<br>
	 * @param data
	 * @return	每一行除开{@link #getColumnNames()}之外的字段名对应的值
	 */
	protected abstract List<List<Object>> getAppendRowData(XmlFoundData data);
	
	//得到某一个行对应数据的值
	private List<Object[]> getRowData(XmlFoundData data){
		// Index 2 holds the MOC name and index 4 the key from which the operation mark is parsed.
		List<String> treeDefLine = data.getTreeDefLine();
		// 树型节点详细信息
		String mocNeName = treeDefLine.get(2);
		MoiMark mark = ScriptXmlConst.getMoiMarkFromDetailMoiKey(
				treeDefLine.get(4));
		// Removes the first occurrence of the MOC name from the display string and trims it,
		// leaving only the key part.
		String moiKey = ScriptXmlConst.getDispString(treeDefLine,
				replacePara.getSplitter()).replaceFirst(mocNeName, "").trim();
		
		// Produces one table row per appended list, each starting checked with the same mark, MOC
		// and key. An empty list from the subclass yields no rows for this match.
		List<List<Object>> rowDatas = getAppendRowData(data);
		List<Object[]> rows = Lists.newArrayList();
		for(List<Object> append : rowDatas){
			List<Object> rowData = Lists.newArrayList();
			rowData.add(true);
			rowData.add(mark);
			rowData.add(mocNeName);
			rowData.add(moiKey);
			rowData.addAll(append);
			rows.add(rowData.toArray(new Object[rowData.size()]));
		}
		return rows;
	}

	//详细属性的拼接
	protected String getDetailInfo(XmlFoundData data){
		// Returns "" when there is no detail line or the MOC is not cached. Otherwise it joins
		// "name=value" for each attribute that is modified or has a non-empty display value, for
		// example "A=1, B=2".
		List<String> detailLine = data.getDetailLine();
		if(detailLine == null) return "";
		// 包含modifyAttribute的详细信息
		String mocName = detailLine.get(0);
		//拿到moc
		Moc moc = replacePara.getAttrConverter().getCachedMoc(mocName);
		if(moc == null) return "";
		//转换成表格模型
		TableViewRecord record = ScriptXmlConst.buildTableViewRecord(detailLine, moc );
		List<String> attrs = Lists.newArrayList();
		//拿到对应属性名和对应值的表示
		for (AttributeInfo attrInfo : record.attributeInfos()) {
			if(attrInfo.isModified() || !Strings.isNullOrEmpty(attrInfo.getDispValue())){
				String attrDspName = CmeDisplayer.displayAttribute(attrInfo.getAttribute());
				attrs.add(attrDspName.concat("=").concat(attrInfo.getDispValue()));
			}
		}
		return Joiner.on(", ").join(attrs);
	}

	/** 逐条查找moi */
	private List<Object[]> lastFoundMois = Lists.newArrayList();//所有需要显示的moi
	/**
	 * Keeps a queue of rows from the last match, and each press shows the next queued row.
	 * Example: a match yielding three rows shows row 1 on the first press and rows 2 and 3 on the
	 * next two; the fourth press searches again.
	 */
	private void findNext() {
		//上一次查找还有未显示的结果
		if (!lastFoundMois.isEmpty()) {
			//如果有，就把表格重置
			foundResult();
			return;
		}
		//如果上一次没有，重新查找moi
		XmlFoundData moi = finder.findNext(data.getReplacement().keySet());
		// A null result shows a zero count in the label and a "not found" dialog.
		if (moi != null) {
			//把moi转换成表格的行数据
			lastFoundMois.addAll(getRowData(moi));
			//把moi的MOC相关数据赋值给表格
			foundResult();
		} else {
			//没有找到则提示
			searchRstLabel.setText(I18N.findNodeInfo(0));
			JOptionPane.showMessageDialog(this, I18N.noNodeFound());
		}
	}

	/** 处理单条moi显示结果 */
	private void foundResult() {
		// Requires a non-empty queue. The table is reset to this single row, and selecting row 0
		// fires the selection listener, which locates the node.
		Object[] rowData = lastFoundMois.remove(0);
		// 删除原有数据并且清空
		checkedRstPanel.getTableModel().setRowCount(0);
		// 添加新数据的显示
		checkedRstPanel.addRow(rowData);
		//默认选中第一行
		checkedRstPanel.getTable().setRowSelectionInterval(0, 0);
		//列宽适应内容，边距12，设置最大宽度
		ScriptXmlConst.fitToContentWithMarginAndMaxWidth(checkedRstPanel.getTable(),
				12, MAX_DEFAULT_DETAIL_COL_WIDTH);
		// 显示结果信息
		searchRstLabel.setText(I18N.findNodeInfo(1));
	}

	/** 查找全部moi */
	private void findAll() {
		// Gathers rows for every match and replaces the whole table, leaving the findNext queue as
		// it is.
		List<XmlFoundData> mois = finder.findAll(data.getReplacement().keySet());
		List<Object[]> tableDatas = Lists.newArrayList();
		for (int i = 0; i < mois.size(); i++) {
			tableDatas.addAll(getRowData(mois.get(i)));
		}
		// 删除原有数据并且清空
		checkedRstPanel.getTableModel().setRowCount(0);
		// 添加新数据的显示
		checkedRstPanel.addRows(tableDatas.toArray(new Object[tableDatas.size()][]));
		
		//列宽适应内容，边距12，设置最大宽度为350
		ScriptXmlConst.fitToContentWithMarginAndMaxWidth(checkedRstPanel.getTable(),
				12, MAX_DEFAULT_DETAIL_COL_WIDTH);
		// Selects the first row only when something was found. The label shows the number of table
		// rows, not the number of matches.
		if (!mois.isEmpty()) {
			checkedRstPanel.getTable().setRowSelectionInterval(0, 0);
		} else {
			JOptionPane.showMessageDialog(this, I18N.noNodeFound());
		}
		// 查找结果
		searchRstLabel.setText(I18N.findNodeInfo(tableDatas.size()));
	}

	/**
	 * 获取当前属性在编辑框中对应的值的属性NE对象名，作为编辑框中的字段显示名称
	 * @param firstAppend	追加的第一个列的数据，主要用于显示属性面板名
	 * @param attrName		原始attrname
	 * @return				对应attr的显示名称
	 */
	protected abstract String getRowAttrName(String firstAppend, String attrName);
	
	/** 替换 */
	private void replaceAll() {
		JTable table = checkedRstPanel.getTable();
		int rowCnt = table.getRowCount();
		// With an empty table there is nothing to replace, so the method logs and returns.
		if (rowCnt == 0) {
			LOGGER.error("unexpected logic, do nothing");
			return;
		}
		
		List<XmlReplacedData> replacedDatas = Lists.newArrayList();
		int colCnt = table.getColumnCount();
		List<Object[]> unReplacedDatas = Lists.newArrayList();
		for (int i = 0; i < rowCnt; i++) {
			// 根据是否勾选，得到需要替换的数据
			boolean checked = (boolean) table.getValueAt(i, COLUMN_CHECK);
			if (checked) {
				//操作标志（新增、删除、修改）
				String mark = ((MoiMark) checkedRstPanel.getTable().getValueAt(i, COLUMN_OPERATION)).name();
				String mocNeName = String.valueOf(table.getValueAt(i, COLUMN_MOC));
				String moiKey = String.valueOf(table.getValueAt(i, COLUMN_MOI));
				//这个用于标注当前属性显示在哪里，比如属性面板
				String firstAppend = String.valueOf(table.getValueAt(i, COLUMN_MOI+1));
				// Each checked row contributes one entry per replacement pair; for example, 2
				// checked rows and 3 pairs give 6 entries and a label count of 6.
				replacedDatas.addAll(processModelLineReplace(
						mocNeName, moiKey, firstAppend, mark));
			} else {
				// 未勾选的全部会加入新表格重新显示
				Object[] row = new Object[colCnt];
				for (int col = 0; col < colCnt; col++) {
					row[col] = table.getValueAt(i, col);
				}
				unReplacedDatas.add(row);
			}
		}
		// 显示未替换的数据
		checkedRstPanel.getTableModel().setRowCount(0);
		// After replacing, only the unchecked rows remain in the table.
		checkedRstPanel.addRows(unReplacedDatas.toArray(new Object[unReplacedDatas.size()][]));
		//列宽适应内容，边距12，设置最大宽度为350
		ScriptXmlConst.fitToContentWithMarginAndMaxWidth(checkedRstPanel.getTable(),
				12, MAX_DEFAULT_DETAIL_COL_WIDTH);
		
		// 批量修改moi属性
		replacePara.getEditor().moiDataChanged(replacedDatas);
		// 修改完moi树形刷新
		if (!replacedDatas.isEmpty()) {
			// The tree is refreshed only when at least one entry was sent to the editor.
			replacePara.getTreeRefresh().refreshTreeNode();
		}
		// 显示替换信息
		searchRstLabel.setText(I18N.replaceNodeInfo(replacedDatas.size()));
	}

	/**
	 * 在进行模型行替换时使用，将当前模型行修改属性构造替换数据后返回
	 */
	private List<XmlReplacedData> processModelLineReplace(
			String mocNeName, String moiKey, String firstAppend, String mark) {
		List<XmlReplacedData> replacedDatas = Lists.newArrayList();
		// Uses the same mark+MOC+" "+key format as the MOI cell renderer, trimmed.
		String nodeNameWithMark = mark.concat(mocNeName).concat(" ").concat(moiKey).trim();
		
		// Each map key pairs the raw attribute name (first) with the old value (second); the map
		// value is the new display value.
		Map<Tuple.Pair<String, String>, String> replaced = data.getReplacement();
		Set<Map.Entry<Tuple.Pair<String, String>, String>> sets = replaced.entrySet();
		for (Map.Entry<Tuple.Pair<String, String>, String> entry : sets) {
			Tuple.Pair<String, String> pair = entry.getKey();
			String oldAttrValue = Tuple.Pair.getSecond(pair);
			String newAttrValue = entry.getValue();
			// The subclass maps the raw attribute name to its display name, using the row's first
			// appended column as context.
			String attrNeName = getRowAttrName(firstAppend, Tuple.Pair.getFirst(pair));
			XmlReplacedData replacedData = new XmlReplacedData(mocNeName,
					nodeNameWithMark, attrNeName, oldAttrValue,
					replacePara.getAttrConverter());
			replacedData.setNewDspValue(newAttrValue);
			replacedDatas.add(replacedData);
		}
		return replacedDatas;
	}

	@Override
	public void setEdit(boolean flag) {
		// Re-evaluated immediately so the replace button follows the edit mode.
		editable = flag;
		updataReplacedBtnStatus();
	}

	@Override
	public void recycle() {
		// Only the finder is released; the panel's own components stay as they are.
		finder.recycle();
	}

	/** 更新替换全部按钮的状态 */
	private void updataReplacedBtnStatus() {
		// Replace is enabled only when editing is on, the replacement map is non-empty and a table
		// row is selected; any missing condition disables it.
		if (!editable) {
			replaceBtn.setEnabled(false);
		} else {// canEdit
			if (data == null || data.getReplacement().isEmpty()) {
				replaceBtn.setEnabled(false);
			} else {// has replacement
				if (!checkedRstPanel.hasRowSelected()) {
					replaceBtn.setEnabled(false);
				} else {// has selected
					replaceBtn.setEnabled(true);
				}
			}

		}
	}
}
