/*
 * Carries the outcome of an operation on table records: a success flag plus the output records,
 * both fixed at construction and read back through getters. The two static factories build either
 * a succeeding result from the given records or a failing one with no records.
 */
package com.beldatra.omc.cme.general.proto;

import com.beldatra.omc.cme.general.core.TableViewRecord;

public class TableRecordOpResult {
    private boolean succeed;
    
    private TableViewRecord[] outputRecord;

    public TableRecordOpResult(TableViewRecord[] outputRecord, String[] associateMocName, boolean succeed) {
        super();
        this.outputRecord = outputRecord;
        this.succeed = succeed;
    }
    
    public TableViewRecord[] getOutputRecords() {
        return outputRecord;
    }

    public boolean isSucceed() {
        return succeed;
    }
    
    public static TableRecordOpResult dummySucceed(TableViewRecord ... records) {
        return new TableRecordOpResult(records, new String[0], true);
    }
    
    public static TableRecordOpResult dummyFailed(String msg) {
        return new TableRecordOpResult(new TableViewRecord[0], new String[0], false);
    }
    
}
