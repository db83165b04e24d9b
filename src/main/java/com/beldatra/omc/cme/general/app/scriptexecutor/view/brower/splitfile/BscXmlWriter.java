/*
 * Regenerates an XML file from a folder holding treeDef.txt, a CSV of tree nodes in document
 * order, and detail.txt, their attribute rows, while applying the editor's pending deletions,
 * value replacements and blank values. writeFile renames the current file to a backup and streams
 * a new document with StAX. It then deletes the backup on success, or tries to restore it on
 * failure. Each treeDef row gives the level, MOC name, key string, detail offset, MOC flag and old
 * modify flag; writeFile uses the level to close elements, and buildElement writes one element per
 * row. detail.txt is read forward only, so detail offsets must not decrease along the treeDef
 * order.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.splitfile;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr.MutiCsvReader;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.AttrValueConverter;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.EditorProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplacedData;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.util.FileUtil;
import com.beldatra.omc.cme.util.io.BufferedReaderEncoding;
import com.beldatra.omc.cme.util.io.CsvReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BscXmlWriter {
  private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());
  
  private EditorProcessor editor;
  private String xmlEncode;
  private Boolean standalone;
  private File curXmlFile;
  private File curFolder;
  private AttrValueConverter converter;
  /**
   * Number of detail.txt rows consumed so far, which is also the offset of the next unread row.
   */
  private int detailReadedCnt;
  private static final int NO_DEL_NODE_LEVEL = Integer.MAX_VALUE;
  /**
   * Level of the most recently skipped deleted node; deeper rows belong to its subtree and are
   * skipped. MAX_VALUE means no deletion is in progress.
   */
  private int curDelNodeLevel = NO_DEL_NODE_LEVEL;
  private static final Set<String> SPECIAL_NODE = Sets.newHashSet("bulkcmconfigdata", "fileheader", "subsession", "filefooter");
  /**
   * Level of the open fileheader element; nodes deeper than it are written with raw key attributes
   * only.
   */
  private int fileHeadLevel;

  public BscXmlWriter(EditorProcessor editor, String xmlEncode,
      Boolean standalone, File dstXmlFile, File srcFolder, AttrValueConverter converter) {
    this.editor = editor;
    this.xmlEncode = xmlEncode;
    this.standalone = standalone;
    this.curXmlFile = dstXmlFile;
    this.curFolder = srcFolder;
    this.converter = converter;
    detailReadedCnt = 0;
    this.fileHeadLevel = NO_DEL_NODE_LEVEL;
  }

  public void writeFile() {
    // If every backup rename fails, this returns curXmlFile itself, and the later equality checks
    // then skip both deleting and restoring the backup.
    File bakXmlFile = bakCurrentXmlFile();
    FileOutputStream fos = null;
    OutputStreamWriter writer = null;
    String encode = "UTF-8";
    if (xmlEncode != null) {
      encode = xmlEncode;
    }
    String indent = "  ";
    BufferedReaderEncoding treeDefFileReader = null;
    CsvReader defReader = null;
    MutiCsvReader detailReader = null;
    try {
      treeDefFileReader = new BufferedReaderEncoding(new File(curFolder,
          "treeDef.txt"));
      defReader = new CsvReader(treeDefFileReader);
      detailReader =
          new MutiCsvReader(new File(curFolder, "detail.txt"));
      fos = new FileOutputStream(curXmlFile);
      writer = new OutputStreamWriter(fos, encode);
      XMLStreamWriter out =
          XMLOutputFactory.newInstance()
              .createXMLStreamWriter(writer);
      out.writeStartDocument(encode, null);
      if (standalone != null) {
      }

      // 跳过表头
      defReader.readNextByList();
      // Current depth of open elements in the output.
      int openedElementCnt = 0;
      List<String> line;
      while ((line = defReader.readNextByList()) != null) {
        int xmlLevel = Integer.parseInt(line.get(7));
        // Closes elements until the depth is below the new row's level. For example, at depth 3 a
        // row at level 2 closes two elements, leaving depth 1 so the new element opens as a
        // sibling.
        for (; openedElementCnt >= xmlLevel; openedElementCnt--) {
          writeIndent(openedElementCnt, out, indent);
          out.writeEndElement();
        }
        
        // Skips rows of a deleted subtree; the first row at the deleted node's level or shallower
        // ends the skip.
        if (xmlLevel > curDelNodeLevel) {
          continue;
        }
        curDelNodeLevel = NO_DEL_NODE_LEVEL;

        // The depth grows only when an element was actually opened; a deleted node opens none.
        if (buildElement(line, out, detailReader, indent)) {
          openedElementCnt++;
        }
      }
      for (; openedElementCnt > 0; openedElementCnt--) {
        writeIndent(openedElementCnt, out, indent);
        out.writeEndElement();
      }
      out.writeEndDocument();
      out.flush();
      out.close();

      if (!bakXmlFile.equals(curXmlFile)) {
        FileUtil.deleteFile(bakXmlFile);
      }
    } catch (Exception e) {
      LOGGER.error("write xml bak failed", e);
      Closeables.closeQuietly(writer);
      Closeables.closeQuietly(fos);
      // On failure, the partial output is removed and the backup is renamed back. An error is
      // logged if either step fails.
      if (!bakXmlFile.equals(curXmlFile)
          && (!curXmlFile.delete() || !bakXmlFile.renameTo(curXmlFile))) {
        LOGGER.error("restore bak file failed");
      }
    } finally {
      Closeables.closeQuietly(fos);
      Closeables.closeQuietly(writer);
      Closeables.closeQuietly(detailReader);
      Closeables.closeQuietly(defReader);
      Closeables.closeQuietly(treeDefFileReader);
    }
  }

  /**
   * Returns false, writing nothing, only when the row matches a deleted record. Otherwise it opens
   * an element for the row, leaves it open for writeFile to close, and returns true.
   */
  private boolean buildElement(List<String> line, XMLStreamWriter out,
      MutiCsvReader detailReader, String indent) throws Exception {
    int xmlLevel = Integer.parseInt(line.get(7));
    String mocNeName = line.get(2);
    TableViewRecord delRecord =
        modifyRecord(line, editor.queryDeletedMoiDatas(mocNeName));
    if (delRecord != null) {
      curDelNodeLevel = xmlLevel;
      return false;
    }
    
    // A row at or above the fileheader's level means its subtree has ended.
    if (fileHeadLevel != NO_DEL_NODE_LEVEL && xmlLevel <= fileHeadLevel) {
      this.fileHeadLevel = NO_DEL_NODE_LEVEL;
    }
    if ("fileheader".equals(mocNeName)) {
      this.fileHeadLevel = xmlLevel;
    }
    String nodeNameWithMark =
        new TreeNodeData(line, null, null).getNodeNameWithMark();

    writeIndent(xmlLevel, out, indent);
    out.writeStartElement(mocNeName);
    String moiKey = line.get(3);
    List<String> moiKeys;
    // Inside fileheader, the key pairs are written as attributes verbatim, with no conversion and
    // no detail row.
    if (xmlLevel > fileHeadLevel) {
      List<Tuple.Pair<String, String>> attrs =
          ScriptXmlConst.getAttrValues(Lists.newArrayList(moiKey.split("&&_")));
      for (Tuple.Pair<String, String> p : attrs) {
        out.writeAttribute(Tuple.Pair.getFirst(p), Tuple.Pair.getSecond(p));
      }
      return true;
    }

    moiKeys = Lists.newArrayList();
    // Special nodes get each key pair as its own attribute; other nodes get one "id" attribute
    // such as "a=1,b=2".
    boolean isSpecialNode = SPECIAL_NODE.contains(mocNeName);
    boolean isMoc = Boolean.parseBoolean(line.get(6));
    if (!Strings.isNullOrEmpty(moiKey)) {
      List<String> attrs;
      if (isSpecialNode) {
        attrs = Lists.newArrayList(moiKey.split("&&_"));
      } else {
        attrs = Lists.newArrayList(moiKey.split("&__"));
      }

      List<Tuple.Pair<String, String>> attrValues = ScriptXmlConst.getAttrValues(attrs);
      for (Tuple.Pair<String, String> pair : attrValues) {
        String attrName = Tuple.Pair.getFirst(pair);
        String attrOriValue = Tuple.Pair.getSecond(pair);
        // Key values first get the editor's pending replacement in display form, then are
        // converted to stored form.
        attrOriValue = editor.convertAttrValue(nodeNameWithMark, attrName, attrOriValue);
        attrOriValue = converter.convertAttrFromDspValue(mocNeName, attrName, attrOriValue);
        if (isSpecialNode) {
          out.writeAttribute(attrName, attrOriValue);
        }
        moiKeys.add(attrName.concat("=").concat(attrOriValue));
      }

      if (!isSpecialNode) {
        out.writeAttribute("id", Joiner.on(",").join(moiKeys));
      }

    } else if (isMoc) {
      out.writeAttribute("id", "");
    }

    // Column 0 is the row's offset into detail.txt; -1 means there is no detail row.
    int detailOffset = Integer.parseInt(line.get(0));
    if (detailOffset != -1) {
      List<String> detailLine = null;
      // Reads forward until the row at the offset is consumed. For example, with 2 rows read and
      // offset 4, rows 2 to 4 are read and row 4 is kept. If the offset is already passed,
      // detailLine stays null.
      while (detailOffset >= this.detailReadedCnt) {
        detailLine = detailReader.readNextByList();
        this.detailReadedCnt += 1;
      }
      if (detailLine != null) {
        // The first column is dropped, and the second column holds the modifier.
        detailLine.remove(0);
        String modifier = detailLine.remove(0);
        if (!Strings.isNullOrEmpty(modifier)) {
          out.writeAttribute("modifier", modifier);
        }
      }

      // The modify flag is written here because StAX accepts attributes only before the
      // "attributes" child element is started.
      processdModifyFlag(out, nodeNameWithMark, mocNeName, line);
      if (detailLine != null) {
        Moc moc = converter.getCachedMoc(mocNeName);
        // Without the model, the element is left with no attributes child.
        if (moc == null) {
          LOGGER.error("can not find moc for name:{}", mocNeName);
          return true;
        }

        List<String> oldAttrNames = Lists.newArrayList();
        writeIndent(xmlLevel + 1, out, indent);
        out.writeStartElement("attributes");
        List<Tuple.Pair<String, String>> attrValues =
            ScriptXmlConst.getAttrValues(detailLine);
        for (Tuple.Pair<String, String> pair : attrValues) {
          String attrNeName = Tuple.Pair.getFirst(pair);
          oldAttrNames.add(attrNeName);
          // XXX 特殊处理，空属性
          if (editor.isBlankValue(nodeNameWithMark, attrNeName)) {
            out.writeAttribute(attrNeName, "");
            continue;
          }

          String oldAttrValue = Tuple.Pair.getSecond(pair);
          String newAttrValue = convertAttrValue(nodeNameWithMark, mocNeName, attrNeName, oldAttrValue);
          if (!oldAttrValue.isEmpty() && newAttrValue.isEmpty()) {
            // 原值非空但转换后为空的属性丢弃，不输出
            continue;
          }
          out.writeAttribute(attrNeName, newAttrValue);
        }

        // 补充写入明细中不存在的被替换属性
        for (XmlReplacedData data : editor.queryReplacedDatas()) {
          if (!data.getOriNodeNameWithMark().equals(nodeNameWithMark)) {
            continue;
          }

          String attrNeName = data.getAttrNeName(false);
          if (oldAttrNames.contains(attrNeName)) {
            continue;
          }
          String attrValue = converter.convertAttrFromDspValue(mocNeName, attrNeName, data.getAttrNewDspValue());
          out.writeAttribute(attrNeName, attrValue);
        }
        out.writeEndElement();
      }
      return true;
    }
    
    processdModifyFlag(out, nodeNameWithMark, mocNeName, line);
    return true;
  }

  /**
   * An unchanged node keeps the flag from column 8, if it has one; a changed node gets "TRUE".
   */
  private void processdModifyFlag(XMLStreamWriter out, String nodeNameWithMark,
      String mocNeName, List<String> treeDefLine) throws XMLStreamException {
    // 未修改的节点沿用原有标记
    if (!editor.hasNodeChanged(nodeNameWithMark, mocNeName)) {
      String flag = treeDefLine.get(8);
      if (!Strings.isNullOrEmpty(flag)) {
        out.writeAttribute("modifyflag", flag);
      }
      return;
    }

    out.writeAttribute("modifyflag", "TRUE");
  }

  /**
   * Converts the stored value to display form, applies the editor's replacement, and converts back
   * only when the replacement changed something, so untouched values are written exactly as read.
   */
  private String convertAttrValue(String nodeNameWithMark, String mocNeName, String attrNeName, String attrValue) {
    String attrOriDspValue = converter.convertAttrValueToDspByModelDefine(mocNeName, attrNeName, attrValue);
    String attrNewDspValue = editor.convertAttrValue(nodeNameWithMark, attrNeName, attrOriDspValue);
    if (!attrOriDspValue.equals(attrNewDspValue)) {
      attrValue = converter.convertAttrFromDspValue(mocNeName, attrNeName, attrNewDspValue);
    }
    return attrValue;
  }

  /**
   * Writes CRLF plus level-1 indents, so level 1 starts at column zero.
   */
  private void writeIndent(int level, XMLStreamWriter out, String indent)
      throws Exception {
    out.writeCharacters("\r\n");
    if (indent == null)
      return;
    StringBuffer sbf = new StringBuffer();
    for (int i = 0; i < level - 1; i++) {
      sbf.append(indent);
    }
    out.writeCharacters(sbf.toString());
    out.flush();
  }

  /**
   * Returns the first record whose key matches the row's node, or null when the list is null or
   * nothing matches.
   */
  private TableViewRecord modifyRecord(List<String> line,
      List<TableViewRecord> records) {
    if (records == null) {
      return null;
    }

    TreeNodeData data = new TreeNodeData(line, null, null);
    for (TableViewRecord record : records) {
      if (ScriptXmlConst.isKeyMatched(data, record)) {
        return record;
      }
    }
    return null;
  }
  
  /**
   * Tries the suffixes _bak_0 through _bak_999 and keeps the first rename that succeeds.
   */
  private File bakCurrentXmlFile() {
    for (int i=0; i<1000; i++) {
      File bakXmlFile = new File(this.curXmlFile.getAbsolutePath() + "_bak_" + i);
      if (this.curXmlFile.renameTo(bakXmlFile)) {
        return bakXmlFile;
      }
    }
    LOGGER.error("can not backup current xml file");
    return this.curXmlFile;
  }
}
