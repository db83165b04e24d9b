/*
 * Declares the localized texts for the script executor's find-and-replace, undo and project or
 * task activation screens as an interface marked with I18nBundle. Each method is tied to one
 * message key through its I18nText annotation and returns that message as a String. Most methods
 * take no arguments. Exactly three take a value for the message: refNode takes a node text, and
 * findNodeInfo and replaceNodeInfo take a node count.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor;

import com.beldatra.omc.cme.general.agg.i18n.I18nBundle;
import com.beldatra.omc.cme.general.agg.i18n.I18nText;

@I18nBundle
public interface ScriptMgrI18n {
    @I18nText(key = "find.dlg.title")
    String findDlgTitle();

    @I18nText(key = "common.tab.name")
    String commonTabName();

    @I18nText(key = "advance.tab.name")
    String advanceTabName();

    @I18nText(key = "checked")
    String checked();

    @I18nText(key = "paramter")
    String paramter();

    @I18nText(key = "old.value")
    String oldValue();

    @I18nText(key = "new.value")
    String newValue();

    @I18nText(key = "refresh.ref.node")
    String refreshRefNode();

    /**
     * Unlike the neighbouring labels, this message takes the node's text as its argument.
     */
    @I18nText(key = "ref.node")
    String refNode(String nodeText);

    @I18nText(key = "find.content")
    String findContent();

    @I18nText(key = "replace.to")
    String replaceTo();

    @I18nText(key = "moc")
    String moc();

    @I18nText(key = "moi")
    String moi();

    @I18nText(key = "operation")
    String operation();

    @I18nText(key = "find")
    String find();

    @I18nText(key = "replace")
    String replace();

    @I18nText(key = "find.all")
    String findAll();

    @I18nText(key = "replace.all")
    String replaceAll();

    /**
     * The int nodeCount goes with the key so the message can report how many nodes were found;
     * replaceNodeInfo does the same for replaced nodes.
     */
    @I18nText(key = "find.node.info")
    String findNodeInfo(int nodeCount);

    @I18nText(key = "replace.node.info")
    String replaceNodeInfo(int nodeCount);

    @I18nText(key = "no.node.found")
    String noNodeFound();

    @I18nText(key = "too.many.datas")
    String tooManyDatas();

    @I18nText(key = "crc.failed")
    String crcFailed();

    @I18nText(key = "scheduled.time.earlier")
    String scheduledTimeEarlier();

    @I18nText(key = "detail")
    String detail();

    @I18nText(key = "matched.parameter")
    String matchedParameter();

    @I18nText(key = "before.mod.value")
    String beforeModValue();

    @I18nText(key = "undo.select.param")
    String undoSelectParam();

    @I18nText(key = "undo.all")
    String undoAll();

    @I18nText(key = "undo.del")
    String undoDel();

    @I18nText(key = "undo.mod")
    String undoMod();

    @I18nText(key = "replaced.failed.param")
    String replacedFailedParam();

    /**
     * Several method names reorder the words of their keys (activeAllProject for
     * active.project.all), so search bundle entries by the annotation key rather than by the
     * method name.
     */
    @I18nText(key = "active.project.all")
    String activeAllProject();

    @I18nText(key = "active.project.partly")
    String activePartlyProject();

    @I18nText(key = "active.one.task")
    String activeOneTask();

    @I18nText(key = "active.all.task")
    String activeAllTask();

    @I18nText(key = "active.partly.task")
    String activePartlyTask();

    @I18nText(key = "attr.cannot.modify")
    String attrCannotModify();
}
