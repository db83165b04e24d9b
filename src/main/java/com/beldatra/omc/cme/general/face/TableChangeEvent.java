/*
 * Describes a change to a run of table rows, namely where it starts, how many rows it covers,
 * whether they were inserted, deleted or updated, and the items involved, delivered to
 * TableChangeListener.tableChanged. The fields stay mutable through modify and
 * clearAssociateItems, so one event object can be reused. Equality and the hash code cover the
 * source, range, type and items, but not the operation type.
 */
package com.beldatra.omc.cme.general.face;

import com.google.common.base.Objects;

import java.util.Arrays;
import java.util.EventObject;

/**
 * table listener event.
 *
 */
public class TableChangeEvent extends EventObject {
    private static final long serialVersionUID = -6171882929071490484L;

    /**
     * The specified rows under a table are deleted, inserted or updated.
     *
     */
    public enum EventType {
        INSERTED, DELETED, UPDATED;
    }
    
    /**
     * First row affected, and the number of rows from that row on.
     */
    private int startPos;
    private int count;
    private EventType eventType;
    
    /**
     * Items tied to the changed rows; may be null, which Arrays.equals, hashCode and toString all
     * accept.
     */
    private Object[] associateItems;
    
    /**
     * Operation type as a string; it is carried but ignored by equals and hashCode.
     */
    private String optType;

    public TableChangeEvent(Object source, int startPos, int count, EventType eventType, 
            Object[] associateItems, String opType) {
        super(source);
        this.startPos = startPos;
        this.count = count;
        this.eventType = eventType;
        this.associateItems = associateItems;
        this.optType =  opType;
    }
    
    /**
     * Resets every field except the source, so an event can be reused for a new change.
     */
    public void modify(int startPos, int count, EventType eventType, 
            Object[] associateItems, String opType) {
        this.startPos = startPos;
        this.count = count;
        this.eventType = eventType;
        this.associateItems = associateItems;
        this.optType =  opType;
    }
    
    /**
     * @return startPos
     */
    public int startPos() {
        return this.startPos;
    }
    
    /**
     * @return count
     */
    public int count() {
        return this.count;
    }
    
    /**
     * @return eventType
     */
    public EventType eventType() {
        return this.eventType;
    }
    
    /**
     * get mo table operate type
     * @return optType
     */
    public String getOperationType() {
        return this.optType;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        TableChangeEvent oEvent = (TableChangeEvent) o;
        
        // The source is compared by identity, so two events are equal only when they come from the
        // same object.
        return this.getSource() == oEvent.getSource()
                && this.startPos == oEvent.startPos()
                && this.count == oEvent.count
                && this.eventType == oEvent.eventType
                && Arrays.equals(this.associateItems, oEvent.associateItems);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal events get equal hash codes.
        return Objects.hashCode(this.getSource(), this.startPos, this.count, 
                this.eventType, Arrays.hashCode(this.associateItems));
    }
    
    @Override
    public String toString() {
        return "MoTableChangeEvent[eventType=" + eventType 
                + ", startPos=" + startPos 
                + ", count=" + count
                + Arrays.toString(associateItems)
                +"]"; 
    }

    /**
     * get associate items.
     * @return associateItems
     */
    public Object[] associateItems() {
        // Returns the stored array itself, so changes to it show in this event.
        return this.associateItems;
    }
    
    public void clearAssociateItems() {
        // After this, associateItems returns null and equality treats the items as absent.
        this.associateItems = null;
    }
}
