/*
 * Reads CSV files with Excel-style parsing through an encoding-aware buffered reader. Every method
 * opens the file anew, reads from the start and closes the buffered reader in finally, so calls
 * share no state and may come in any order. Row positions are zero-based data rows, and the fetch
 * methods always skip the header row. Any IOException is rethrown unchecked.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.util;

import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.util.io.BufferedReaderEncoding;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;

public class CSVFileUtil {
	public static final String CELL_STYLE_HEAD = "HEAD";
	public static final String CELL_STYLE_DETAIL = "DETAIL";
	public static final String CELL_STYLE_CHANGE = "CHANGE";

	// Number of data lines in the file, without the header line
	public static int getCsvFileLineNumber(File file){
		int cnt = 0;
		CsvListReader reader = null;
		BufferedReaderEncoding bfReader = null;
		try {
			bfReader = new BufferedReaderEncoding(file);
			reader = new CsvListReader(bfReader, CsvPreference.EXCEL_PREFERENCE);
			while((reader.read()) != null){
				cnt++;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
			
		} finally {
			Closeables.closeQuietly(bfReader);
		}
		// Subtracts the header row: a header plus three data rows reads four rows and returns 3,
		// while an empty file returns -1.
		return cnt-1;
	}
	
	public static List<List<Object>> fetchObject(File file, int start, int end) {
		// When end is below start the capacity is negative, and ArrayList throws
		// IllegalArgumentException before the file is opened.
		List<List<Object>> result = new ArrayList<List<Object>>(end - start);
		CsvListReader reader = null;
		BufferedReaderEncoding bfReader = null;
		try {
			bfReader = new BufferedReaderEncoding(file);
			reader = new CsvListReader(bfReader, CsvPreference.EXCEL_PREFERENCE);
			// Runs start+1 reads to pass the header and the first start data rows, so start 0
			// skips just the header.
			for (int i = 0; i <= start; i++){
				reader.read();
			}
			// End is inclusive: start 2 and end 4 read data rows 2, 3 and 4. Reads past the end of
			// the file return null and are dropped, so the list can be shorter.
			for (int j = 0; j <= (end - start); j++){
				List<Object> lineData = new ArrayList<Object>();
				List<String> temp = reader.read();
				if(temp != null){
					for(String e : temp){
						lineData.add(e);
					}
					result.add(lineData);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
			
		} finally {
			Closeables.closeQuietly(bfReader);
		}
		return result;
	}
	
	public static List<List<String>> fetch(File file, int start, int end) {
		List<List<String>> result = new ArrayList<List<String>>(end - start);
		CsvListReader reader = null;
		BufferedReaderEncoding bfReader = null;
		try {
			bfReader = new BufferedReaderEncoding(file);
			reader = new CsvListReader(bfReader, CsvPreference.EXCEL_PREFERENCE);
			for (int i = 0; i <= start; i++){
				reader.read();
			}
			for(int j = 0; j <= (end - start); j++){
				List<String> lineData = new ArrayList<String>(1);
				List<String> temp = reader.read();
				if(temp != null){
					for(String e : temp){
						lineData.add(e);
					}
					result.add(lineData);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
			
		} finally{
			Closeables.closeQuietly(bfReader);
		}
		
		return result;
	}

	public static List<String> getFileHeadList(File file){
		List<String> result = new ArrayList<String>();
		CsvListReader reader = null;
		BufferedReaderEncoding bfReader = null;
		try {
			bfReader = new BufferedReaderEncoding(file);
			reader = new CsvListReader(bfReader, CsvPreference.EXCEL_PREFERENCE);
			// A file with no rows leaves the result empty.
			String[] heads = reader.getHeader(true);
			if(heads != null){
				for(String head : heads){
					result.add(head);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
			
		} finally{
			Closeables.closeQuietly(bfReader);
		}
		
		return result;
	}
}
