/*
 * Backs a lazy-loaded MOC table viewer with two CSV files in a work folder: currentTreeDef.txt,
 * whose rows give an offset (column 0), a MOC NE name (column 2) and a detail MOI key holding the
 * mark (column 4), and detail.txt, which holds each MOI's cells at that offset. setWorkEnv must
 * run first, then resetData builds, per MOC, the list of offsets in table-row order, which every
 * table query reads. fetchTableViewRecords maps a row range to offsets, reads both files and
 * builds records, passing each through the editor's replacements. Edits, deletions and row
 * selection are forwarded to the editor and locator, and list attributes are converted to and from
 * a semicolon/newline text form.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower;

import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Closeables;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.bigcsvmgr.MutiCsvReader;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.EditorProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplacedData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.LocateScriptProcessor;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.ModelAspect;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MoiChangeDataDef;
import com.beldatra.omc.cme.general.face.lazyloadview.data.TreeNodeDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataProcessService;
import com.beldatra.omc.cme.general.proto.ListMoiContext;
import com.beldatra.omc.cme.util.io.BufferedReaderEncoding;
import com.beldatra.omc.cme.util.io.CsvReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * lazyLoad接口实现类
 */
public class ScriptViewerDataProcessService implements ILazyLoadMocDataProcessService {

    private final Logger LOGGER = LoggerFactory.getLogger(getClass());

    /**
     * Sort rank shared by both comparators, so rows are shown as deleted, then modified, then
     * created, then unchanged.
     */
    private static final Map<MoiMark, Integer> MARK_RANGE = ImmutableMap.of(MoiMark.DELETED, 0, MoiMark.MODIFIED, 1, MoiMark.CREATED, 2,
        MoiMark.UNCHANGED, 3);

    /**
     * Optional; every editor-backed method checks for null and then does nothing or returns null.
     */
    private final EditorProcessor editor;

    private final LocateScriptProcessor locator;

    /**
     * Folder holding currentTreeDef.txt and detail.txt; set by setWorkEnv.
     */
    private File folder;

    private List<ModelAspect> modelAspects;

    /**
     * Used both to build display strings from tree definition rows and to serialize list
     * attributes.
     */
    private XmlProcessor splitter;

    // 记录下了moc和detailOffset的对应关系
    private final List<Tuple.Pair<String, List<Integer>>> mocIndexs;

    /**
     * The mocIndexs list is created once and reused; resetData and clean only clear and refill it.
     */
    public ScriptViewerDataProcessService(EditorProcessor editor, LocateScriptProcessor locator) {
        this.editor = editor;
        this.locator = locator;
        this.mocIndexs = Lists.newArrayList();
    }

    /**
     * Must be called before resetData or any table query, since they read folder, modelAspects and
     * splitter.
     */
    public void setWorkEnv(File folder, List<ModelAspect> modelAspects, XmlProcessor splitter) {
        this.folder = folder;
        this.modelAspects = modelAspects;
        this.splitter = splitter;
    }

    /**
     * 初始化一些动作,比如需要知道每个mocNeName下面的moi都在哪些行
     */
    public void resetData() {
        // Clearing first keeps a repeated reset from appending a second copy of every MOC.
        clean();

        BufferedReaderEncoding fileReader = null;
        CsvReader reader = null;
        try {
            File curTreeDefFile = new File(folder, "currentTreeDef.txt");
            // With no tree definition file, mocIndexs stays empty and every table query finds no
            // MOC.
            if (!curTreeDefFile.exists()) {
                return;
            }
            fileReader = new BufferedReaderEncoding(curTreeDefFile);
            reader = new CsvReader(fileReader);
            List<String> line;
            List<String> mocNeNames = Lists.newArrayList();
            Map<String, List<Tuple.Pair<Integer, MoiMark>>> detailOffset = Maps.newHashMap();
            while ((line = reader.readNextByList()) != null) {
                // Rows with offset -1 have no detail line and are left out of every table.
                int offset = Integer.valueOf(line.get(0));
                if (-1 == offset) {
                    continue;
                }
                String mocNeName = line.get(2);
                // mocNeNames keeps first-seen order, which becomes the order of MOC tables; the
                // HashMap alone would lose it.
                if (!detailOffset.containsKey(mocNeName)) {
                    mocNeNames.add(mocNeName);
                    detailOffset.put(mocNeName, new ArrayList<>());
                }
                MoiMark mark = ScriptXmlConst.getMoiMarkFromDetailMoiKey(line.get(4));
                detailOffset.get(mocNeName).add(Tuple.Pair.of(offset, mark));
            }

            for (String mocNeName : mocNeNames) {
                List<Tuple.Pair<Integer, MoiMark>> moiOffsets = detailOffset.get(mocNeName);
                // Same mark sorts by offset, otherwise by rank: (7, CREATED), (3, DELETED), (5,
                // DELETED) becomes 3, 5, 7.
                Collections.sort(moiOffsets, new Comparator<Tuple.Pair<Integer, MoiMark>>() {
                    @Override
                    public int compare(Tuple.Pair<Integer, MoiMark> p1, Tuple.Pair<Integer, MoiMark> p2) {
                        if (Tuple.Pair.getSecond(p1).equals(Tuple.Pair.getSecond(p2))) {
                            return Tuple.Pair.getFirst(p1) - Tuple.Pair.getFirst(p2);
                        }
                        return MARK_RANGE.get(Tuple.Pair.getSecond(p1)) - MARK_RANGE.get(Tuple.Pair.getSecond(p2));
                    }
                });
                // Only the offsets are kept; a MOI's position in this list is its row number in
                // the MOC table.
                List<Integer> mois = Lists.newArrayList(Iterables.transform(moiOffsets, new Function<Tuple.Pair<Integer, MoiMark>, Integer>() {
                    @Override
                    public Integer apply(Tuple.Pair<Integer, MoiMark> pair) {
                        return Tuple.Pair.getFirst(pair);
                    }
                }));
                mocIndexs.add(Tuple.Pair.of(mocNeName, mois));
            }
        } catch (Exception e) {
            // Since mocIndexs is filled only after the whole file is read, a failure while reading
            // leaves it empty.
            LOGGER.error("", e);
        } finally {
            Closeables.closeQuietly(reader);
            Closeables.closeQuietly(fileReader);
        }
    }

    /**
     * 根据拆分的那些xml定位所处的moi的index,也就是definition的那些行的
     */
    public int findMoiIndexForDef(String mocNeName, String nodeDspName, MoiMark moiMark) {
        // Passes findForMoc as false, so the result counts every tree definition row, including
        // offset -1 rows.
        return findMoiIndex(mocNeName, nodeDspName, false, moiMark);
    }

    /**
     * 根据拆分的那些xml文件定位所处的moi的index,也就是那些moi在moc表格里面的第几行
     */
    public int findMoiIndexForMoc(TreeNodeData data) {
        // The row is the position of the node's offset in the sorted list built by resetData; -1
        // if the MOC or offset is absent.
        String mocNeName = data.getMocNeName();
        for (Tuple.Pair<String, List<Integer>> moiIndex : mocIndexs) {
            if (Tuple.Pair.getFirst(moiIndex).equals(mocNeName)) {
                int offset = data.getOffset();
                List<Integer> indexs = Tuple.Pair.getSecond(moiIndex);
                return indexs.indexOf(offset);
            }
        }
        return -1;
    }

    /**
     * Scans currentTreeDef.txt and returns the counted row whose display key and mark both match;
     * otherwise the first row whose key matches, or -1.
     */
    private int findMoiIndex(String mocNeName, String nodeDspName, boolean findForMoc, MoiMark moiMark) {
        int moiIndex = -1;
        BufferedReaderEncoding fileReader = null;
        CsvReader reader = null;
        try {
            File curTreeDefFile = new File(folder, "currentTreeDef.txt");
            if (!curTreeDefFile.exists()) {
                return moiIndex;
            }

            fileReader = new BufferedReaderEncoding(curTreeDefFile);
            reader = new CsvReader(fileReader);
            List<String> line;
            String dataMocName = Strings.nullToEmpty(mocNeName).trim();
            // Counts only rows that pass the filter, so it is a row number among those rows, not a
            // file line.
            int matchedMocLine = 0;
            while ((line = reader.readNextByList()) != null) {
                int offset = Integer.valueOf(line.get(0));
                // Rows are filtered only when findForMoc is true: then rows with offset -1 or
                // another MOC name are skipped.
                if (findForMoc && (-1 == offset || !dataMocName.equals(line.get(2)))) {
                    continue;
                }
                TreeNodeData tmpData = new TreeNodeData(line, null, splitter);
                // replaceFirst treats mocNeName as a regular expression, and removes the MOC name
                // prefix so only the key part is compared.
                String dspStr = tmpData.toString().replaceFirst(mocNeName, "").trim();

                // Remembers the first key match as a fallback for when no row also has the
                // requested mark.
                if (moiIndex == -1 && isSameKey(dspStr, nodeDspName.replaceFirst(mocNeName, "").trim())) {
                    moiIndex = matchedMocLine;
                }
                if (tmpData.getMoiMark().equals(moiMark) && isSameKey(dspStr, nodeDspName.replaceFirst(mocNeName, "").trim())) {
                    return matchedMocLine;
                }
                matchedMocLine += 1;
            }
        } catch (Exception e) {
            LOGGER.error("", e);
        } finally {
            Closeables.closeQuietly(reader);
            Closeables.closeQuietly(fileReader);
        }
        return moiIndex;
    }

    /**
     * Compares comma-separated parts ignoring order: "a=1,b=2" equals "b=2,a=1", but "a=1,a=1" and
     * "a=1,b=2" differ because each removal takes away one copy.
     */
    private boolean isSameKey(String srcStr, String dstStr) {
        List<String> lst1 = Lists.newArrayList(srcStr.split(","));
        String[] dstArr = dstStr.split(",");
        if (lst1.size() != dstArr.length) {
            return false;
        }
        for (String s : dstArr) {
            lst1.remove(s);
        }
        return lst1.isEmpty();
    }

    /**
     * 清除一些数据
     */
    public void clean() {
        mocIndexs.clear();
    }

    @Override
    public List<MocTableDefData> getMocTableDefDataList(TreeNodeDefData treeNodeDefData) {
        // One table per MOC in mocIndexs, in first-seen order, with the MOI count as its line
        // count.
        List<MocTableDefData> ret = Lists.newArrayListWithCapacity(mocIndexs.size());
        for (Tuple.Pair<String, List<Integer>> pair : mocIndexs) {
            int moiCnt = Tuple.Pair.getSecond(pair).size();
            if (moiCnt > 0) {
                String mocNeName = Tuple.Pair.getFirst(pair);
                MocTableDefData data = new MocTableDefData();
                data.setMocName(mocNeName);
                data.setDisplayMocName(mocNeName);
                Moc moc = ScriptXmlConst.findMocByNeName(modelAspects, mocNeName);
                if (moc == null) {
                    // Falls back to the raw NE name when the model has no such MOC, so the table
                    // is still listed.
                    data.setMocTableDisplayName(mocNeName);
                    LOGGER.error("can not find moc by mocNeName={}", mocNeName);
                } else {
                    data.setMocTableDisplayName(CmeDisplayer.displayMoc(moc));
                }
                data.setLineCount(moiCnt);
                ret.add(data);
            }
        }
        return ret;
    }

    @Override
    public int getMocTableCount(TreeNodeDefData treeNodeDefData) {
        // Rebuilds the whole list just to count it.
        return getMocTableDefDataList(treeNodeDefData).size();
    }

    @Override
    public MocTableDefData getMocTableDefData(TreeNodeDefData treeNodeDefData, String displayMocName) {
        // Always null; tables are described only through getMocTableDefDataList.
        return null;
    }

    @Override
    public List<TableViewRecord> fetchTableViewRecords(TreeNodeDefData treeNodeDefData, MocTableDefData mocTableDefData, int start, int end) {
        String mocNeName = mocTableDefData.getMocName();
        Moc moc = ScriptXmlConst.findMocByNeName(modelAspects, mocNeName);
        if (moc == null) {
            LOGGER.error("can not find moc by mocNeName={}", mocNeName);
            return null;
        }

        // start and end are row indexes in the sorted offsets of this MOC, end exclusive.
        List<Integer> moiOffsets = getMoiOffsets(mocNeName, start, end);
        List<Tuple.Pair<List<String>, List<String>>> moiDatas = getMoiDatas(moiOffsets);
        // Also reached when the MOC is absent from mocIndexs or the range is out of bounds, as
        // getMoiOffsets then returns null.
        if (moiDatas == null) {
            LOGGER.error("can not find mois by mocNeName={}", mocNeName);
            return null;
        }

        // getMoiDatas returns rows in ascending offset order, so they are sorted again by mark
        // rank, then offset, to match the row order resetData set.
        Collections.sort(moiDatas, new Comparator<Tuple.Pair<List<String>, List<String>>>() {
            @Override
            public int compare(Tuple.Pair<List<String>, List<String>> p1, Tuple.Pair<List<String>, List<String>> p2) {
                List<String> treeDef1 = Tuple.Pair.getFirst(p1);
                List<String> treeDef2 = Tuple.Pair.getFirst(p2);
                MoiMark mark1 = ScriptXmlConst.getMoiMarkFromDetailMoiKey(treeDef1.get(4));
                MoiMark mark2 = ScriptXmlConst.getMoiMarkFromDetailMoiKey(treeDef2.get(4));
                if (mark1.equals(mark2)) {
                    int offset1 = Integer.valueOf(treeDef1.get(0));
                    int offset2 = Integer.valueOf(treeDef2.get(0));
                    return offset1 - offset2;
                } else {
                    return MARK_RANGE.get(mark1) - MARK_RANGE.get(mark2);
                }
            }
        });
        // Each pair becomes the display string of its tree definition row plus its detail cells.
        List<Tuple.Pair<String, List<String>>> datas = Lists.newArrayList(Iterables.transform(moiDatas,
            new Function<Tuple.Pair<List<String>, List<String>>, Tuple.Pair<String, List<String>>>() {
                @Override
                public Tuple.Pair<String, List<String>> apply(Tuple.Pair<List<String>, List<String>> pair) {
                    return Tuple.Pair.of(ScriptXmlConst.getDispString(Tuple.Pair.getFirst(pair), splitter), Tuple.Pair.getSecond(pair));
                }
            }));
        return converToTableData(datas, moc);

    }

    /**
     * 获取当前moc在拆分文件中的行的那些位置
     */
    private List<Integer> getMoiOffsets(String mocNeName, int start, int end) {
        try {
            for (Tuple.Pair<String, List<Integer>> pair : mocIndexs) {
                String checkMocNeName = Tuple.Pair.getFirst(pair);
                if (!mocNeName.equals(checkMocNeName)) {
                    continue;
                }
                // subList throws IndexOutOfBoundsException for a bad range; it is caught below,
                // giving null. The copy lets getMoiDatas sort it.
                return Lists.newArrayList(Tuple.Pair.getSecond(pair).subList(start, end));
            }
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        return null;
    }

    /**
     * 获取那些moi的总数据
     */
    private List<Tuple.Pair<List<String>, List<String>>> getMoiDatas(List<Integer> moiOffsets) {
        // Reads the tree definition and detail rows for the given offsets in one forward pass;
        // offsets with no tree definition row are dropped.
        if (moiOffsets == null) {
            return null;
        }
        BufferedReaderEncoding fileReader = null;
        MutiCsvReader detailReader = null;
        CsvReader treeDefReader = null;
        try {
            detailReader = new MutiCsvReader(new File(folder, "detail.txt"));
            fileReader = new BufferedReaderEncoding(new File(folder, "currentTreeDef.txt"));
            treeDefReader = new CsvReader(fileReader);
            List<String> defLine = treeDefReader.readNextByList();
            List<Tuple.Pair<List<String>, List<String>>> moiDatas = Lists.newArrayListWithCapacity(moiOffsets.size());
            // The offsets are sorted so that the tree definition file can be walked once, forward
            // only.
            Collections.sort(moiOffsets);
            for (Integer offset : moiOffsets) {
                // Skips rows with a smaller offset, including -1 rows; this finds rows only if the
                // file lists offsets in ascending order.
                for (; defLine != null && Integer.valueOf(defLine.get(0)) < offset; defLine = treeDefReader.readNextByList()) {
                }
                if (defLine == null) {
                    continue;
                }
                // The row found may have a greater offset than requested, meaning the requested
                // one is absent; it is kept for the next offset.
                if (Integer.valueOf(defLine.get(0)).equals(offset)) {
                    moiDatas.add(Tuple.Pair.of(defLine, detailReader.readLineByList(offset)));
                }
            }
            return moiDatas;
        } catch (Exception e) {
            LOGGER.error("", e);
        } finally {
            Closeables.closeQuietly(treeDefReader);
            Closeables.closeQuietly(detailReader);
            Closeables.closeQuietly(fileReader);
        }
        return null;
    }

    private List<TableViewRecord> converToTableData(List<Tuple.Pair<String, List<String>>> lines, Moc moc) {
        if (lines == null || moc == null) {
            return null;
        }
        List<TableViewRecord> ret = Lists.newArrayList();

        for (Tuple.Pair<String, List<String>> pair : lines) {
            List<String> oneLine = Tuple.Pair.getSecond(pair);
            // A MOI whose detail line is empty is logged and left out, so fewer records than
            // requested can be returned.
            if (oneLine.isEmpty()) {
                LOGGER.error("wrong detail data = {}", oneLine);
                continue;
            }

            TableViewRecord record = ScriptXmlConst.buildTableViewRecord(oneLine, moc);
            // The linked attribute is set from the row's display string.
            ScriptXmlConst.setLinkedAttribute(Tuple.Pair.getFirst(pair), record);
            if (editor != null) {
                // Each replacement the editor holds is applied to the record in turn, so the table
                // shows the replaced values.
                for (XmlReplacedData data : editor.queryReplacedDatas()) {
                    data.convertTableViewRecord(record);
                }
            }
            ret.add(record);
        }
        return ret;
    }

    @Override
    public void saveChangeMoiData(TreeNodeDefData treeNodeDefData, MocTableDefData mocTableDefData, MoiChangeDataDef moiChangeDataDef) {
        if (editor == null) {
            return;
        }
        // Hands the whole change to the editor; nothing is stored here.
        editor.moiDataChanged(moiChangeDataDef.getOptionType(), moiChangeDataDef.getTableViewRecordList());
    }

    @Override
    public List<TableViewRecord> getChangedMoiData(TreeNodeDefData treeNodeDefData, MocTableDefData mocTableDefData) {
        if (editor == null) {
            return null;
        }
        String mocNeName = mocTableDefData.getMocName();
        // Changed and deleted rows are looked up by MOC NE name.
        return editor.queryChangedMoiDatas(mocNeName);
    }

    @Override
    public Moc getMoc(TreeNodeDefData treeNodeDefData, MocTableDefData mocTableDefData) {
        return ScriptXmlConst.findMocByNeName(modelAspects, mocTableDefData.getMocName());
    }

    @Override
    public void processSelectTableAction(TreeNodeDefData treeNodeDefData, MocTableDefData mocTableDefData, TableViewRecord selectedRecord) {
        // The locator receives the selected record; it is used without a null check, unlike
        // editor.
        locator.locateTo(selectedRecord);
    }

    @Override
    public List<TableViewRecord> getDeletedMoiData(TreeNodeDefData treeNodeDefData, MocTableDefData mocTableDefData) {
        if (editor == null) {
            return null;
        }
        String mocNeName = mocTableDefData.getMocName();
        return editor.queryDeletedMoiDatas(mocNeName);
    }

    @Override
    public List<TableViewRecord> getListMoiData(TreeNodeDefData treeNodeDefData, MocTableDefData mocTableDefData, Moc listMoc,
        TableViewRecord mainMoi, ListMoiContext listMoiContext) {
        // The list value is read from the first attribute of the main MOI whose name matches the
        // home attribute's; if none matches, the result is empty.
        String lstAttrName = listMoiContext.getHomeAttribute().getName();
        List<TableViewRecord> lstMois = Lists.newArrayList();
        for (AttributeInfo attrInfo : mainMoi.attributeInfos()) {
            if (!attrInfo.getAttribute().getName().equals(lstAttrName)) {
                continue;
            }
            String value = attrInfo.getValue();
            List<List<String>> lstValues = getListValues(value);
            for (List<String> moi : lstValues) {
                lstMois.add(ScriptXmlConst.buildTableViewRecord(moi, listMoc));
            }
            break;
        }
        return lstMois;
    }

    private List<List<String>> getListValues(String value) {
        List<List<String>> values = Lists.newArrayList();
        // The value is newline-separated rows of semicolon-separated cells, and its first row
        // holds the headers.
        for (String data : value.split("\n")) {
            values.add(Lists.newArrayList(data.split(";", -1)));
        }
        // Removing the header row leaves only data rows; a value with no data rows gives an empty
        // list.
        List<String> heads = values.remove(0);
        List<List<String>> valueWithAttrs = Lists.newArrayList();
        for (List<String> v : values) {
            List<String> line = mergeAttr(heads, v);
            if (line != null) {
                valueWithAttrs.add(mergeAttr(heads, v));
            }
        }
        return valueWithAttrs;
    }

    private List<String> mergeAttr(List<String> head, List<String> values) {
        // Trailing empty cells are kept, so "create;1;" gives three cells. A row whose cell count
        // differs from the header is logged and dropped.
        if (head.size() != values.size()) {
            LOGGER.error("error lstAttrValues, head={}, values={}", head, values);
            return null;
        }

        // An empty first header marks a mark column: ";NAME;ID" with "create;x;1" gives "",
        // "create", "NAME=x", "ID=1", while "NAME;ID" with "x;1" gives "", "", "NAME=x", "ID=1".
        boolean withMark = head.get(0).length() == 0;
        int startCol = withMark ? 1 : 0;
        List<String> line = Lists.newArrayList();
        line.add("");
        line.add(withMark ? values.get(0) : "");
        int size = head.size();
        for (int i = startCol; i < size; i++) {
            line.add(head.get(i).concat("=").concat(values.get(i)));
        }
        return line;
    }

    @Override
    public boolean setListMoiData(Moc listMoc, TableViewRecord mainMoi, List<TableViewRecord> listMois, ListMoiContext listMoiContext) {
        // A mark column is written only when at least one row is created or deleted; then every
        // row gets one.
        boolean hasMoiMark = false;
        for (TableViewRecord lstMoi : listMois) {
            MoiMark mark = lstMoi.getMark();
            if (MoiMark.CREATED.equals(mark) || MoiMark.DELETED.equals(mark)) {
                hasMoiMark = true;
                break;
            }
        }
        
        List<List<Tuple.Pair<String, String>>> lstValues = Lists.newArrayList();
        for (TableViewRecord lstMoi : listMois) {
            List<Tuple.Pair<String, String>>  moiLst = Lists.newArrayList();
            if(hasMoiMark) {
                MoiMark mark = lstMoi.getMark();
                switch (mark) {
                    case DELETED:
                        // The mark column has an empty header and the values "delete", "create" or
                        // empty, the same shape getListValues reads back.
                        moiLst.add(Tuple.Pair.of("", "delete"));
                        break;
                        
                    case CREATED:
                        moiLst.add(Tuple.Pair.of("", "create"));
                        break;
                        
                    default:
                        moiLst.add(Tuple.Pair.of("", ""));
                }
            }
            
            for (AttributeInfo attrInfo : lstMoi.attributeInfos()) {
                Attribute attr = attrInfo.getAttribute();
                // Only visible attributes are written, keyed by their NE name.
                if(!attr.isVisible()) {
                    continue;
                }
                moiLst.add(Tuple.Pair.of(attr.getNeName(), attrInfo.getValue()));
            }
            lstValues.add(moiLst);
        }
        
        // The splitter turns the rows into a single text value, which becomes the list attribute's
        // new value.
        String lstStringValue = splitter.getListStringValue(lstValues);
        String lstAttrName = listMoiContext.getHomeAttribute().getName();
        for (AttributeInfo attrInfo : mainMoi.attributeInfos()) {
            if(attrInfo.getAttribute().getName().equals(lstAttrName)) {
                attrInfo.setValue(lstStringValue);
                // Returns true once the matching attribute is updated, false if the main MOI has
                // no attribute with the home attribute's name.
                return true;
            }
        }
        return false;
    }

}
