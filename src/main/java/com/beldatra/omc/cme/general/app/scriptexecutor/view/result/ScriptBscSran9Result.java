/*
 * Shows a script's result log as a read-only table. showResult binds the file to a Bulkcmlogfile,
 * turns each Log into a five-cell row and builds the table. When binding returns null, it falls
 * back to the parent, which opens the file. While building the table it fills moiErrorLst with one
 * ScriptErrData per row and hands that list to the locate processor, whether addLocateProcessor
 * runs before or after showResult. Double-clicking a row asks the processor to locate that row's
 * object, and getResultPanel wraps the table built by the last showResult.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.result;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.swing.Tables;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.bscconf.Bulkcmlogfile;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.bscconf.Log;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.bscconf.Subsession;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.LocateScriptProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.ScriptErrData;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.extra.DataConfig;
import com.beldatra.omc.cme.general.face.table.CmeTables;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.DefaultTableModel;

public class ScriptBscSran9Result extends ScriptCommonResult {
	/**
	 * Column order here must match the cell order in initTableDatas and the COL_ constants; the
	 * last column, index 4, holds the messages.
	 */
	private static final String[] TABLE_HEADERS = {
	Resource.getString("ErrorLevel"),
	    Resource.getString("MessagePanel.Moc"), // MOC
	    Resource.getString("scriptexecute.ScriptMainPanel.column_opt"), // 操作
	    Resource.getString("script.object.index"), // 索引值
	    Resource.getString("Messages")};// 错误说明

	private static final int COL_ERR_LEVEL = 0;
	private static final int COL_MOC_NAME = 1;
	private static final int COL_MODIFIER = 2;
	private static final int COL_KEY_INDEX = 3;

	private JTable table;

	private LocateScriptProcessor processor = null;
	/**
	 * The same list instance is cleared and refilled on each table build, and is passed to the
	 * processor from addLocateProcessor and again after each build.
	 */
	private List<ScriptErrData> moiErrorLst = Lists.newArrayList();

	@Override
	public void showResult(String fileName) {
		Vector<Vector<String>> tableDatas = initTableDatas(fileName);
		if (tableDatas == null) {
			super.showResult(fileName);
			return;
		}
		initTable(tableDatas);
	}

	protected Vector<Vector<String>> initTableDatas(String fileName) {
		// A null result means the file could not be bound to this log format, and showResult then
		// opens the file instead; a missing subsession, activity or log list gives an empty table,
		// not null.
		Bulkcmlogfile rstConf = DataConfig.readConfig(Bulkcmlogfile.class, fileName);
		if (rstConf == null) {
			return null;
		}
		Vector<Vector<String>> tableDatas = new Vector<Vector<String>>();
		Subsession subsession = rstConf.getSubsession();
		if (subsession == null || subsession.getActivity() == null) {
			return tableDatas;
		}
		List<Log> logs = subsession.getActivity().getLog();
		if (logs == null) {
			return tableDatas;
		}

		for (Log log : logs) {
			// Cells follow TABLE_HEADERS: level, class, modifier, id, notes.
			Vector<String> rowData = new Vector<String>(5);
			rowData.add(log.getLevel());
			rowData.add(log.getClazz());
			rowData.add(log.getModifier());
			rowData.add(log.getId());
			rowData.add(log.getNotes());
			tableDatas.add(rowData);
		}

		return tableDatas;
	}

	@Override
	public void addLocateProcessor(LocateScriptProcessor processor) {
		// Stored for later double-click locates and for the notify after each table build; errors
		// already collected are sent now so a processor added after showResult still gets them.
		this.processor = processor;
		if (processor != null) {
			processor.notifyAllErrors(moiErrorLst);
		}
	}

	private void initTable(Vector<Vector<String>> tableDatas) {
		moiErrorLst.clear();
		// A placeholder row with four empty cells and a message. It is shown in the table but adds
		// no error entry.
		boolean noErrors = tableDatas.isEmpty();
		if (noErrors) {
			Vector<String> noErrRow = new Vector<String>();
			noErrRow.add("");
			noErrRow.add("");
			noErrRow.add("");
			noErrRow.add("");
			noErrRow.add(Resource.getString("scriptexecute.result.no.error.detail"));
			tableDatas.add(noErrRow);
		}

		// The cast picks the Object[][] constructor, giving a model with the five headers and no
		// rows.
		DefaultTableModel model = new DefaultTableModel((Object[][]) null, TABLE_HEADERS);
		for (Vector<String> rowData : tableDatas) {
			model.addRow(rowData);
			if (noErrors) {
				continue;
			}
			// The error key is the mark's name followed directly by the MOC cell, with no
			// separator; the last argument is the error-level cell.
			MoiMark mark = ScriptXmlConst.getMoiMarkFromDetailMoiKey(rowData.get(COL_MODIFIER));
			moiErrorLst.add(new ScriptErrData(mark.name().concat(rowData.get(COL_MOC_NAME)), rowData
			    .get(COL_KEY_INDEX), rowData.get(0)));
		}
		table = new JTable(model) {
			private static final long serialVersionUID = 2049599276122745235L;

			@Override
			public JToolTip createToolTip() {
				return CmeTables.defaultToolTip(this);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see javax.swing.JTable#getToolTipText(java.awt.event.MouseEvent)
			 */
			@Override
			public String getToolTipText(MouseEvent e) {
				// The tooltip shows the hovered cell's full text, read by view row and column so
				// it matches what is under the mouse even after columns are reordered; points off
				// the table and empty cells fall back to the default tooltip.
				java.awt.Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				int col = table.columnAtPoint(point);
				if (row < 0 || col < 0) {
					return super.getToolTipText(e);
				}
				Object value = table.getValueAt(row, col);
				if (value == null || value.equals("")) {
					return super.getToolTipText();
				}
				return String.valueOf(value);
			}

			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		table.setName("bscResultDlg");
		table.getTableHeader().setReorderingAllowed(true);
		table.setRowHeight(21);
		// With auto-resize off, columns keep their fitted widths and the scroll pane scrolls
		// sideways when they are wider than it.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		Tables.fitToContentWithMargin(table, 20);
		initPopMenu();
		if (processor != null) {
			processor.notifyAllErrors(moiErrorLst);
		}

	}

	private void initPopMenu() {
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					processLocateAction();
				}
			}
		});
	}

	private void processLocateAction() {
		if (processor == null) {
			return;
		}
		int row = table.getSelectedRow();
		if (row < 0) {
			return;
		}
		// Values are read from the model with model column constants, so column reordering allowed
		// on the header does not change which cells are used.
		int modelRow = table.convertRowIndexToModel(row);
		String mocNeName = String.valueOf(table.getModel().getValueAt(modelRow, COL_MOC_NAME));
		String key = String.valueOf(table.getModel().getValueAt(modelRow, COL_KEY_INDEX));
		String modifier = String.valueOf(table.getModel().getValueAt(modelRow, COL_MODIFIER));
		MoiMark mark = ScriptXmlConst.getMoiMarkFromDetailMoiKey(modifier);
		processor.locateTo(mocNeName, key, mark);
	}

	@Override
	public JPanel getResultPanel() {
		JPanel retPnl = new JPanel(new BorderLayout());

		JScrollPane jsp = new JScrollPane(table);
		retPnl.add(jsp, BorderLayout.CENTER);

		return retPnl;
	}

}
