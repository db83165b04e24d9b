package com.beldatra.omc.cme.general.face.table;

/*
 * Client property keys, kept unique as enum constants
 */
public enum CmeTableClientProperty {
    
    VERTICALTABLE_ATTACHED,
    SLAVED,
    CONTEXT,
    LISTMOI_CONTEXT,
    CELL_ALIGINED_BY_VALUETYPE;
}
