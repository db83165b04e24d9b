/*
 * Exports the script detail rows stored under the folder, in detail.txt and its numbered sibling
 * files, to an Excel workbook with one sheet per moc. writeFile asks for a target file, may switch
 * a large .xls target to .xlsx after a confirmation, then creates a timestamped temp folder.
 * writeMocCsvs streams the detail rows, groups them by the moc NE name in the first column and
 * writes each group to its own temp csv, headed by the moc title and the column names. writeExcel
 * then copies each csv into a sheet, in the order the mocs were first seen. Success shows the
 * result dialog; any failure shows a generic message.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Closeables;
import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr.MutiCsvReader;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.util.io.BufferedReaderEncoding;
import com.beldatra.omc.cme.util.io.CsvReader;
import com.beldatra.omc.cme.util.io.CsvWriter;
import com.beldatra.omc.cme.util.swing.ExportFileResultDlg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptDetailExporter {
	private final Logger LOGGER = LoggerFactory.getLogger(getClass());
	private static final String DEFAULT_NAME_SUFFIX = "scriptDetail_";
	/**
	 * estimateRowCnt counts whole 1024-row files, so 9 files (9216) pass this limit and 10 files
	 * (10240) trigger the warning.
	 */
	private static final int MAX_EXCEL_2003_ROW = 10000;

	private File folder;

	private List<ModelAspect> modelAspects;
	/**
	 * Maps an NE name to its moc, with null for names not in the model; it is shared by all rows
	 * of an export.
	 */
	private Map<String, Moc> cachedMoc;

	public ScriptDetailExporter(List<ModelAspect> modelAspects, File folder) {
		this.folder = folder;
		this.modelAspects = modelAspects;
		this.cachedMoc = Maps.newHashMap();
	}

	/**
	 * 检查xls文件是否越界
	 * 
	 * @return 检查没有越界或提醒后点击了是，则返回原有文件或返回x结尾的新文件；否则返回null
	 */
	private File checkExcel2003Size(File dstExcelFile) {
		// Only .xls has the row limit; .xlsx or any other name passes unchanged.
		if (!dstExcelFile.getName().toLowerCase(Locale.US).endsWith(".xls")) {
			return dstExcelFile;
		}

		// The estimate counts source rows in whole files, before rows of unknown mocs are dropped.
		int estimateRowCnt = MutiCsvReader.estimateRowCnt(new File(folder, "detail.txt"));
		if (estimateRowCnt <= MAX_EXCEL_2003_ROW) {
			return dstExcelFile;
		}

		// Any answer other than yes, including closing the dialog, cancels the export.
		int ret = JOptionPane.showConfirmDialog(
				null,
				I18nFactory.getI18n(ScriptMgrI18n.class).tooManyDatas());
		if (ret != JOptionPane.YES_OPTION) {
			return null;
		}

		// Appending x turns report.xls into report.xlsx, which writeExcel then writes in the
		// streaming format.
		return new File(dstExcelFile.getAbsolutePath().concat("x"));
	}

	/**
	 * 选择导出文件并导出
	 */
	public void writeFile() {
		File dstFile = ScriptXmlConst.selectDstExcelFile(getClass().getName(), DEFAULT_NAME_SUFFIX);
		// Null means the user cancelled the chooser or declined the size warning.
		File dstExcelFile = dstFile == null ? null : checkExcel2003Size(dstFile);
		if (dstExcelFile == null) {
			return;
		}

		// The timestamp keeps repeated exports out of each other's folders; mkdirs also returns
		// false if the folder already exists.
		File tmpFolder = new File(folder, "tmpCsv_" + System.currentTimeMillis());
		if (!tmpFolder.mkdirs()) {
			LOGGER.error("can not mkdirs for forlder={}", tmpFolder);
			return;
		}

		try {
			if (writeData(tmpFolder, dstExcelFile)) {
				// By now each csv has been removed by writeSheet, so the folder is expected to be
				// empty; a failed delete is only logged.
				if (!tmpFolder.delete()) {
					LOGGER.debug("delete tmp folder failed, folder={}", tmpFolder);
				}
				ExportFileResultDlg dlg = new ExportFileResultDlg(
						Resource.getString("ExportFileResultDlg.dlgTitle.result"),
						dstExcelFile.getAbsolutePath());
				Components.centerToScreen(dlg);
				dlg.setVisible(true);
				return;
			}
		} catch (Exception ex) {
			// Exceptions are logged at debug level and fall through to the failure message below.
			LOGGER.debug("", ex);
		}
		// Reached when writeData returns false or any exception is thrown.
		JOptionPane.showMessageDialog(null,
				Resource.getString("DataImportProgressWizardPage.importfailed"));
	}

	private boolean writeData(File tmpFolder, File dstExcelFile) throws Exception {
		long start = System.currentTimeMillis();
		List<String> mocLst = writeMocCsvs(tmpFolder);

		LOGGER.debug("writeMocCsvs cost time(ms)={}", System.currentTimeMillis() - start);
		// Null means reading the detail rows or writing the temp csvs failed, so no workbook is
		// written.
		if (mocLst == null) {
			LOGGER.error("write detail to muti csv failed.");
			return false;
		}

		writeExcel(mocLst, tmpFolder, dstExcelFile);
		LOGGER.debug("total cost time(ms)={}", System.currentTimeMillis() - start);
		return true;
	}

	/**
	 * Writes the workbook, .xls or .xlsx by the file's extension, with one sheet a moc, named by its
	 * NE name, holding that moc's temp csv; each csv is deleted once copied, leaving the temp folder
	 * empty.
	 */
	private void writeExcel(List<String> mocLst, File tmpFolder, File dstExcelFile) throws Exception {
		boolean xlsx = dstExcelFile.getName().toLowerCase(Locale.US).endsWith(".xlsx");
		// SXSSFWorkbook streams rows out to temp files, while HSSFWorkbook keeps the whole .xls in
		// memory.
		Workbook workbook = xlsx ? new SXSSFWorkbook() : new HSSFWorkbook();
		OutputStream out = null;
		try {
			for (String mocNeName : mocLst) {
				// The csv file and the sheet are both named by the moc NE name, so mocLst links
				// the two.
				writeSheet(new File(tmpFolder, mocNeName), workbook.createSheet(mocNeName));
			}
			// The target is opened only after every sheet is filled, so a failure in any sheet
			// leaves the target file untouched.
			out = new FileOutputStream(dstExcelFile);
			workbook.write(out);
		} finally {
			Closeables.closeQuietly(out);
			// Closing the streaming .xlsx workbook also deletes its temp files (POI 5.4; dispose is deprecated).
			workbook.close();
		}
	}

	/** Each csv row becomes a sheet row of text cells. */
	private void writeSheet(File mocCsvFile, Sheet sheet) throws IOException {
		CsvReader reader = new CsvReader(new BufferedReaderEncoding(mocCsvFile));
		try {
			String[] line;
			// Rows are numbered from 0, so the moc title line lands in row 0 and the column
			// headings in row 1.
			for (int rowNum = 0; (line = reader.readNext()) != null; rowNum++) {
				Row row = sheet.createRow(rowNum);
				for (int i = 0; i < line.length; i++) {
					row.createCell(i).setCellValue(line[i]);
				}
			}
		} finally {
			Closeables.closeQuietly(reader);
		}
		// The delete runs only after the reader is closed, so the file is no longer held open.
		if (!mocCsvFile.delete()) {
			LOGGER.debug("delete tmp csv failed, file={}", mocCsvFile);
		}
	}

	private List<String> writeMocCsvs(File tmpFolder) {
		List<String> mocLst = Lists.newArrayList();
		Map<String, CsvWriter> mocWriters = Maps.newHashMap();
		MutiCsvReader reader = null;
		try {
			// Row indexes 0, 1, 2 and so on walk through detail.txt and then its numbered files;
			// null ends the loop.
			reader = new MutiCsvReader(new File(folder, "detail.txt"));
			List<String> line;

			while ((line = reader.readNextByList()) != null) {
				// Column 0 of each detail row holds the moc NE name.
				String mocNeName = line.get(0);

				Moc moc = getCachedMoc(mocNeName);
				// A row whose moc is not in the model is skipped with a log line for each such
				// row.
				if (moc == null) {
					LOGGER.error("can not find moc for line={}", line);
					continue;
				}

				CsvWriter writer = getMocWriter(tmpFolder, mocNeName, moc, mocWriters, mocLst);

				// Null means this moc's csv could not be created; the row is dropped, and the next
				// row of that moc tries creating it again.
				if (writer == null) {
					continue;
				}

				TableViewRecord record = ScriptXmlConst.buildTableViewRecord(line, moc);
				List<AttributeInfo> keyLst = record.getKeyList();
				List<String> moiKeys = Lists.newArrayListWithCapacity(keyLst.size());

				for (AttributeInfo attrInfo : keyLst) {
					moiKeys.add(CmeDisplayer.displayAttribute(attrInfo.getAttribute()).concat("=")
							.concat(attrInfo.getDispValue()));
				}

				List<String> outLine = Lists.newArrayList();
				// Column 0 is the record mark name, placed under the operation heading that
				// getMocWriter writes.
				outLine.add(record.getMark().name());
				for (AttributeInfo attr : record.attributeInfos()) {
					// LTEKEY attributes are skipped here and in the heading row alike, so both
					// lines leave out the same tag.
					if ("LTEKEY".equals(attr.getAttribute().getTag())) {// 跳过LteKey
						continue;
					}
					outLine.add(attr.getDispValue());
				}
				writer.writeNext(outLine);
			}
		} catch (Exception e) {
			LOGGER.error("", e);
			// Null tells writeData the export failed; any csvs already written stay in the temp
			// folder.
			mocLst = null;
		} finally {
			// Runs on success and failure alike, so every per-moc writer is closed before
			// writeExcel reads the files.
			Closeables.closeQuietly(reader);
			for (CsvWriter writer : mocWriters.values()) {
				Closeables.closeQuietly(writer);
			}
		}
		return mocLst;
	}

	private CsvWriter getMocWriter(File tmpFolder, String mocNeName, Moc moc,
			Map<String, CsvWriter> mocWriters, List<String> mocLst) {
		// Writers are cached per moc, so each csv gets its two header lines only once.
		if (mocWriters.containsKey(mocNeName)) {
			return mocWriters.get(mocNeName);
		}

		if (moc == null) {
			LOGGER.error("can not find moc by neName={}, the data would not be exported", mocNeName);
			return null;
		}

		List<Attribute> attrs = moc.getAttribute();

		File mocCsvFile = new File(tmpFolder, Strings.nullToEmpty(mocNeName));
		CsvWriter ret = null;
		try {
			ret = new CsvWriter(CsvWriter.buildWriter(mocCsvFile.getAbsolutePath()));
			List<String> line = Lists.newArrayListWithCapacity(attrs.size() + 1);
			// Header row 0 is the moc display name followed by its NE name in brackets, so display
			// name X and NE name Y give X(Y).
			line.add(CmeDisplayer.displayMoc(moc).concat("(").concat(moc.getNeName()).concat(")"));// 写表名和表中文名称
			ret.writeNext(line);

			line.clear();
			// Header row 1 is the operation column, then each non-LTEKEY attribute as
			// displayName(neName).
			line.add(Resource.getString("scriptexecute.SafetyManager.tableTitle.operation"));
			for (Attribute attr : attrs) {
				if ("LTEKEY".equals(attr.getTag())) {// 跳过LteKey
					continue;
				}
				line.add(CmeDisplayer.displayAttribute(attr).concat("(").concat(attr.getNeName())
						.concat(")"));
			}
			ret.writeNext(line);
			// The moc is registered only after both headers are written, so a file that failed
			// never reaches mocLst or writeExcel.
			mocLst.add(mocNeName);
			mocWriters.put(mocNeName, ret);
			return ret;
		} catch (Exception e) {
			LOGGER.error("write tmp csv file failed, file=" + mocCsvFile, e);
			// Only a failed writer is closed here; a good one stays open for the data rows and
			// writeMocCsvs closes it.
			if (ret != null) {
				try {
					ret.close();
				} catch (IOException ex) {
					LOGGER.error("write tmp csv file failed, ret close failed, file=" + mocCsvFile,
							ex);
				}
			}
		}

		// 出错则返回null
		return null;
	}

	private Moc getCachedMoc(String mocNeName) {
		// Misses are stored as null, as in AttrValueConverter, so an unknown name is looked up
		// only once per export.
		if (!cachedMoc.containsKey(mocNeName)) {
			Moc moc = ScriptXmlConst.findMocByNeName(modelAspects, mocNeName);
			cachedMoc.put(mocNeName, moc);
		}
		return cachedMoc.get(mocNeName);
	}
}
