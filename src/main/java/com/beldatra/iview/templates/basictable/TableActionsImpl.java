/*
 * Keeps at most one action element per class key. getActionElement returns null for an
 * unregistered class, and putActionElement replaces any earlier element stored for that class.
 */
package com.beldatra.iview.templates.basictable;

import java.util.HashMap;
import java.util.Map;

public class TableActionsImpl implements TableActions {

    /**
     * The key is the Class object passed in, compared by Class equality.
     */
    private Map elems = new HashMap(2);

    @Override
    public TableActionElement getActionElement(Class clazz) {
        return (TableActionElement) elems.get(clazz);
    }

    public void putActionElement(Class clazz, TableActionElement elem) {
        elems.put(clazz, elem);
    }

    public TableActionElement remove(Class clazz) {
        return (TableActionElement) elems.remove(clazz);
    }
}
