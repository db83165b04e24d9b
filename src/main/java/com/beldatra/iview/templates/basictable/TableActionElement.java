package com.beldatra.iview.templates.basictable;

/**
 * Marker interface of an element of the table extend actions <br>
 * for example-filter element, sort elements
 *
 */
public interface TableActionElement {

}
