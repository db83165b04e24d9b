/*
 * Tracks the user's edits in an XML script browser: deleted records and attribute value
 * replacements. It accepts them only while setEdit has switched edit mode on. moiDataChanged sends
 * delete events into moiDeletes. It turns modify events into XmlReplacedData, checks them against
 * the model, and merges them into replacedDatas with at most one entry per attribute, then asks
 * the refresher to redraw the tree. The tree uses the query methods to show converted node names
 * and values and blank flags. The undo methods remove entries from both lists. saveModLogger
 * appends the recorded edits as CSV lines to a log beside the XML file, exportModLogger copies
 * that log to a chosen file, and clean resets everything and leaves edit mode.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Closeables;
import com.beldatra.omc.cme.general.agg.io.Encodings;
import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.agg.swing.EventDispatchThreads;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.AttrValueConverter;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.SpecialAttributeForXml;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.EditorProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.TreeNodeRefresher;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplacedData;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.AttributeInfoUtil;
import com.beldatra.omc.cme.general.core.CmeTimes;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.util.FileUtil;
import com.beldatra.omc.cme.util.io.CsvWriter;
import com.beldatra.omc.cme.util.swing.DetailMessageDlg;
import com.beldatra.omc.cme.util.swing.ExportFileResultDlg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlEditorProcessor implements EditorProcessor {
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlEditorProcessor.class);

    private static final ScriptMgrI18n I18N = I18nFactory.getI18n(ScriptMgrI18n.class);

    /**
     * Records removed through delete events. They are matched per MOC by NE name, or per tree node
     * through ScriptXmlConst.isKeyMatched.
     */
    private List<TableViewRecord> moiDeletes;
    /**
     * Accumulated replacements. moiDataChanged(List) keeps one entry per attribute as judged by
     * isSameAttr and purges invalid entries after each merge.
     */
    private List<XmlReplacedData> replacedDatas;

    private TreeNodeRefresher refresher;
    private boolean isEdit;
    /**
     * Supplies the AttrValueConverter for new replacements. It is null after construction and
     * after clean.
     */
    private XmlProcessor splitter;

    /**
     * Appended to the XML file's absolute path, so /x/a.xml logs to /x/a.xml_log.txt.
     */
    public static final String MOD_LOG_SUFFIX = "_log.txt";

    public XmlEditorProcessor(TreeNodeRefresher refresher) {
        this.refresher = refresher;
        this.moiDeletes = Lists.newArrayList();
        this.replacedDatas = Lists.newArrayList();

        setEdit(false, null);
    }

    @Override
    public void moiDataChanged(String optType, List<TableViewRecord> mois) {
        // Empty input returns before the edit check, so no tree refresh happens.
        if (mois == null || mois.isEmpty()) {
            return;
        }

        if (!isEdit) {
            LOGGER.debug("receive unexpected moiDataChanged event");
            return;
        }

        // Every optType other than "MODIFY" is handled as a delete.
        if ("MODIFY".equals(optType)) {
            processUserModify(mois);
        }
        else {
            moiDeletes.addAll(mois);
        }

        // The refresh runs after both branches, even when processUserModify returned early.
        refresher.refreshTreeNode();
    }

    // 对记录进行User替换
    private void processUserModify(List<TableViewRecord> mois) {
        // Without a processor there is no converter, so the modifications are dropped, though the
        // caller still refreshes the tree.
        if (splitter == null) {
            LOGGER.error("no xml process");
            return;
        }

        // This local list shadows the field. It is merged into the field by the
        // moiDataChanged(List) call at the end.
        List<XmlReplacedData> replacedDatas = Lists.newArrayList();
        AttrValueConverter convert = splitter.getAttributeConvert();
        for (TableViewRecord record : mois) {
            String nodeNameWithMark = ScriptXmlConst.getRecordNodeNameWithMark(record);
            String mocNeName = record.getMoc().getNeName();

            for (AttributeInfo attrInfo : record.attributeInfos()) {
                Attribute attr = attrInfo.getAttribute();
                String attrNeName = attr.getNeName();
                // Rebuilds the original display value from the attribute's initial value, so it
                // becomes the replacement's "before" value.
                String oriValue = AttributeInfoUtil.buildAttributeInfo(attr, attrInfo.getInitValue()).getDispValue();
                String newValue = attrInfo.getDispValue();

                // Only attributes that are unmodified and also have an empty display value are
                // skipped. A modified attribute cleared to "" is kept, and so is an unmodified one
                // that has a value.
                if (!(attrInfo.isModified() || !newValue.isEmpty())) {
                    continue;
                }

                XmlReplacedData data = new XmlReplacedData(mocNeName, nodeNameWithMark, attrNeName, oriValue, convert);
                data.setNewDspValue(newValue);

                // An attribute is flagged blank only when its new value is null or empty and
                // SpecialAttributeForXml also accepts it as a blank-value attribute.
                boolean isBlankValue = Strings.isNullOrEmpty(newValue) && SpecialAttributeForXml.isAttrBlankValue(attrInfo);
                data.setBlankValue(isBlankValue);

                replacedDatas.add(data);
            }
        }

        moiDataChanged(replacedDatas);
    }

    @Override
    @Deprecated
    public List<TableViewRecord> queryChangedMoiDatas(String mocNeName) {
        // Always returns a new empty list.
        return Lists.newArrayList();
    }

    @Override
    public List<TableViewRecord> queryDeletedMoiDatas(String mocNeName) {
        List<TableViewRecord> ret = Lists.newArrayList();
        for (TableViewRecord record : moiDeletes) {
            // Matches by exact MOC NE name and keeps the deletion order.
            if (record.getMoc().getNeName().equals(mocNeName)) {
                ret.add(record);
            }
        }

        return ret;
    }

    /**
     * Removes from the given list each entry that is valid but whose modelValid returns a message,
     * and collects those messages. If any were collected, they are shown in a table dialog.
     */
    private void processErrMsg(List<XmlReplacedData> replacedDatas) {
        List<String[]> errMsgs = Lists.newArrayList();

        Iterator<XmlReplacedData> iter = replacedDatas.iterator();
        while (iter.hasNext()) {
            XmlReplacedData data = iter.next();
            if (!data.isValid()) {
                // Invalid entries are not model-checked here. They stay in the list and are purged
                // after the merge in moiDataChanged.
                continue;
            }

            // model validate
            String[] errMsg = data.modelValid();
            if (null == errMsg) {
                continue;
            }

            // Removing through the iterator keeps entries that fail the model check out of the
            // merge that follows.
            iter.remove();
            errMsgs.add(errMsg);
        }

        if (errMsgs.isEmpty()) {
            return;
        }

        // head(table header)
        String[] tableHead = new String[] {I18N.moc(), I18N.paramter(), Resource.getString("Detail")};
        // The header goes in at index 0, so the dialog's first row holds the column titles.
        errMsgs.add(0, tableHead);

        // The dialog is created and shown through EventDispatchThreads, so this works from any
        // calling thread.
        EventDispatchThreads.run(new Runnable() {
            @Override
            public void run() {
                DetailMessageDlg dlg = new DetailMessageDlg(null,
                    Resource.getString("Information"),
                    I18N.replacedFailedParam(),
                    JOptionPane.INFORMATION_MESSAGE,
                    0,
                    errMsgs.toArray(new String[errMsgs.size()][]),
                    true);
                dlg.setName("replacedFaildMessage");
                dlg.show();
            }
        });
    }

    @Override
    public void moiDataChanged(List<XmlReplacedData> datas) {
        // 按照Item, NodeName, AttrName进行排重
        processErrMsg(datas);
        // This runs after processErrMsg, so entries that failed the model check never get here.
        // Each incoming entry is compared with every stored one.
        for (XmlReplacedData replacedData : datas) {
            boolean hasFound = false;

            for (XmlReplacedData data : replacedDatas) {
                if (data.isSameAttr(replacedData)) {
                    hasFound = true;
                    // The stored entry keeps its original value; only its new value and blank flag
                    // change. Editing A to B and then B to C therefore leaves one entry going from
                    // A to C.
                    data.setNewDspValue(replacedData.getAttrNewDspValue());
                    data.setBlankValue(replacedData.isBlankValue());
                    break;
                }
            }

            if (!hasFound) {
                replacedDatas.add(replacedData);
            }
        }

        // 处理Valid=false的数据
        Iterator<XmlReplacedData> iter = replacedDatas.iterator();
        // Every entry whose isValid is false is removed, whether it was stored earlier or just
        // added.
        while (iter.hasNext()) {
            XmlReplacedData data = iter.next();
            if (!data.isValid()) {
                iter.remove();
            }
        }
    }

    @Override
    public List<XmlReplacedData> queryReplacedDatas() {
        // Returns the live list, so a caller's changes alter this processor's state.
        return replacedDatas;
    }

    @Override
    public void clean() {
        this.moiDeletes.clear();
        this.replacedDatas.clear();

        // Also leaves edit mode and drops the processor, so later modify events are ignored until
        // setEdit is called again.
        setEdit(false, null);
    }

    @Override
    public void setEdit(boolean isEdit, XmlProcessor splitter) {
        this.isEdit = isEdit;
        this.splitter = splitter;
    }

    @Override
    public boolean saveModLogger(File xmlFile) {
        return saveModLogger(xmlFile, false);
    }

    private boolean saveModLogger(File xmlFile, boolean isHeadOnly) {
        boolean hasChange = false;
        // The same path rule is used by exportModLogger, so both methods refer to one log file.
        File csvFile = new File(xmlFile.getAbsolutePath().concat(MOD_LOG_SUFFIX));
        CsvWriter writer = null;

        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            // Append mode: each save adds lines after any earlier ones instead of replacing them.
            fos = new FileOutputStream(csvFile, true);
            osw = new OutputStreamWriter(fos, Encodings.getSystemDefaultEncoding().toString());
            // Auto-flush is off, so the written lines depend on the flush when the writers are
            // closed in finally.
            PrintWriter pw = new PrintWriter(new BufferedWriter(osw), false);
            writer = new CsvWriter(pw);

            // In head-only mode the file is opened and created if needed, but nothing is written
            // and false is returned.
            if (!isHeadOnly) {
                List<String> loggerCommon = getLoggerCommonInfo();

                Map<String, String> deleteInfos = getDeletedDetailInfo();
                // The delete details come from a HashMap keyed by record key. Two deleted records
                // with the same key produce one line (the later one wins), in no defined order.
                List<String> editorInfos = Lists.newArrayList(deleteInfos.values());
                editorInfos.addAll(getReplacedInfo());
                for (String info : editorInfos) {
                    // Each CSV line holds the three common columns followed by one detail column.
                    List<String> line = Lists.newArrayList(loggerCommon);
                    line.add(info);
                    writer.writeNext(line);
                }
                // editorInfos already contains the delete details, so this is true exactly when at
                // least one line was written.
                hasChange = !(deleteInfos.isEmpty() && editorInfos.isEmpty());
            }

        }
        catch (Exception e) {
            LOGGER.error("", e);
            // hasChange is only set after the loop, so a failure while opening or writing returns
            // false.
            return hasChange;
        }
        finally {
            Closeables.closeQuietly(writer);
            Closeables.closeQuietly(osw);
            Closeables.closeQuietly(fos);
        }

        return hasChange;
    }

    private static String getRecordKey(TableViewRecord record) {
        // Removes the first match of the mark's name from the marked node name. replaceFirst
        // treats that name as a regular expression.
        return ScriptXmlConst.getRecordNodeNameWithMark(record).replaceFirst(record.getMark().name(), "");
    }

    private Map<String, String> getDeletedDetailInfo() {
        Map<String, String> retMap = Maps.newHashMap();

        for (TableViewRecord record : moiDeletes) {
            String key = getRecordKey(record);

            StringBuffer sbf = new StringBuffer();
            sbf.append(Resource.getString("CheckResultPnl.opType")).append("=").append(Resource.getString("Action.delete")).append(";");
            sbf.append(Resource.getString("srciptexecute.ScriptBrowserPanel.editor.logger.operationDetail")).append(" MOC=").append(record.getMoc().getNeName()).append(";");
            sbf.append(Resource.getString("script.object.index")).append(": ").append(key).append(";");
            sbf.append(Resource.getString("MessagePanel.DetailMsgDlg")).append(": ");
            List<String> attrInfos = Lists.newArrayList();
            for (AttributeInfo attr : record.attributeInfos()) {
                // Attributes tagged LTEKEY are left out of the detail list.
                if ("LTEKEY".equals(attr.getAttribute().getTag())) {
                    continue;
                }

                attrInfos.add(attr.getAttribute().getNeName().concat("=").concat(attr.getDispValue()));
            }

            sbf.append(Joiner.on(", ").join(attrInfos)).append(";");

            retMap.put(key, sbf.toString());
        }

        return retMap;
    }

    private List<String> getReplacedInfo() {
        List<String> replacedInfos = Lists.newArrayList();

        for (XmlReplacedData data : replacedDatas) {
            replacedInfos.add(data.buildModDetailInfo());
        }

        return replacedInfos;
    }

    private List<String> getLoggerCommonInfo() {
        List<String> ret = Lists.newArrayListWithCapacity(7);
        ret.add(Resource.getString("srciptexecute.ScriptBrowserPanel.editor.logger.operationUser") 
        		+ "=" + "webLmtUser");
        // The time is read once per call, so every line of one save shares the same timestamp.
        ret.add(Resource.getString("srciptexecute.ScriptBrowserPanel.editor.logger.operationTime") 
        		+ "=" + CmeTimes.unifyStyle(System.currentTimeMillis()));
        ret.add(Resource.getString("srciptexecute.ScriptBrowserPanel.editor.logger.operationResult") 
        		+ "=" + Resource.getString("TemplateUpdateDlg.status.success"));

        return ret;
    }

    @Override
    public void exportModLogger(File xmlFile) {
        File csvFile = new File(xmlFile.getAbsolutePath().concat(MOD_LOG_SUFFIX));
        // A missing log is created empty first, so the copy always has a source file.
        if (!csvFile.exists()) {
            saveModLogger(xmlFile, true);
        }

        String defaultSuffixName = xmlFile.getName().concat("_log");
        File dstCsvFile = ScriptXmlConst.selectDstTxtFile(getClass().getName(), defaultSuffixName);
        // A null result ends the export with no message.
        if (dstCsvFile == null) {
            return;
        }

        try {
            FileUtil.copyFile(csvFile, dstCsvFile);
            ExportFileResultDlg dlg = new ExportFileResultDlg(Resource.getString("ExportFileResultDlg.dlgTitle.result"), dstCsvFile.getAbsolutePath());
            Components.centerToScreen(dlg);
            dlg.setVisible(true);
        }
        catch (Exception e) {
            LOGGER.error("", e);
            JOptionPane.showMessageDialog(null, Resource.getString("scriptexecute.ScriptMainPanel.projExport.exportfailed"));

        }
    }

    @Override
    public String convertDspTreeNodeName(final String nodeNameWithMark) {
        String dspNodeName = nodeNameWithMark;

        // Every replacement for this node is applied in turn, each one receiving the name produced
        // by the previous one.
        for (XmlReplacedData data : replacedDatas) {
            if (data.getOriNodeNameWithMark().equals(nodeNameWithMark)) {
                dspNodeName = data.convertDspName(dspNodeName);
            }
        }
        return dspNodeName;
    }

    @Override
    public boolean hasNodeChanged(String nodeNameWithMark, String mocNeName) {
        for (XmlReplacedData data : replacedDatas) {
            // Matches on the node name alone; mocNeName plays no part in the result.
            if (data.getOriNodeNameWithMark().equals(nodeNameWithMark)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String convertAttrValue(String treeNodeDsp, String attrNeName, String attrDspValue) {
        String convertValue = attrDspValue;

        for (XmlReplacedData data : replacedDatas) {
            if (data.getOriNodeNameWithMark().equals(treeNodeDsp)) {
                // Replacements are chained as in convertDspTreeNodeName, each one receiving the
                // value produced by the previous one.
                convertValue = data.convertDspAttrValue(attrNeName, convertValue);
            }
        }
        return convertValue;
    }

    @Override
    public boolean isBlankValue(String treeNodeDsp, String attrNeName) {
        for (XmlReplacedData data : replacedDatas) {
            // Compares against getAttrNeName(false), while SelectUndoAttrDlg displays
            // getAttrNeName(true).
            if (data.getOriNodeNameWithMark().equals(treeNodeDsp) 
            		&& data.getAttrNeName(false).equals(attrNeName)
                    && data.isBlankValue()) {
                return true;
            }
        }
        return false;
    }

    // 获取某个节点修改的属性
    public List<XmlReplacedData> getModDatasForNode(TreeNodeData nodeData) {
        List<XmlReplacedData> modAttrNames = Lists.newArrayList();
        if (nodeData == null) {
            // A null node yields a new empty list rather than null.
            return modAttrNames;
        }

        String nodeNameWithMark = nodeData.getNodeNameWithMark();
        for (XmlReplacedData data : replacedDatas) {
            if (data.getOriNodeNameWithMark().equals(nodeNameWithMark)) {
                modAttrNames.add(data);
            }
        }

        return modAttrNames;
    }

    // 判断某个节点是否存在可撤销的删除
    public boolean canUndoDelForNode(TreeNodeData data) {
        if (data == null) {
            return false;
        }

        for (TableViewRecord record : moiDeletes) {
            if (ScriptXmlConst.isKeyMatched(data, record)) {
                return true;
            }
        }
        return false;
    }

    public void undoDelForNode(TreeNodeData nodeData) {
        if (nodeData == null) {
            return;
        }

        Iterator<TableViewRecord> iterDel = moiDeletes.iterator();
        while (iterDel.hasNext()) {
            TableViewRecord record = iterDel.next();
            if (ScriptXmlConst.isKeyMatched(nodeData, record)) {
                // Removes every matching record, not only the first.
                iterDel.remove();
            }
        }
    }

    public void undoModDatas(List<XmlReplacedData> datas) {
        // Removal goes by XmlReplacedData's equals. It affects only the internal list, so the tree
        // is not refreshed here.
        replacedDatas.removeAll(datas);
    }

    // 清空某个节点的User替换和删除
    public void undoAllForNode(TreeNodeData nodeData) {
        // Replacements are removed first, then deletions; each step matches the node on its own
        // terms.
        undoModDatas(getModDatasForNode(nodeData));
        undoDelForNode(nodeData);
    }

}
