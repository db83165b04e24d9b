/*
 * Regenerates an XML file from two CSV-style files in a source folder. treeDef.txt lists the
 * element tree one node per row, in document order, with each node's nesting level. detail.txt
 * holds attribute rows that tree rows point to by offset. writeFile backs up the target, streams
 * tree rows through buildElement (which opens at most one element per row) and closes elements as
 * the level falls, then drops or restores the backup. Deleted, changed and replaced data from the
 * editor is applied on the way, and a deleted node takes its whole subtree with it.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.sran8site;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.io.Closeables;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr.MutiCsvReader;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.AttrValueConverter;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.EditorProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplacedData;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.util.FileUtil;
import com.beldatra.omc.cme.util.io.BufferedReaderEncoding;
import com.beldatra.omc.cme.util.io.CsvReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SiteIncXmlWriter
{
    private final Logger LOGGER = LoggerFactory.getLogger(getClass());
    
    private EditorProcessor editor;
    
    private String xmlEncode;
    
    private Boolean standalone;
    
    private NamespaceContext nsContext;
    
    private File curXmlFile;
    
    private File curFolder;
    
    private AttrValueConverter converter;
    
    private XmlProcessor splitter;
    
    /**
     * Number of detail.txt rows consumed so far; since the reader only moves forward, this is also
     * the index of the next row it will return.
     */
    private int detailReadedCnt;
    
    /**
     * Sentinel meaning no deletion is in progress; every real level is smaller, so the skip test
     * in writeFile never fires while it is set.
     */
    private static final int NO_DEL_NODE_LEVEL = Integer.MAX_VALUE;
    
    /**
     * Level of the most recently deleted node, set by buildElement; writeFile skips rows deeper
     * than it and resets it at the next row at or above that level.
     */
    private int curDelNodeLevel = NO_DEL_NODE_LEVEL;
    
    public SiteIncXmlWriter(EditorProcessor editor,
                            String xmlEncode,
                            Boolean standalone,
                            NamespaceContext nsContext,
                            File dstXmlFile,
                            File srcFolder,
                            AttrValueConverter converter,
                            XmlProcessor splitter)
    {
        this.editor = editor;
        this.xmlEncode = xmlEncode;
        this.standalone = standalone;
        this.nsContext = nsContext;
        this.curXmlFile = dstXmlFile;
        this.curFolder = srcFolder;
        this.converter = converter;
        this.splitter = splitter;
        detailReadedCnt = 0;
    }
    
    public void writeFile()
    {
        // If no backup name could be taken, this is curXmlFile itself, and the equality checks
        // below then skip both deleting and restoring.
        File bakXmlFile = bakCurrentXmlFile();
        FileOutputStream fos = null;
        OutputStreamWriter writer = null;
        String encode = "UTF-8";
        if (this.xmlEncode != null)
        {
            encode = xmlEncode;
        }
        String indent = "  ";
        BufferedReaderEncoding treeDefFileReader = null;
        CsvReader defReader = null;
        MutiCsvReader detailReader = null;
        try
        {
            treeDefFileReader = new BufferedReaderEncoding(new File(this.curFolder,
                "treeDef.txt"));
            defReader = new CsvReader(treeDefFileReader);
            detailReader = new MutiCsvReader(new File(this.curFolder, "detail.txt"));
            fos = new FileOutputStream(this.curXmlFile);
            writer = new OutputStreamWriter(fos, encode);
            XMLStreamWriter out = XMLOutputFactory.newInstance().createXMLStreamWriter(
                writer);
            out.writeStartDocument(encode, null);
            if (this.standalone != null)
            {
            }
            // The first row of treeDef.txt is a header and carries no node.
            defReader.readNextByList();//跳过第一行。
            List<String> line;
            int xmlLevel;
            int openedElementCnt = 0;
            while ((line = defReader.readNextByList()) != null)
            {
                // Column 7 is the node level; a non-numeric value throws and sends control to the
                // catch block, which restores the backup.
                xmlLevel = Integer.parseInt(line.get(7));
                //模拟函数调用
                for (; openedElementCnt >= xmlLevel; openedElementCnt--)
                {
                    writeIndent(openedElementCnt, out, indent);
                    out.writeEndElement();
                }
                // Closing runs first so the descendants of a deleted node still close correctly;
                // only the writing of those rows is skipped.
                if (xmlLevel > this.curDelNodeLevel)
                {
                    //处于要删除的节点下，所有下级节点
                    //继续
                    continue;
                }
                this.curDelNodeLevel = NO_DEL_NODE_LEVEL;
                // The count grows only when an element was actually opened; deleted, unmatched or
                // unreadable rows leave it unchanged, so the closing loop stays balanced.
                if (this.buildElement(line, out, detailReader, indent))
                {
                    openedElementCnt += 1;
                }
            }
            // Closes whatever chain is still open after the last row, innermost first.
            for (; openedElementCnt > 0; openedElementCnt--)
            {
                writeIndent(openedElementCnt, out, indent);
                out.writeEndElement();
            }
            out.writeEndDocument();
            out.flush();
            out.close();
            
            // On success the backup is no longer needed, but only when it is a distinct file.
            if (!bakXmlFile.equals(this.curXmlFile))
            {
                FileUtil.deleteFile(bakXmlFile);
            }
        }
        catch (Exception e)
        {
            LOGGER.error("write xml bak failed", e);
            Closeables.closeQuietly(writer);
            Closeables.closeQuietly(fos);
            // When a separate backup exists, drop the partial output and move the backup back
            // into place.
            if (!bakXmlFile.equals(this.curXmlFile)
                && (!this.curXmlFile.delete() || !bakXmlFile.renameTo(this.curXmlFile)))
            {
                LOGGER.error("restore bak file failed");
            }
        }
        finally
        {
            Closeables.closeQuietly(fos);
            Closeables.closeQuietly(writer);
            Closeables.closeQuietly(detailReader);
            Closeables.closeQuietly(defReader);
            Closeables.closeQuietly(treeDefFileReader);
        }
    }
    
    /**
     * Returns true only when it opened an element that the caller must later close. Rows at level
     * 3 or above are written with raw attributes from column 3. Rows with detail offset -1 get
     * only an id. Other rows are matched to their detail row, filtered through the editor's
     * delete, change and replace data, and written with an id, an optional modifier and an
     * attributes block.
     */
    private boolean buildElement(List<String> line, XMLStreamWriter out,
            MutiCsvReader detailReader,
            String indent)
        throws Exception
    {
        int xmlLevel = Integer.parseInt(line.get(7));
        String mocNeName = line.get(2);
        //XML composite不需要写oplabel
        if (xmlLevel <= 3)
        {
            writeIndent(xmlLevel, out, indent);
            out.writeStartElement(mocNeName);
            // Only the first such element can receive namespace declarations, because initXmlns
            // clears nsContext after use.
            this.initAttributes(out, line.get(3));
            return true;
        }
        int detailOffset = Integer.parseInt(line.get(0));
        if (detailOffset == -1)
        {
            writeIndent(xmlLevel, out, indent);
            out.writeStartElement(mocNeName);
            /**
             * BIG CSV 里面仍然含有"&__", 应该还原
             */
            String moiKey = line.get(3).replace("&__", ",");
            if (!Strings.isNullOrEmpty(moiKey))
            {
                out.writeAttribute("id", moiKey);
            }
            this.addOpLabel(out);
            return true;
        }
        // Reads forward until the row at index detailOffset has been consumed; with 2 rows read
        // and offset 4, rows 2, 3 and 4 are read and the count becomes 5. If the offset lies
        // behind the reader, nothing is read, detailLine stays null and the node is not written.
        List<String> detailLine = null;
        while (detailOffset >= this.detailReadedCnt)
        {
            detailLine = detailReader.readNextByList();
            this.detailReadedCnt += 1;
        }
        if (detailLine != null)
        {
            Moc moc = this.converter.getCachedMoc(mocNeName);
            if (moc == null)
            {
                LOGGER.error("can not find mocNeName={}", mocNeName);
                return false;
            }
            // The copy is taken before the record is built, so the raw leading columns remain
            // available for the modifier below.
            List<String> detailCopy = Lists.newArrayList(detailLine);
            List<String> attrNames = Lists.newArrayList();
            TableViewRecord record = ScriptXmlConst.buildTableViewRecord(attrNames,
                detailLine,
                moc);
            ScriptXmlConst.setLinkedAttribute(ScriptXmlConst.getDispString(line, this.splitter), record);
            // A match only records the level so that writeFile skips the subtree; nothing is
            // written for this node.
            if (isDeleteMoi(record, this.editor.queryDeletedMoiDatas(mocNeName)))
            {
                this.curDelNodeLevel = xmlLevel;
                return false;
            }
            // A matching changed record replaces this one wholesale, so its values, not the
            // file's, are written.
            record = getModifyMoi(record, this.editor.queryChangedMoiDatas(mocNeName));
            for (XmlReplacedData data : this.editor.queryReplacedDatas())
            {
                data.convertTableViewRecord(record);
            }
            writeIndent(xmlLevel, out, indent);
            out.writeStartElement(mocNeName);
            // Column 3 holds name/value pairs separated by "&__"; each display value passes
            // through the editor and then the converter, and the results are joined as
            // name=value,name=value for the id.
            List<Tuple.Pair<String, String>> attrs = ScriptXmlConst.getAttrValues(Lists.newArrayList(line.get(
                3).split("&__")));
            List<String> moiKeys = Lists.newArrayList();
            TreeNodeData nodeData = new TreeNodeData(line, null, this.splitter);
            for (Tuple.Pair<String, String> attr : attrs)
            {
                String attrName = Tuple.Pair.getFirst(attr);
                String attrDspValue = Tuple.Pair.getSecond(attr);
                attrDspValue = this.editor.convertAttrValue(nodeData.getNodeNameWithMark(),
                    attrName,
                    attrDspValue);
                String attrValue = this.converter.convertAttrFromDspValue(mocNeName,
                    attrName,
                    attrDspValue);
                moiKeys.add(attrName.concat("=").concat(attrValue));
            }
            if (!moiKeys.isEmpty())
            {
                out.writeAttribute("id", Joiner.on(",").join(moiKeys));
            }
            // The first raw detail column is discarded; the second is taken as the modifier and
            // written only when non-empty.
            detailCopy.remove(0);
            String modifier = detailCopy.remove(0);
            if (!Strings.isNullOrEmpty(modifier))
            {
                out.writeAttribute("modifier", modifier);
            }
            this.addOpLabel(out);
            return this.processOneRecord(attrNames, record, xmlLevel, out, indent);
        }
        return false;
    }
    
    private void addOpLabel(XMLStreamWriter out)
        throws XMLStreamException
    {
        out.writeAttribute("oplabel", "EMS-CME");
    }
    
    /**
     * Writes an attributes child one level below the element and one child per attribute two
     * levels below. Only names in attrNames are written, plus modified attributes that were
     * missing from it. attrNames is extended in place, so modified extras come last. It always
     * returns true, because the owning element is already open.
     */
    private boolean processOneRecord(List<String> attrNames, TableViewRecord record,
            int xmlLevel, XMLStreamWriter out,
            String indent)
        throws Exception
    {
        writeIndent(xmlLevel + 1, out, indent);
        out.writeStartElement("attributes");
        int attrLevel = xmlLevel + 2;
        Map<String, AttributeInfo> attributeInfos = Maps.newHashMap();
        for (AttributeInfo attrInfo : record.attributeInfos())
        {
            String attrName = attrInfo.getAttribute().getNeName();
            //初始值非空而当前值为空的属性，略过。
            if (!attrInfo.getInitValue().isEmpty() && attrInfo.getValue().isEmpty())
            {
                continue;
            }
            if (attrNames.contains(attrName))
            {
                attributeInfos.put(attrName, attrInfo);
                continue;
            }
            //补上被改动的attrName，确保值被修改的属性也写入到XML中
            if (attrInfo.isModified())
            {
                attrNames.add(attrName);
                attributeInfos.put(attrName, attrInfo);
            }
        }
        // Output follows attrNames order, not record order; a listed name whose info was skipped
        // or absent is logged and omitted.
        for (String attrName : attrNames)
        {
            AttributeInfo attrInfo = attributeInfos.get(attrName);
            if (attrInfo == null)
            {
                LOGGER.error("can not find attrName={} for mocName={}",
                    attrName,
                    record.getMoc().getNeName());
                continue;
            }
            // IPv4 attributes are written in display form, all others in their stored form.
            String attrValue = attrInfo.getType().equals(AttributeType.IPV_4) ? attrInfo.getDispValue()
                    : attrInfo.getValue();
            writeIndent(attrLevel, out, indent);
            out.writeStartElement(attrName);
            if (attrInfo.getType().equals(AttributeType.LIST))
            {
                this.buildListElements(attrValue, attrLevel + 1, out, indent);
                // The extra indent puts the closing tag of a list attribute on its own line after
                // its nested element children.
                writeIndent(attrLevel, out, indent);
            }
            else
            {
                out.writeCharacters(attrValue);
            }
            out.writeEndElement();
        }
        writeIndent(xmlLevel + 1, out, indent);
        out.writeEndElement();
        return true;
    }
    
    /**
     * Expands a list value into element children. The value is rows separated by newlines and
     * cells separated by semicolons, and its first row names the columns. With a header
     * ";port;vlan" and a row "f;1;2", column 0 is a modification flag, and the element gets port 1
     * and vlan 2. Without a leading empty header cell, every column is data.
     */
    private void buildListElements(String lstValue, int xmlLevel, XMLStreamWriter out,
            String indent)
        throws Exception
    {
        String[] allInfo = lstValue.split("\n");
        List<List<String>> allDatas = Lists.newArrayList();
        for (String info : allInfo)
        {
            allDatas.add(Lists.newArrayList(info.split(";")));
        }
        List<String> lstAttrNames = allDatas.remove(0);
        boolean hasModFlag = lstAttrNames.get(0).isEmpty();
        int startCol = hasModFlag ? 1 : 0;
        int attrCnt = lstAttrNames.size();
        for (List<String> oneValue : allDatas)
        {
            writeIndent(xmlLevel, out, indent);
            out.writeStartElement("element");
            if (hasModFlag)
            {
                String modFlag = oneValue.get(0);
                MoiMark mark = ScriptXmlConst.getMoiMarkFromDetailMoiKey(modFlag);
                // Only created and deleted flags add an elementModifier attribute; any other mark
                // writes the element plain.
                switch (mark)
                {
                    case CREATED:
                        out.writeAttribute("elementModifier", "createElement");
                        break;
                    case DELETED:
                        out.writeAttribute("elementModifier", "deleteElement");
                        break;
                    default:
                        break;
                }
            }
            // String.split drops trailing empty cells, so a row may be shorter than the header;
            // the second bound stops at the row's own length and leaves those columns unwritten.
            for (int i = startCol; i < attrCnt && i < oneValue.size(); i++)
            {
                String name = lstAttrNames.get(i);
                String value = oneValue.get(i);
                writeIndent(xmlLevel + 1, out, indent);
                out.writeStartElement(name);
                out.writeCharacters(value);
                out.writeEndElement();
            }
            writeIndent(xmlLevel, out, indent);
            out.writeEndElement();
        }
    }
    
    /**
     * True when any pending deletion matches the record by key value.
     */
    private boolean isDeleteMoi(TableViewRecord record, List<TableViewRecord> delRecords)
    {
        for (TableViewRecord checkRecord : delRecords)
        {
            if (checkRecord.equalsKeyValueAllowNull(record))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the first changed record with the same key value, or the record itself when none
     * matches.
     */
    private TableViewRecord getModifyMoi(TableViewRecord record,
            List<TableViewRecord> modRecords)
    {
        for (TableViewRecord checkRecord : modRecords)
        {
            if (checkRecord.equalsKeyValueAllowNull(record))
            {
                return checkRecord;
            }
        }
        return record;
    }
    
    //返回值表示，处理了xmlns
    private boolean initXmlns(XMLStreamWriter out, String attrValues)
        throws XMLStreamException
    {
        // A null nsContext means the declarations were already written or were never supplied, and
        // the caller then falls back to plain attributes.
        if (this.nsContext == null || out == null)
        {
            return false;
        }
        // Covers the default, spec and xsi prefixes; empty default or xsi URIs are skipped, while
        // spec falls back to the literal "spec".
        List<String> nsPrefix = Lists.newArrayList("", "spec", "xsi");
        for (String prefix : nsPrefix)
        {
            //nsPrefix只有""默认命名空间的时候，attrName = xmlns
            String attrName = "xmlns";
            if (!prefix.isEmpty())
            {
                attrName = "xmlns".concat(":").concat(prefix);
            }
            String attrValue = this.nsContext.getNamespaceURI(prefix);
            if (Strings.isNullOrEmpty(attrValue))
            {
                //spec 命名空间为空时使用"spec"，其余为空的命名空间略过。
                if (!"spec".equals(prefix))
                {
                    continue;
                }
                attrValue = "spec";
            }
            out.writeAttribute(attrName, attrValue);
        }
        if (!Strings.isNullOrEmpty(attrValues))
        {
            // The whole string is parsed without splitting, and only its first pair is written,
            // prefixed with xsi, such as a schema location.
            List<Tuple.Pair<String, String>> attrs = ScriptXmlConst.getAttrValues(Lists.newArrayList(attrValues));
            if (!attrs.isEmpty())
            {
                Tuple.Pair<String, String> attr = attrs.get(0);
                String attrName = "xsi".concat(":").concat(Tuple.Pair.getFirst(attr));
                String attrValue = Tuple.Pair.getSecond(attr);
                out.writeAttribute(attrName, attrValue);
            }
        }
        // Clearing the context makes the declarations appear once, on the first element that
        // reaches here; this element then gets no further column 3 attributes.
        this.nsContext = null;
        return true;
    }
    
    private void initAttributes(XMLStreamWriter out, String attrValues)
        throws XMLStreamException
    {
        if (this.initXmlns(out, attrValues))
        {
            return;
        }
        if (Strings.isNullOrEmpty(attrValues))
        {
            return;
        }
        // Outside the namespace case, column 3 pairs are separated by "&&_", unlike the "&__" used
        // for ids.
        List<Tuple.Pair<String, String>> attrs = ScriptXmlConst.getAttrValues(Lists.newArrayList(attrValues.split("&&_")));
        for (Tuple.Pair<String, String> attr : attrs)
        {
            String attrName = Tuple.Pair.getFirst(attr);
            String attrValue = Tuple.Pair.getSecond(attr);
            out.writeAttribute(attrName, attrValue);
        }
    }
    
    /**
     * Starts a new line and indents it by level-1 copies of indent, so level 1 is flush left and
     * two spaces mean level 3 gets four. Each call flushes the writer.
     */
    private void writeIndent(int level, XMLStreamWriter out, String indent)
        throws Exception
    {
        out.writeCharacters("\r\n");
        if (indent == null)
        {
            return;
        }
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < level - 1; i++)
        {
            sbf.append(indent);
        }
        out.writeCharacters(sbf.toString());
        out.flush();
    }
    
    /**
     * Renames the target to <path>_bak_0, _bak_1 and so on, keeping the first name that works, up
     * to 1000 tries. If every rename fails, for example because the target does not exist, it
     * returns the target itself. writeFile then overwrites in place without a restore path.
     */
    private File bakCurrentXmlFile()
    {
        for (int i = 0; i < 1000; i++)
        {
            File bakXmlFile = new File(this.curXmlFile.getAbsolutePath() + "_bak_"
                    + i);
            if (this.curXmlFile.renameTo(bakXmlFile))
            {
                return bakXmlFile;
            }
        }
        LOGGER.error("can not backup current xml file");
        return this.curXmlFile;
    }
}
