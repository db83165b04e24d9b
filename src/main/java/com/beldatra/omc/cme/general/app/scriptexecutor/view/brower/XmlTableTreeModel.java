/*
 * Serves a paged, single-column table view of an XML tree kept as CSV rows in a working folder.
 * There is one row per node, with the node's depth as an integer in column 1 and a title line
 * first. refreshData writes a filtered copy, currentTreeDef.txt, from treeDef.txt, or from the
 * previous filtered copy when the new pattern's text contains the old one. A node is kept when it
 * or any ancestor passes the pattern, edit and error filters, and the ancestors of a kept node are
 * written ahead of it. Rows under a collapsed node stay in the file but are left out of the count
 * and of pages. getPageData rereads currentTreeDef.txt from the top for each page, so setWorkEnv
 * and a refresh must come first.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.io.Closeables;
import com.beldatra.iview.templates.pagedtable.ColumnInfo;
import com.beldatra.iview.templates.pagedtable.PagedTableModel;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.ScriptXmlConst;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.EditorProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.itf.XmlProcessor;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.nodedata.TreeNodeData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace.XmlReplacedData;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.ScriptErrData;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.util.io.BufferedReaderEncoding;
import com.beldatra.omc.cme.util.io.CsvReader;
import com.beldatra.omc.cme.util.io.CsvWriter;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlTableTreeModel extends PagedTableModel {
    private final Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    /**
     * Working folder. treeDef.txt is the full source and currentTreeDef.txt the filtered tree that
     * counting and paging read. bak_currentTreeDef.txt is a renamed earlier result that a narrower
     * refresh filters again.
     */
    private File folder = null;
    /**
     * Visible rows, counting the title line. setWorkEnv resets it to 0, and it keeps its old value
     * when a rebuild or recount throws or returns early.
     */
    private int modelCnt = 0;
    /**
     * Nodes whose descendants are hidden, matched through TreeNodeData equality. It is replaced on
     * each refreshData call, and null or empty hides nothing.
     */
    private Set<TreeNodeData> lastCollapseKeys = Sets.newHashSet();
    /**
     * Together with lastEditor and lastErrMois, holds the filters behind the current
     * currentTreeDef.txt. Null means that filter passes every row, and refreshData compares new
     * filters with these to decide whether the file must be rewritten.
     */
    private Pattern lastPattern = null;
    private XmlProcessor splitter;
    private EditorProcessor lastEditor = null;
    private Map<String, ScriptErrData> lastErrMois = null;

    /**
     * There is a single column, so each row vector holds exactly one TreeNodeData.
     */
    public XmlTableTreeModel() {
        super(new ColumnInfo[]{new ColumnInfo()});
    }

    /**
     * Must be called before refreshData, which otherwise only logs an error. The filter fields
     * from an earlier refresh are kept, so they still take part in the comparisons of the next
     * refreshData.
     */
    public void setWorkEnv(File folder, XmlProcessor splitter) {
        this.folder = folder;
        this.splitter = splitter;
        modelCnt = 0;
    }

    /**
     * The collapse set is stored on every call. The file is rewritten only when a filter differs
     * from the last one or currentTreeDef.txt is absent; a change to collapsed nodes alone just
     * recounts visible rows.
     */
    public void refreshData(Pattern pattern,
                            Set<TreeNodeData> collaspsKeys,
                            XmlEditorProcessor editorFilter,
                            Map<String, ScriptErrData> errorFilter) {
        if (folder == null) {
            LOGGER.error("work env is not ready");
            return;
        }
        this.lastCollapseKeys = collaspsKeys;

        // Objects.equal falls back to equals, and Pattern does not override it. A new Pattern
        // compiled from the same regex therefore still counts as a change and forces a rewrite.
        if (new File(folder, "currentTreeDef.txt").exists()
                && Objects.equal(pattern, lastPattern)
                && Objects.equal(lastEditor, editorFilter)
                && Objects.equal(lastErrMois, errorFilter)) {
            // only refresh collapse, no need to do refresh file data
            reCountShowLineNumber();
        } else {
            // The source file must be chosen before the last* fields are overwritten, because
            // srcTreeDefFileName compares the new filters with the previous ones.
            String fileName = srcTreeDefFileName(pattern, editorFilter, errorFilter);
            lastPattern = pattern;
            lastEditor = editorFilter;
            lastErrMois = errorFilter;
            refreshTreeDefFile(fileName);
        }

        initModel("", true);
    }

    /**
     * Counts the visible rows of the existing currentTreeDef.txt without rewriting it. Each row is
     * counted unless a node on its ancestor path is in lastCollapseKeys, and the title line counts
     * as one.
     */
    private void reCountShowLineNumber() {
        List<Tuple.Pair<List<String>, Boolean>> curTreePath = Lists
                .newArrayList();
        BufferedReaderEncoding fileReader = null;
        CsvReader reader = null;
        try {
            fileReader = new BufferedReaderEncoding(new File(folder,
                    "currentTreeDef.txt"));
            reader = new CsvReader(fileReader);
            int visiableRowCnt = 1; // one title line
            List<String> line = reader.readNextByList();
            // The title line is the root of the path, so processCurrentLevel also parses its
            // column 1 as a level.
            curTreePath.add(Tuple.Pair.of(line, true));
            line = reader.readNextByList();
            while (line != null) {
                processCurrentLevel(line, curTreePath);
                // check visible status
                for (int i = 0; i < curTreePath.size(); i++) {
                    Tuple.Pair<List<String>, Boolean> path = curTreePath.get(i);
                    if (Tuple.Pair.getSecond(path)) {
                        continue;
                    }
                    List<String> oneLine = Tuple.Pair.getFirst(path);
                    curTreePath.set(i, Tuple.Pair.of(oneLine, true));
                    if (!isParentCollapse(line, curTreePath.subList(0, i))) {
                        visiableRowCnt++;
                    }
                }

                if (!isParentCollapse(line, curTreePath)) {
                    visiableRowCnt++;
                }
                curTreePath.add(Tuple.Pair.of(line, true));
                line = reader.readNextByList();
            }
            reader.close();
            this.modelCnt = visiableRowCnt;
        } catch (Exception e) {
            LOGGER.error("", e);
        } finally {
            Closeables.closeQuietly(reader);
            Closeables.closeQuietly(fileReader);
        }
    }

    /**
     * Picks the input for a rebuild, treeDef.txt by default. The previous filtered result is used
     * instead when both patterns exist, the editor and error filters are unchanged and the new
     * regex text contains the old one, e.g. old CELL and new CELL1. In that case
     * currentTreeDef.txt is renamed to bak_currentTreeDef.txt, because refreshTreeDefFile deletes
     * currentTreeDef.txt before writing it.
     */
    private String srcTreeDefFileName(Pattern pattern, XmlEditorProcessor editorFilter, Map<String, ScriptErrData> errorFilter) {
        if (lastPattern == null || pattern == null || !Objects.equal(lastEditor, editorFilter) || !Objects.equal(lastErrMois, errorFilter)) {
            return "treeDef.txt";
        }
        if (!pattern.pattern().contains(lastPattern.pattern())) {
            return "treeDef.txt";
        }
        File oldTreeDefFile = new File(folder, "currentTreeDef.txt");
        if (!oldTreeDefFile.exists()) {
            return "treeDef.txt";
        }

        String tmpName = "bak_currentTreeDef.txt";
        File tmpFile = new File(folder, tmpName);
        // A leftover backup is removed first so the rename has a free target. Any failure in
        // deleting or renaming falls back to the full treeDef.txt.
        if (tmpFile.exists() && !tmpFile.delete()) {
            LOGGER.debug("can not delete tmpFile = {}", tmpFile);
            return "treeDef.txt";
        }

        if (!oldTreeDefFile.renameTo(tmpFile)) {
            LOGGER.debug("can not rename treeDefFile {} to tmpFile {}", oldTreeDefFile, tmpFile);
            return "treeDef.txt";
        }
        return tmpName;
    }

    /**
     * Copies the title, then each valid, visible row of srcFileName, into a fresh
     * currentTreeDef.txt and sets modelCnt. Example: levels A1 > B2 > C3 where no row but C passes
     * the filters. A and B are queued with flag false, and when C arrives they are written before
     * it, giving title, A, B, C and a count of 4. If A is collapsed, B and C are written but not
     * counted, giving 2.
     */
    private void refreshTreeDefFile(String srcFileName) {
        List<Tuple.Pair<List<String>, Boolean>> curTreePath = Lists
                .newArrayList();
        BufferedReaderEncoding fileReader = null;
        CsvReader reader = null;
        CsvWriter writer = null;
        try {
            File curFile = new File(folder, "currentTreeDef.txt");
            // If an old file cannot be deleted, the method returns before reading, leaving
            // modelCnt unchanged.
            if (curFile.exists() && !curFile.delete()) {
                LOGGER.error("delete tmp file faile, file = {}", curFile);
                return;
            }
            fileReader = new BufferedReaderEncoding(new File(folder, srcFileName));
            reader = new CsvReader(fileReader);
            int visiableRowCnt = 1; // one title line

            writer = new CsvWriter(CsvWriter.buildWriter(curFile.getAbsolutePath())); // write to tmp file

            List<String> line = reader.readNextByList();
            writer.writeNext(line); // copy the title line

            curTreePath.add(Tuple.Pair.of(line, true));

            line = reader.readNextByList();
            while (line != null) {
                // Rows with six or fewer columns, or with false in column 6, are dropped without
                // touching the path, so a following deeper row attaches to the last kept row above
                // it.
                if (!isLineValid(line)) {
                    line = reader.readNextByList();
                    continue;
                }

                processCurrentLevel(line, curTreePath);
                boolean nodeVisibe = isNodeVisible(line, curTreePath);
                if (nodeVisibe) {
                    // check visible status
                    for (int i = 0; i < curTreePath.size(); i++) {
                        Tuple.Pair<List<String>, Boolean> path = curTreePath.get(i);
                        if (Tuple.Pair.getSecond(path)) {
                            continue;
                        }

                        List<String> oneLine = Tuple.Pair.getFirst(path);
                        writer.writeNext(oneLine); // just write it
                        curTreePath.set(i, Tuple.Pair.of(oneLine, true));
                        // An ancestor at index i is counted only if none of the entries above it
                        // is collapsed; a collapsed node itself stays visible.
                        if (!isParentCollapse(line, curTreePath.subList(0, i))) {
                            visiableRowCnt++;
                        }
                    }

                    writer.writeNext(line);
                    if (!isParentCollapse(line, curTreePath)) {
                        visiableRowCnt++;
                    }
                }

                // The flag records whether this row is already in the output, which decides
                // whether a matching descendant must write it later.
                curTreePath.add(Tuple.Pair.of(line, nodeVisibe));
                line = reader.readNextByList();
            }
            this.modelCnt = visiableRowCnt;
        } catch (Exception e) {
            LOGGER.error("", e);
        } finally {
            Closeables.closeQuietly(writer);
            Closeables.closeQuietly(reader);
            Closeables.closeQuietly(fileReader);
        }
    }

    /**
     * Column 6 is compared case-sensitively with the string false, so only that exact value
     * rejects the row. Any row shorter than seven columns is rejected.
     */
    private boolean isLineValid(List<String> line) {
        if (line.size() <= 6) {
            return false;
        }
        if (line.get(6).equals(Boolean.FALSE.toString())) {
            return false;
        }
        return true;
    }

    /**
     * Pops path entries until the last one has a lower level than line, leaving only line's
     * ancestors; e.g. a path of levels 1, 2, 3 and a row of level 2 keep just 1. An unparsable
     * level throws NumberFormatException.
     */
    private void processCurrentLevel(List<String> line,
                                     List<Tuple.Pair<List<String>, Boolean>> curTreePath) {
        int curLevel = Integer.parseInt(line.get(1));
        while (!curTreePath.isEmpty()) {
            int lastIndex = curTreePath.size() - 1;
            Tuple.Pair<List<String>, Boolean> lstPath = curTreePath
                    .get(lastIndex);
            int lastLevel = Integer.parseInt(Tuple.Pair.getFirst(lstPath).get(
                    1));
            if (lastLevel < curLevel) { // current node is a child of the last path node
                break;
            }
            curTreePath.remove(lastIndex);
        }
    }

    /**
     * The line argument is not consulted. The result is true when any entry of treePath, rebuilt
     * as a TreeNodeData without a predecessor, is in lastCollapseKeys.
     */
    private boolean isParentCollapse(List<String> line,
                                     List<Tuple.Pair<List<String>, Boolean>> treePath) {
        if (lastCollapseKeys == null || lastCollapseKeys.isEmpty()) {
            return false;
        }

        for (Tuple.Pair<List<String>, Boolean> paths : treePath) {
            TreeNodeData parentData = new TreeNodeData(Tuple.Pair.getFirst(paths), null, splitter);
            if (lastCollapseKeys.contains(parentData)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A row is shown when it passes the filters itself or when any row on its ancestor path does,
     * so a match keeps its whole subtree.
     */
    private boolean isNodeVisible(List<String> line,
                                  List<Tuple.Pair<List<String>, Boolean>> curTreePath) {
        for (Tuple.Pair<List<String>, Boolean> paths : curTreePath) {
            List<String> parentLine = Tuple.Pair.getFirst(paths);
            if (isLineVisible(parentLine)) {
                return true;
            }
        }

        return isLineVisible(line);
    }

    private boolean isLineVisible(List<String> line) {
        return isLineMatchedPattern(line) && isLineMatchedMod(line)
                && isLineMatchedError(line);
    }

    /**
     * The display string is upper-cased with Locale.US and must match the whole pattern. So a
     * pattern CELL.* matches a row shown as cell_1 but not one shown as my_cell.
     */
    private boolean isLineMatchedPattern(List<String> line) {
        if (lastPattern == null) {
            return true;
        }

        String parentMoiKey = ScriptXmlConst.getDispString(line, splitter);
        return lastPattern.matcher(parentMoiKey.toUpperCase(Locale.US))
                .matches();
    }

    /**
     * A row passes when its marked node name equals the original name of any replacement. It also
     * passes when its key matches a deleted or changed record for the value in column 2.
     */
    private boolean isLineMatchedMod(List<String> line) {
        if (lastEditor == null) {
            return true;
        }
        TreeNodeData nodeData = new TreeNodeData(line, null, splitter);

        for (XmlReplacedData data : lastEditor.queryReplacedDatas()) {
            if (data.getOriNodeNameWithMark().equals(
                    nodeData.getNodeNameWithMark())) {
                return true;
            }
        }

        String mocNeName = line.get(2);
        List<TableViewRecord> mods = lastEditor.queryDeletedMoiDatas(mocNeName);
        mods.addAll(lastEditor.queryChangedMoiDatas(mocNeName));
        for (TableViewRecord mod : mods) {
            if (ScriptXmlConst.isKeyMatched(nodeData, mod)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only rows with an error entry that is not marked informational pass, so an informational
     * entry hides the row just like a missing one.
     */
    private boolean isLineMatchedError(List<String> line) {
        if (lastErrMois == null) {
            return true;
        }

        TreeNodeData data = new TreeNodeData(line, null, splitter);
        ScriptErrData errData = splitter.getErrorData(lastErrMois, data);
        return errData != null && !errData.isInfomation();
    }

    /**
     * Returns up to size visible rows starting at visible row startRow, where the title line is
     * row 0 and rows under a collapsed node are skipped without using up an index. It returns null
     * for a negative size or when the file ends before startRow. It returns a shorter page when
     * the file ends inside the range, and the rows gathered so far if reading throws.
     */
    @Override
    protected Vector<Vector<TreeNodeData>> getPageData(int startRow, int size) {
        if (size < 0)
            return null;
        Vector<Vector<TreeNodeData>> pageData = new Vector<Vector<TreeNodeData>>(
                size);

        BufferedReaderEncoding fileReader = null;
        CsvReader reader = null;
        try {
            fileReader = new BufferedReaderEncoding(new File(folder, "currentTreeDef.txt"));
            reader = new CsvReader(fileReader);

            List<Tuple.Pair<List<String>, Boolean>> treePath = Lists
                    .newArrayList();
            int curIndex = 0;
            while (curIndex < startRow) {
                List<String> line = reader.readNextByList();
                if (line == null) {
                    return null;
                }

                processCurrentLevel(line, treePath);
                if (!isParentCollapse(line, treePath)) {
                    curIndex++;
                }
                treePath.add(Tuple.Pair.of(line, false));
            }

            // Each row's TreeNodeData is built with the previous visible row of this page, so the
            // first row of a page gets null.
            TreeNodeData lastData = null;
            while (curIndex < startRow + size) {
                List<String> line = reader.readNextByList();
                if (line == null) {
                    return pageData;
                }
                processCurrentLevel(line, treePath);
                if (!isParentCollapse(line, treePath)) {
                    TreeNodeData data = new TreeNodeData(line, lastData, splitter);
                    Vector<TreeNodeData> rowData = new Vector<TreeNodeData>();
                    rowData.add(data);
                    pageData.add(rowData);
                    lastData = data;
                    curIndex++;
                }
                treePath.add(Tuple.Pair.of(line, false));
            }
        } catch (Exception e) {
            LOGGER.error("", e);
        } finally {
            Closeables.closeQuietly(reader);
            Closeables.closeQuietly(fileReader);
        }
        return pageData;
    }

    /**
     * Saving and printing page through the same visible rows as the table.
     */
    @Override
    protected Vector<Vector<TreeNodeData>> getSaveAndPrintPageData(int i, int j) {
        return getPageData(i, j);
    }

    /**
     * Comes from the last count rather than from the file, so it is 0 before the first refresh.
     */
    @Override
    public int getRowCount() {
        return modelCnt;
    }

    @Override
    protected int initDataBuff(String sqlColumn, boolean ascending) {
        return getRowCount();
    }

    @Override
    protected int getPageSize() {
        return 100;
    }
}
