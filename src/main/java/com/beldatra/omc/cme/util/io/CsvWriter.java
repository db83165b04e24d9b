/*
 * Writes CSV rows through a Super CSV list writer using Excel preferences. The static buildWriter
 * methods first make sure the target file and its missing parent folders exist, then open a
 * PrintWriter with either a caller-given encoding or the name from Encodings' system default. Null
 * row lists and null rows are logged at debug level and skipped. writeOptionCSVFile joins these
 * steps: it builds the writer, writes a title row and then the data rows, and closes both writers
 * quietly.
 */
package com.beldatra.omc.cme.util.io;

import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.agg.io.Encodings;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.supercsv.io.CsvListWriter;
import org.supercsv.prefs.CsvPreference;

public class CsvWriter implements Closeable {

  private static final Logger LOGGER = LoggerFactory.getLogger(CsvWriter.class);
  private final CsvListWriter csvListWriter;

  public CsvWriter(Writer writer) {
    csvListWriter = new CsvListWriter(writer, CsvPreference.EXCEL_PREFERENCE);
  }

  public static Writer buildWriter(String filePath) throws IOException {
    File file = getFilePath(filePath);
    return new PrintWriter(file, Encodings.getSystemDefaultEncoding().toString());
  }

  public static Writer buildWriter(String filePath, String encoding) throws IOException {
    File file = getFilePath(filePath);
    return new PrintWriter(file, encoding);
  }

  /**
   * Acts only when the path does not exist yet, and failures only reach the debug log. An unusable
   * path therefore surfaces later as the FileNotFoundException thrown by the PrintWriter
   * constructor.
   */
  private static File getFilePath(String filePath) throws IOException {
    File file = new File(filePath);
    if (!file.exists()) {
      File parent = file.getParentFile();
      // The parent is null for a bare name such as "out.csv", which is then created in the working
      // directory.
      if (parent != null && !parent.exists() && !parent.mkdirs()) {
        LOGGER.debug(
            "getFilePath: the operation of mkdirs failed. the parent file path is: "
                + parent.getAbsolutePath());
      }
      if (!file.createNewFile()) {
        LOGGER.debug(
            "getFilePath: the operation of createNewFile failed. the file path is: "
                + file.getAbsolutePath());
      }
    }
    return file;
  }

  /**
   * Each row goes through writeNext, so null rows inside the list are skipped as well.
   */
  public void writeAll(List<String[]> allLines) throws IOException {
    if (allLines == null) {
      LOGGER.debug("writeAll: the parameter, allLines, is null.");
      return;
    }
    for (String[] line : allLines) {
      writeNext(line);
    }
  }

  public void writeAllByList(List<List<String>> allLines) throws IOException {
    if (allLines == null) {
      LOGGER.debug("writeAll: the parameter, allLines, is null.");
      return;
    }
    for (List<String> line : allLines) {
      writeNext(line);
    }
  }

  public void writeNext(String[] nextLine) throws IOException {
    if (null == nextLine) {
      LOGGER.debug("writeNext: the parameter, nextLine, is null.");
      return;
    }
    csvListWriter.write(nextLine);
  }

  public void writeNext(List<String> nextLine) throws IOException {
    if (null == nextLine) {
      LOGGER.debug("writeNext: the parameter, nextLine, is null.");
      return;
    }
    csvListWriter.write(nextLine);
  }

  @Override
  public void close() throws IOException {
    csvListWriter.close();
  }

  /**
   * 通用option 写csv
   */
  public static void writeOptionCSVFile(String path, String[] title, List<String[]> data)
      throws IOException {
    Writer innerWriter = null;
    CsvWriter csvWriter = null;
    try {
      innerWriter = buildWriter(path);
      csvWriter = new CsvWriter(innerWriter);
      csvWriter.writeNext(title);
      // When data is null, only the title row is written.
      csvWriter.writeAll(data);
    } finally {
      // Closing the CSV writer first flushes its buffered output into innerWriter. The second
      // close then runs on a PrintWriter that is already closed, which does nothing.
      Closeables.closeQuietly(csvWriter);
      Closeables.closeQuietly(innerWriter);
    }
  }
}
