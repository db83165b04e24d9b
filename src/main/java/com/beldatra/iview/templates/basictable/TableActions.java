package com.beldatra.iview.templates.basictable;

/**
 * Interface of table extend actions <br>
 * for example-filter action
 *
 */
public interface TableActions {

    /**
     * get action  element
     * @param clazz the  class
     * @return TableActionElement
     */
    public abstract TableActionElement getActionElement(Class clazz);

}
