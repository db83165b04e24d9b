/*
 * Declares, as methods of an interface marked @I18nBundle, the localized texts the table UI uses:
 * record marks, option labels, record-count limits, prompts, a title and header tooltips. Each
 * method is bound to a message key by its @I18nText annotation, and a method's parameters carry
 * the values that message needs.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.agg.i18n.I18nBundle;
import com.beldatra.omc.cme.general.agg.i18n.I18nText;

@I18nBundle

public interface TableI18n {

    @I18nText(key = "mark.added")
    String markAdded();

    @I18nText(key = "mark.modified")
    String markModified();

    @I18nText(key = "mark.deleted")
    String markDeleted();

    @I18nText(key = "mark.unchanged")
    String markUnchanged();

    @I18nText(key = "option.autosubmit")
    String optionAutoSubmit();

    @I18nText(key = "option.columnlink")
    String optionColumnLink();

    /**
     * Takes the maximum record count that was exceeded.
     */
    @I18nText(key = "records.max.exceed")
    String recordsMaxExceed(int maxRecords);

    /**
     * Takes the minimum record count the records failed to reach.
     */
    @I18nText(key = "records.min.exceed")
    String recordsMinExceed(int minRecords);

    @I18nText(key = "listmoi.saving.prompt")
    String listMoiSavingPrompt();

    @I18nText(key = "table.title")
    String tableTitle();

    /**
     * Takes the text of an attribute's default value; the .none key below covers an attribute
     * without one.
     */
    @I18nText(key = "header.tooltip.attrdefault")
    String headerTooltipAttrdefault(String text);

    @I18nText(key = "header.tooltip.attrdefault.none")
    String headerTooltipAttrdefaultNone();

    @I18nText(key = "string.null.not.allowed")
    String stringNullNotAllowed();

}
