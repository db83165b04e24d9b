package com.beldatra.iview.templates.basictable.filter;

import java.util.List;

/**
 * Filter tree node that also carries a view column name. All children of such a tree are expected
 * to be DefaultFilterElement, since the traversals below cast to it.
 */
public class DefaultFilterElement extends BasicFilterElement implements
        Cloneable {

    private String viewColumnName = null;

    /**
     * Constructor for group <code>FilterElement</code>.
     *
     * @param op
     */
    public DefaultFilterElement(Operators.GroupOperator op) {
        super(op);
    }

    /**
     * Constructor for condition <code>FilterElement</code>.
     *
     * @param colIndex
     * @param op
     * @param val
     * @param viewColName
     */
    public DefaultFilterElement(int colIndex, Operators.Operator op, Object val,
            String viewColName) {
        super(colIndex, op, val);
        this.viewColumnName = viewColName;
    }

    public String getViewColumnName() {
        return this.viewColumnName;
    }

    /**
     * remove the condition filter elements of the column recursively , while
     * the tree node is a internal group node, if the group node do not have any
     * children after removing, remove this group node recursively,while the
     * tree node is a leaf, remove it .
     *
     * @param columnIndex
     *            index whose conditions have to be removed
     */
    public void removeAllRecursive(int columnIndex) {
        // The child count is cached and adjusted by hand as children are removed.
        int childrenCount = getChildCount();
        if (childrenCount == 0) {
            return;
        }

        DefaultFilterElement child = null;
        for (int i = 0; i < childrenCount; i++) {
            child = (DefaultFilterElement) getChildAt(i);
            if (child.isCondition()) {
                if (columnIndex == child.getColumnIndex()) {
                    // After a removal the later children shift left. Stepping i back keeps the
                    // loop on the same slot. With [A(col 2), B(col 2), C], removing A moves B to
                    // slot 0, which is checked next.
                    removeChildAt(i);
                    // scrollback now that one element less
                    -- i;
                    -- childrenCount;
                }
            } else {
                child.removeAllRecursive(columnIndex);

                // Any non-condition child left with no children is removed. That includes groups
                // that were already empty and leaves whose condition fields are incomplete.
                if (0 == child.getChildCount()) {
                    removeChildAt(i);
                    // scrollback now that one element less
                    -- i;
                    -- childrenCount;
                }
            }
        }
    }

    /**
     * Depth-first search that stops at the first condition on the column.
     */
    public boolean isColumnExist(int columnIndex) {
        int childrenCount = getChildCount();
        if (childrenCount == 0) {
            return false;
        }

        DefaultFilterElement child = null;
        for (int i = 0; i < childrenCount; i++) {
            child = (DefaultFilterElement) getChildAt(i);
            if (child.isCondition()) {
                if (columnIndex == child.getColumnIndex()) {
                    return true;
                }
            } else {
                if (child.isColumnExist(columnIndex)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get all filter elements of the column recursively , while
     * the tree node is a internal group node, continue to find the
     * children recursively,while the tree node is a leaf, and
     * the leaf is a condition, return it .
     *
     * @param columnIndex
     * @param holder
     */
    public void getConditionsof(int columnIndex, List holder) {
        // Matches are appended to holder in depth-first order. holder is not cleared first.
        int childrenCount = getChildCount();
        if (childrenCount == 0) {
            return;
        }

        DefaultFilterElement child = null;
        for (int i = 0; i < childrenCount; i++) {
            child = (DefaultFilterElement) getChildAt(i);
            if (child.isCondition()) {
                if (columnIndex == child.getColumnIndex()) {
                    holder.add(child);
                }
            } else {
                child.getConditionsof(columnIndex, holder);
            }
        }
    }

    /**
     * add the condition filter element to the intersection node
     *
     * @param oper
     *            condition filter element
     * @param columnIndex
     *            whose condition filter elements have been removed if it is;
     *            while adding a filter element and the group node opterator is
     *            OR, create a grouop node whose operator is AND , it means
     *            complement of the former whole filter element, the filter
     *            element only have 3 levels
     */
    public void addIntersectionFilter(DefaultFilterElement oper, int columnIndex) {
        // A null oper returns before anything is removed.
        if (null == oper) {
            return;
        }
        // Conditions on columnIndex are cleared before adding, so this column keeps only the new
        // condition. columnIndex need not equal oper's own column.
        removeAllRecursive(columnIndex);
        // An OR root is pushed down into a new OR group and the root becomes AND. For example, (a
        // OR b) plus c becomes ((a OR b) AND c).
        if (getGroupOperator() == Operators.GroupOperator.GROUP_OP_OR) {
            DefaultFilterElement group = new DefaultFilterElement(
                    getGroupOperator());
            int leftChildCount = getChildCount();
            while (leftChildCount > 0) {
                // Index 0 is always taken because add detaches the child from this node and shifts
                // the rest down. The loop ends when this node is empty.
                group.add(getChildAt(0));
                leftChildCount = getChildCount();
            }
            setGroupOp(Operators.GroupOperator.GROUP_OP_AND);
            add(group);
        }
        // oper is appended last, after the existing children or the new group.
        add(oper);
    }

    /**
     * If the group is a OR group, advanced filter. If some group is group and
     * not OR group, advanced filter, leaf should not be, based on the filter
     * panel.
     *
     * @return true while the filter element is advanced filter, else false.
     */
    public boolean isAdvancedFilter() {
        Operators.GroupOperator op = getGroupOperator();
        // Advanced means any of the following: an OR root; a group child that itself holds a
        // group; a group child with children on two columns or with more than two children; or
        // more than two direct children. An AND of 2 conditions is simple, while an AND of 3 is
        // advanced.
        if (Operators.GroupOperator.GROUP_OP_OR.equals(op)) {
            return true;
        }

        FilterElement child = null;
        boolean advanced = false;
        int length = (children != null) ? children.size() : 0;
        for (int i = 0; i < length; i++) {
            child = getChildAt(i);
            if (!child.isCondition()) {
                // if the child has any group, means advanced filter
                advanced = isChildHasGroup(child);
                if (advanced) {
                    return advanced;
                }
                // if the child group has more than one view column, means
                // advanced filter
                advanced = isGroupHasMultiColumns(child);
                if (advanced) {
                    return advanced;
                }
            }
        }

        // if one group has more than two chirdren ,means advanced filter
        return (length > 2) ? true : false;
    }

    /**
     * This is true when any direct child is not a condition, including an incomplete leaf.
     */
    private static boolean isChildHasGroup(FilterElement filter) {
        int childrenCount = filter.getChildCount();
        FilterElement child;
        for (int i = 0; i < childrenCount; i++) {
            child = filter.getChildAt(i);
            if (!child.isCondition()) {
                return true;
            }
        }
        return false;
    }

    private boolean isGroupHasMultiColumns(FilterElement filter) {
        DefaultFilterElement firtChild = null;
        DefaultFilterElement secondChild = null;
        int childNum = filter.getChildCount();
        // With 0 children the default branch applies and returns true. With 2 children, only their
        // column indexes are compared, and a group child reports -1.
        switch (childNum) {
        case 1:
            return false;
        case 2:
            firtChild = (DefaultFilterElement) filter.getChildAt(0);
            secondChild = (DefaultFilterElement) filter.getChildAt(1);
            return (firtChild.getColumnIndex() != secondChild.getColumnIndex());
        default:
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A null view column name contributes 8.
        int result = super.hashCode()
                + ((null != this.viewColumnName) ? viewColumnName.hashCode()
                        : 8);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DefaultFilterElement) {
            DefaultFilterElement bsElem = (DefaultFilterElement) obj;
            // super.equals compares children, operators, value and column. The view column name
            // must match as well.
            boolean result = super.equals(obj)
                    && areObjectsEquals(this.viewColumnName,
                            bsElem.viewColumnName);
            return result;
        }
        return false;
    }

    @Override
    public String toString() {
        // A condition prints as "name op value". A group prints as "(a OP b OP c)". An empty group
        // or incomplete leaf prints "()".
        if (isCondition()) {
            StringBuffer sb = new StringBuffer();
            sb.append(getViewColumnName());
            sb.append(' ');
            sb.append(getCondOperator());
            sb.append(' ');
            sb.append(getCondValue());
            return sb.toString();
        } else {
            boolean isGroup = (children != null);
            StringBuffer sb = new StringBuffer();
            sb.append("(");

            int length = isGroup ? children.size() : 0;
            for (int i = 0; i < length; i++) {
                sb.append(((BasicFilterElement) children.get(i)).toString());
                if (i != length - 1) {
                    sb.append(" ");
                    sb.append(getGroupOperator());
                    sb.append(' ');
                }
            }
            sb.append(')');

            return sb.toString();
        }
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the operators and condValue stay shared
            // with the original.
            DefaultFilterElement copyElem = (DefaultFilterElement) super.clone();
            if (null == copyElem) {
                return null;
            }
            // parent and children are reset so the copy does not share the original's child list
            // or hang under its parent. Each child is then cloned and re-added, giving the copy
            // its own subtree.
            copyElem.parent = null;
            copyElem.children = null;
            final int elemCount = getChildCount();
            DefaultFilterElement tempElem = null;
            for (int i = 0; i < elemCount; i++) {
                tempElem = (DefaultFilterElement) getChildAt(i);
                if (null != tempElem) {
                    copyElem.add((DefaultFilterElement) tempElem.clone());
                }
            }
            return copyElem;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setViewColumnName(String s) {
        this.viewColumnName = s;
    }

    /**
     * These setters do not validate, and changing these fields can change the result of
     * isCondition.
     */
    public void setGroupOp(Operators.GroupOperator op) {
        this.groupOperator = op;
    }

    public void setColumnIndex(int i) {
        this.columnIndex = i;
    }

    public void setOperator(Operators.Operator op) {
        this.condOperator = op;
    }

    public void setValue(Object val) {
        this.condValue = val;
    }
}
