/*
 * Names the three subjects that UniViewCategory constants point to: controllers, base stations and
 * cells.
 */
package com.beldatra.omc.cme.general.app.unieye.face;

/**
 * 视图的主题划分
 */
public enum UniViewSubject {

    CONTROLLER, BASESTATION, CELL;

}
