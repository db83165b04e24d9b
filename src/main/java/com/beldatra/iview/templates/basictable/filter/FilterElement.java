/*
 * Read access to a filter tree node. It is either a group with children and a group operator, or a
 * condition with a column index, an operator and a value.
 */
package com.beldatra.iview.templates.basictable.filter;

import com.beldatra.iview.templates.basictable.TableActionElement;

public interface FilterElement extends TableActionElement {

    public FilterElement getParent();

    public FilterElement getChildAt(int index);

    public int getChildCount();

    public boolean isCondition();

    public Operators.GroupOperator getGroupOperator();

    public int getColumnIndex();

    public Operators.Operator getCondOperator();

    public Object getCondValue();
}
