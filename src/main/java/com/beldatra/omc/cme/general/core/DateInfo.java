/*
 * A string attribute field for date and time types whose text is rendered by CmeTimes.displayTime.
 */
package com.beldatra.omc.cme.general.core;

import com.beldatra.omc.cme.general.core.moc.Attribute;

public class DateInfo extends BasicStringInfo {

    public DateInfo(final Attribute attr, final TableViewRecord record, final String initValue) {
        super(attr, record, initValue);
    }

    @Override
    protected String convertValue(final String value) {
        return CmeTimes.displayTime(attr, value);
    }

    @Override
    protected boolean bValidValueRange(final String value) {
        // Every value passes the range check; bad text is instead left unchanged by displayTime.
        return true;
    }
    
    @Override
    public DateInfo clone() throws CloneNotSupportedException {
        return (DateInfo)super.clone();        
    }
}
