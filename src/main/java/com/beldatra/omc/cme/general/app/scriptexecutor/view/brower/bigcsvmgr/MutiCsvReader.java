/*
 * Reads a base csv file and its numbered siblings (base path plus 1, 2, ...) as one continuous row
 * sequence. A global row index picks the file and the row inside it. The open reader is reused
 * while requests move forward within one file; otherwise the right file is opened and rows are
 * skipped up to the target.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.util.io.BufferedReaderEncoding;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;

/**
 * 支持大文件读取, 不支持随机行读取
 *
 */
public class MutiCsvReader implements Closeable {
	private final Logger LOGGER = LoggerFactory.getLogger(getClass());
	private File baseFile;
	private CsvListReader currentReader;
	private int curFileIndex;
	private int currentLine;
	private int readLineCnt;

	public MutiCsvReader(File baseCsvFile) throws IOException {
		baseFile = baseCsvFile;
		this.currentReader = null;
		this.curFileIndex = -1;
		this.currentLine = -1;
		readLineCnt = 0;
		setReader(0);
	}

	/**
	 * 将reader设置到totalLineIndex指定行，如果所在文件不是当前文件则重新打开文件。
	 */
	private void setReader(int totalLineIndex) throws IOException {
		// Index 2050 gives file 2, that is base path plus "2", and row 2 inside it.
		int fileIndex = totalLineIndex >> MutiCsvConst.CSV_LINE_OFFSET;
		int lineIndex = totalLineIndex & MutiCsvConst.CSV_LINE_MASK;

		// Going back to an earlier row of the same file also needs a reopen, because the csv
		// reader only moves forward.
		if ((fileIndex != curFileIndex) || (lineIndex < currentLine)) {
			close();
			File file = fileIndex == 0 ? baseFile : new File(baseFile.getAbsolutePath()
					+ fileIndex);
			BufferedReaderEncoding fileReader = new BufferedReaderEncoding(file);
			currentReader = new CsvListReader(fileReader, CsvPreference.EXCEL_PREFERENCE);
			curFileIndex = fileIndex;
			currentLine = 0;
		}
		while (currentLine < lineIndex) {
			if (currentReader.read() == null) {
				LOGGER.error("skip line meet unexpected null, curFileIndex={}, line={}",
						curFileIndex, currentLine);
				// Returns with the reader short of the target, so the caller's read continues from
				// where skipping stopped.
				return;
			}
			currentLine++;
		}
	}

	public List<String> readLineByList(int totalLineIndex) throws IOException {
		setReader(totalLineIndex);
		List<String> line = currentReader.read();
		// Counts the consumed row, so the next sequential index needs no skipping.
		currentLine++;
		if (line == null) {
			return null;
		}
		return Lists.newArrayList(line);
	}

	public List<String> readNextByList() throws IOException {
		return readLineByList(readLineCnt++);
	}

	/**
	 * 返回当前总文件个数*1024, 如果要知道确切的行数，需要遍历所有的csv文件。
	 */
	public static int estimateRowCnt(File baseFile) {
		for (int i = 1; i < 100000; i++) {
			File check = new File(baseFile.getAbsolutePath() + i);
			if (!check.exists()) {
				// Files 0 to i-1 exist, so the count is whole files times 1024; with base plus
				// files 1 and 2, i is 3 and the result is 3072.
				return i << 10;
			}
		}
		return Integer.MAX_VALUE;
	}

	@Override
	public void close() throws IOException {
		if (currentReader != null) {
			currentReader.close();
		}
	}
}
