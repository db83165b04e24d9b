/*
 * Holds the description of one command for a confirmation step: MML and XML command names, an
 * operation type, a must-confirm info string and a map of parameter entries. The no-argument
 * constructor sets every string to empty and the map to a new empty HashMap, so a fresh instance
 * has no null fields and only the setters can bring in null.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.confrim;

import java.util.HashMap;
import java.util.Map;

public class HighRiskCommand {
    private String mmlCommandName;
    private String xmlCommandName;
    private String opType;
    private String mustConfirmInfo;
    /**
     * getConfirmParaMap returns this same map and setConfirmParaMap keeps the caller's map as is,
     * so changes made through either reference are shared.
     */
    private Map<String, String> confirmParaMap;

    public HighRiskCommand() {
        mmlCommandName = "";
        xmlCommandName = "";
        opType = "";
        mustConfirmInfo = "";
        confirmParaMap = new HashMap<String, String>();
    }

    public String getMmlCommandName() {
        return mmlCommandName;
    }

    public void setMmlCommandName(String mmlCommandName) {
        this.mmlCommandName = mmlCommandName;
    }

    public String getXmlCommandName() {
        return xmlCommandName;
    }

    public void setXmlCommandName(String xmlCommandName) {
        this.xmlCommandName = xmlCommandName;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getMustConfirmInfo() {
        return mustConfirmInfo;
    }

    public void setMustConfirmInfo(String mustConfirmInfo) {
        this.mustConfirmInfo = mustConfirmInfo;
    }

    public Map<String, String> getConfirmParaMap() {
        return confirmParaMap;
    }

    public void setConfirmParaMap(Map<String, String> confirmParaMap) {
        this.confirmParaMap = confirmParaMap;
    }
}
