/*
 * Holds a bit entry whose name, description and index are fixed by the constructor, with a set
 * flag that starts false and is the only value a caller can change.
 */
package com.beldatra.omc.cme.general.agg.swing;

/**
 * A plain {@link BitEntry}; it starts unset.
 */
public class DefaultBitEntry implements BitEntry {
    private String name;
    private String description;
    private int index;
    private boolean set;

    public DefaultBitEntry(String name, String description, int index) {
        this.name = name;
        this.description = description;
        this.index = index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isSet() {
        return set;
    }

    /**
     * Only stores the flag; no listener is told.
     */
    @Override
    public void setSet(boolean set) {
        this.set = set;
    }
}
