/*
 * Lists the concrete views the UI can show, each tied to the subject it displays. There is one
 * view covering all controllers, and base stations and cells each have an all-RAT view plus one
 * view per RAT. getSubject lets callers group views, so CELL_LTE and CELL_ALL both give CELL.
 */
package com.beldatra.omc.cme.general.app.unieye.face;

/**
 * 视图的具体类型定义
 */
public enum UniViewCategory {

    CONTROLLER_ALL(UniViewSubject.CONTROLLER),

    BASESTATION_ALL(UniViewSubject.BASESTATION),

    BASESTATION_GSM(UniViewSubject.BASESTATION),
    BASESTATION_UMTS(UniViewSubject.BASESTATION),
    BASESTATION_TDS(UniViewSubject.BASESTATION),
    BASESTATION_LTE(UniViewSubject.BASESTATION),

    CELL_ALL(UniViewSubject.CELL),

    CELL_GSM(UniViewSubject.CELL),
    CELL_UMTS(UniViewSubject.CELL),
    CELL_TDS(UniViewSubject.CELL),
    CELL_LTE(UniViewSubject.CELL),

    /**
     * The lone semicolon ends the constant list so the constructor and field can follow.
     */
    ;

    private UniViewCategory(UniViewSubject subject)
    {
        this.subject = subject;
    }

    /**
     * Set once by the constructor for each constant and never changed.
     */
    private UniViewSubject subject;

    public UniViewSubject getSubject()
    {
        return this.subject;
    }

}
