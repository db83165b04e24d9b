/*
 * Keeps at most one ProblemDialog per owner window and fills it with the problems reported for a
 * table. Problems arrive either as ready entries or as quadruples of row, column, name and
 * description, which become entries whose locators point at that table cell. Every use of the
 * window-to-dialog cache happens under its lock, and each report replaces the dialog's earlier
 * contents. omitTableProblems and reset dispose dialogs and drop them from the cache, so the next
 * report for that window builds a new dialog.
 */
package com.beldatra.omc.cme.general.face.dialog;

import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.swing.Components;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * ProblemDialog 集合。
 * 需要注意的是，当窗口被销毁后，可能存在与该对话框关联的键值对未被清样的情况，此时可以主动调用相关的Clear方法。
 */
public final class ProblemDialogs {

    private ProblemDialogs() {
        /*Do Nothing*/
    }


    /**
     * Weak keys let an entry go once its window is no longer otherwise referenced; the map is
     * synchronized and is also locked explicitly around check-then-put sequences.
     */
    private static Map<Window, ProblemDialog> dlgCache = Collections.synchronizedMap(new WeakHashMap<Window, ProblemDialog>());

    /**
     * 弹出报错知识对话框。
     * @param table 相关的表格信息。
     * @param quadruples 问题条目描述。
     */
    public static void reportTableProblems(JTable table, List<Tuple.Quadruple<Integer, Integer, String, String>> quadruples) {
        reportTableProblemEntries(table, getProblemEntrys(table, quadruples));
    }

    private static List<ProblemEntry> getProblemEntrys(JTable table, List<Tuple.Quadruple<Integer, Integer, String, String>> quadruples) {
        List<ProblemEntry> problems = new ArrayList<ProblemEntry>(quadruples.size());
        for (Tuple.Quadruple<Integer, Integer, String, String> quadruple : quadruples) {
            // Quadruple fields map as first=row, second=column, third=name, fourth=description;
            // for example (3, 1, name, too long) gives an entry named name whose locator targets
            // row 3, column 1 of the table.
            ProblemEntry problem = new ProblemDefaultEntry(
                    Tuple.getThird(quadruple),
                    Tuple.getFourth(quadruple),
                    new ProblemTableLocator(table, Tuple.getFirst(quadruple), Tuple.getSecond(quadruple)));
            problems.add(problem);
        }
        return problems;
    }

    /**
     * 弹出报错知识对话框。
     * @param window 对话框的父窗体。
     * @param table 相关的表格信息。
     * @param quadruples 问题条目描述。
     */
    public static void reportTableProblems(Window window, JTable table, List<Tuple.Quadruple<Integer, Integer, String, String>> quadruples) {
        reportTableProblemEntries(window, table, getProblemEntrys(table, quadruples));
    }

    /**
     * 弹出报错知识对话框。
     * @param table 相关的表格信息。
     * @param problems 问题条目描述。
     */
    public static void reportTableProblemEntries(JTable table, List<ProblemEntry> problems) {
        // The owner window is found from the table's ancestors; a table not yet inside a window
        // gives null, and the report is then dropped without showing anything.
        reportTableProblemEntries(SwingUtilities.windowForComponent(table), table, problems);
    }

    /**
     * 弹出报错知识对话框。
     * @param window 对话框的父窗体。
     * @param table 相关的表格信息。
     * @param problems 问题条目描述。
     */
    public static void reportTableProblemEntries(Window window, JTable table, List<ProblemEntry> problems) {
        if (null == window) {
            return;
        }

        synchronized (dlgCache) {
            ProblemDialog dlg = dlgCache.get(window);
            if (null == dlg) {
                dlg = new ProblemDialog(window);
                dlgCache.put(window, dlg);
            }

            // 直接删除旧的信息，用最新的信息代替
            dlg.addProblemEntries(problems);

            // Only a hidden dialog is centred and shown; one that is already open keeps its
            // position and just gets the new rows.
            if (!dlg.isVisible()) {
                Components.centerToScreen(dlg);
                dlg.setVisible(true);
            }
        }
    }

    /**
     * 屏蔽指定表格弹出错误信息。
     * @param table 相关表格。
     */
    public static void omitTableProblems(JTable table) {
        Window window = SwingUtilities.windowForComponent(table);
        if (null == window) {
            return;
        }

        synchronized (dlgCache) {
            if (!dlgCache.containsKey(window)) {
                return;
            }

            // The dialog is removed from the cache before being disposed, so a later report for
            // this window creates a fresh one.
            killProblemDialog(dlgCache.remove(window));
        }
    }

    /**
     * 屏蔽当前所有对话框。
     */
    public static void reset() {
        synchronized (dlgCache) {
            for (ProblemDialog dlg : dlgCache.values()) {
                killProblemDialog(dlg);
            }
            dlgCache.clear();
        }
    }

    /**
     * Hides a visible dialog, then releases its native resources if it still holds them; the cache
     * is not touched here.
     */
    private static void killProblemDialog(ProblemDialog dlg) {
        if (dlg.isVisible()) {
            dlg.setVisible(false);
        }
        if (dlg.isDisplayable()) {
            dlg.dispose();
        }
    }
}
