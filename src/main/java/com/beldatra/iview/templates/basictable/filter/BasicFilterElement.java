/*
 * A tree node for table filters, acting either as a group (group operator plus children) or as a
 * condition (column, operator, value). insert keeps the tree consistent: it refuses ancestors,
 * detaches the node from its old parent, sets the parent link and only then places it in this
 * node's children list. remove and removeChildAt undo this by clearing the parent link. equals and
 * hashCode compare subtree contents, never the parent.
 */
package com.beldatra.iview.templates.basictable.filter;

import java.util.ArrayList;
import java.util.List;

public class BasicFilterElement implements FilterElement {

    /**
     * Stays null until the first insert; after removals it remains a list that may be empty.
     */
    protected List children = null;

    /**
     * Kept in step with the parent's children list by insert and removeChildAt.
     */
    protected FilterElement parent = null;

    protected Operators.GroupOperator groupOperator = null;

    /**
     * -1 means no column, and isCondition then reports false.
     */
    protected int columnIndex = -1;

    protected Operators.Operator condOperator = null;

    protected Object condValue = null;

    private static final int INITIAL_SIZE = 4;

    /**
     * Constructor for group <code>FilterElement</code>.
     *
     * @param op
     */
    public BasicFilterElement(Operators.GroupOperator op) {
        this.groupOperator = op;
    }

    /**
     * Constructor for condition <code>FilterElement</code>,not need give view
     * column value.
     *
     * @param colIndex
     * @param op
     * @param val
     */
    public BasicFilterElement(int colIndex, Operators.Operator op, Object val) {
        this.columnIndex = colIndex;
        this.condOperator = op;
        this.condValue = val;
    }

    @Override
    public FilterElement getChildAt(int index) {
        // A node that never had children throws here. An emptied list instead lets List.get throw
        // IndexOutOfBoundsException.
        if (children == null) {
            throw new ArrayIndexOutOfBoundsException("node has no children");
        }
        return (FilterElement) children.get(index);
    }

    @Override
    public int getChildCount() {
        return (children == null) ? 0 : children.size();
    }

    @Override
    public int getColumnIndex() {
        return this.columnIndex;
    }

    @Override
    public Operators.Operator getCondOperator() {
        return this.condOperator;
    }

    @Override
    public Object getCondValue() {
        return this.condValue;
    }

    @Override
    public Operators.GroupOperator getGroupOperator() {
        return this.groupOperator;
    }

    @Override
    public FilterElement getParent() {
        return this.parent;
    }

    @Override
    public boolean isCondition() {
        // A node built with the condition constructor but given a null operator, a null value or
        // column -1 is treated as neither a valid condition nor a real group.
        if (null != this.condOperator && null != this.condValue
                && -1 != this.columnIndex && null == this.groupOperator) {
            return true;
        } else {
            return false;
        }
    }

    public void add(FilterElement newChild) {
        // A node that is already a child is removed by insert first, which shrinks the list, so
        // count-1 is the end slot. Example: with 3 children and newChild at 0, removal leaves 2,
        // and add(2, newChild) appends it. A null child falls to the else branch, where insert
        // throws.
        if (newChild != null && newChild.getParent() == this)
            insert(newChild, getChildCount() - 1);
        else {
            insert(newChild, getChildCount());
        }
    }

    public void insert(FilterElement newChild, int childIndex) {
        if (newChild == null) {
            throw new IllegalArgumentException("new child is null");
        }
        // Refusing this node or any of its ancestors prevents a cycle from forming in the tree.
        if (isNodeAncestor(newChild)) {
            throw new IllegalArgumentException("new child is an ancestor");
        }

        // The cast requires the child and its old parent to be BasicFilterElement instances.
        BasicFilterElement oldParent = (BasicFilterElement) newChild
                .getParent();

        // Detaching first keeps a node in only one children list.
        if (oldParent != null) {
            oldParent.remove(newChild);
        }
        ((BasicFilterElement) newChild).setParent(this);
        if (children == null) {
            children = new ArrayList(INITIAL_SIZE);
        }
        // childIndex must lie between 0 and the size after detaching, or ArrayList throws
        // IndexOutOfBoundsException.
        children.add(childIndex, newChild);
    }

    private boolean isNodeAncestor(FilterElement anotherNode) {
        if (anotherNode == null) {
            return false;
        }

        FilterElement ancestor = this;

        // The do-while checks the node itself before walking up through its parents.
        do {
            if (ancestor == anotherNode) {
                return true;
            }
        } while ((ancestor = ancestor.getParent()) != null);

        return false;
    }

    private void setParent(FilterElement newParent) {
        this.parent = newParent;
    }

    protected void removeChildAt(int childIndex) {
        BasicFilterElement child = (BasicFilterElement) getChildAt(childIndex);

        children.remove(childIndex);

        child.setParent(null);
    }

    public void remove(FilterElement aChild) {
        if (aChild == null) {
            throw new IllegalArgumentException("argument is null");
        }

        // Membership is decided by the parent link, not by equals.
        if (getChildCount() == 0 || aChild.getParent() != this) {
            throw new IllegalArgumentException("argument is not a child");
        }

        removeChildAt(getIndex(aChild));
    }

    private int getIndex(FilterElement aChild) {
        if (aChild == null) {
            throw new IllegalArgumentException("argument is null");
        }

        int count = getChildCount();

        if (count == 0 || aChild.getParent() != this) {
            throw new IllegalArgumentException("argument is not a child");
        }

        for (int i = 0; i < count; i++) {
            // The search matches by reference, so an equal but distinct element is not found.
            if (children.get(i) == aChild) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the children list (which recurses into subtrees), both operators and
        // the value, then multiplies by 31. The parent is excluded, which avoids looping back up
        // the tree.
        int result = 31 * (((null != this.children) ? children.hashCode() : 0)
                + ((null != this.groupOperator) ? groupOperator.hashCode() : 0)
                + ((null != this.condOperator) ? condOperator.hashCode() : 0)
                + ((null != this.condValue) ? condValue.hashCode() : 0));

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof BasicFilterElement) {
            BasicFilterElement bsElem = (BasicFilterElement) obj;
            // Children lists compare element by element through equals, so two structurally
            // identical subtrees in different places are equal.
            boolean result = areObjectsEquals(this.children, bsElem.children)
                    && areObjectsEquals(this.groupOperator,
                            bsElem.groupOperator)
                    && areObjectsEquals(this.condOperator, bsElem.condOperator)
                    && areObjectsEquals(this.condValue, bsElem.condValue)
                    && this.columnIndex == bsElem.columnIndex;
            return result;
        }
        return false;
    }

    /**
     * The same reference, including two nulls, counts as equal; otherwise the non-null side's
     * equals decides.
     */
    boolean areObjectsEquals(Object e1, Object e2) {
        if (e1 == e2) {
            return true;
        }

        if (null != e1) {
            return e1.equals(e2);
        } else if (null != e2) {
            return e2.equals(e1);
        } else {
            return false;
        }
    }
}
