/*
 * Reads CSV rows through a Super CSV list reader using Excel preferences, turning each null cell
 * into an empty string before handing the row back. One reader holds the read position, so
 * readAll, readNext and readNextByList all draw from the same stream. Once the rows run out, the
 * single-row methods return null. Closing this object closes that reader.
 */
package com.beldatra.omc.cme.util.io;

import com.google.common.collect.Lists;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;

public class CsvReader implements Closeable {

  private final CsvListReader reader;

  public CsvReader(Reader fileReader) {
    reader = new CsvListReader(fileReader, CsvPreference.EXCEL_PREFERENCE);
  }

  public List<String[]> readAll() throws IOException {
    List<String[]> content = new ArrayList<String[]>();
    List<String> line = new ArrayList<String>();
    // Stops when Super CSV returns null, so input with no rows gives an empty list, not null.
    while ((line = reader.read()) != null) {
      line = modifyLine(line);
      content.add(line.toArray(new String[line.size()]));
    }
    return content;
  }

  public String[] readNext() throws IOException {
    List<String> line = reader.read();
    if (line != null) {
      line = modifyLine(line);
      return line.toArray(new String[line.size()]);
    }
    return null;
  }

  /**
   * Edits the list in place; for example ["a", null, "b"] becomes ["a", "", "b"].
   */
  private List<String> modifyLine(List<String> line) {
    int size = line.size();
    for (int i = 0; i < size; i++) {
      if (null == line.get(i)) {
        line.set(i, "");
      }
    }
    return line;
  }

  public List<String> readNextByList() throws IOException {
    List<String> line = reader.read();
    if (line != null) {
      line = modifyLine(line);
      // Copies into a new ArrayList so the caller gets its own list.
      return Lists.newArrayList(line);
    }
    return null;
  }

  @Override
  public void close() throws IOException {
    reader.close();
  }
}
