/*
 * Cell editor for date, time and date-time attributes, built on a date chooser. The chooser and
 * its format are obtained together from the attribute's style. setValue parses the raw value with
 * that format into the chooser, and getValue formats the chooser's calendar back with the same
 * format, so values round-trip.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.google.common.base.Strings;
import com.beldatra.iview.templates.datechooser.DateChooser;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.CmeTimes;
import com.beldatra.omc.cme.general.core.moc.Attribute;

import java.text.DateFormat;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeCellEditor extends BaseCellEditor {
	private static final long serialVersionUID = -6767525768849770794L;

	private static final Logger LOGGER = LoggerFactory.getLogger(TimeCellEditor.class);

	private DateChooser chooser;
	private DateFormat formatter;
	
	public TimeCellEditor(Attribute attr) {
	    // Taking both from one style keeps the chooser and the formatter consistent with each
	    // other.
	    Tuple.Pair<DateChooser, DateFormat> style = CmeTimes.style(attr);
		this.chooser = Tuple.getFirst(style);
        this.formatter = Tuple.getSecond(style);
		this.cellComponent = chooser;
	}


	@Override
	public void setValue(AttributeInfo attrInfo) {
		// The calendar starts at the current time, so a null, empty or unparsable value leaves the
		// chooser showing now.
		Calendar calendar = Calendar.getInstance();
		try {
		    String value = attrInfo.getValue();
            if (!Strings.isNullOrEmpty(value)) {
                calendar.setTime(formatter.parse(value));
            }
		} catch (Exception ex) {
			// Parse errors are logged and swallowed, not rethrown.
			LOGGER.warn("FAILED to setValue " + attrInfo.getValue(), ex);
		}

		chooser.setCalendar(calendar);
	}

	@Override
	protected String getValue() {
		String value = "";
		try {
			// A formatting failure yields an empty string instead of an exception.
			value = formatter.format(chooser.getCalendar(true).getTime());
		} catch (Exception ex) {
			LOGGER.warn("FAILED to getValue " + chooser.getCalendar(), ex);
		}
		return value;
	}

	@Override
	protected void setComponentEditable(boolean editable) {
		if (null != this.chooser) {
			// This toggles enablement rather than an editable flag, so a read-only cell disables
			// the whole chooser.
			this.chooser.setEnabled(editable);
		}
	}
}
