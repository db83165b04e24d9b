/*
 * Writes rows into the base file until it holds 1024, then continues in base path plus 1, 2 and so
 * on, the layout MutiCsvReader reads back. Every file uses the system default encoding and the
 * Excel csv preference.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr;

import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.agg.io.Encodings;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.supercsv.io.CsvListWriter;
import org.supercsv.prefs.CsvPreference;

public class MutiCsvWriter implements Closeable {
	private File baseFile;
	private CsvListWriter writer;
	private PrintWriter pw;
	private int lineCnt;
	private int fileIndex;

	public MutiCsvWriter(File dstFile) throws IOException {
		baseFile = dstFile;
		pw = new PrintWriter(baseFile, Encodings.getSystemDefaultEncoding().toString());
		writer = new CsvListWriter(pw, CsvPreference.EXCEL_PREFERENCE);
		lineCnt = 0;
		fileIndex = 0;
	}

	/**
	 * Called before each row, so only a full file triggers the switch: the 1025th row closes the
	 * base file and opens file 1.
	 */
	private void setWriter() throws IOException {
		if (lineCnt < MutiCsvConst.MAX_CSV_FILE_LINE_CNT) {
			return;
		}

		close();
		fileIndex++;
		lineCnt = 0;

		File curFile = new File(baseFile.getAbsolutePath() + fileIndex);
		pw = new PrintWriter(curFile, Encodings.getSystemDefaultEncoding().toString());
		writer = new CsvListWriter(pw, CsvPreference.EXCEL_PREFERENCE);
	}

	public void writeNext(List<String> nextLine) throws IOException {
		setWriter();
		writer.write(nextLine);
		lineCnt++;
	}

	@Override
	public void close() throws IOException {
		pw.flush();	// 首先要flush到文件
		if (writer != null) {
			writer.close();
		}
		Closeables.closeQuietly(pw);
	}

}
