/*
 * Provides static helpers over UniTreeNode trees. It removes a node and prunes ancestors left
 * empty, sorts a whole subtree, and supplies orderings that put a parent's self node and non-leaf
 * nodes first. It also offers a function that inserts a child at its sorted place, and predicates
 * and getters keyed on a node's user object. UniDisplayer.nodeOrdering combines these orderings.
 * Inserting through childOrderly into children already sorted by the same ordering keeps them
 * sorted, which sortRecursively can establish first.
 */
package com.beldatra.omc.cme.general.app.unieye.face;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Ordering;

import java.util.Enumeration;

public final class UniTreeNodes {

    private UniTreeNodes()
    {
    }

    // ////////////////////////////////////////
    // tree operate

    public static void removeFromParentAvoidEmptyPath(UniTreeNode treeNode)
    {
        if (null == treeNode) {
            return;
        }

        UniTreeNode parent = (UniTreeNode) treeNode.getParent();
        if (null == parent) {
            return;
        }

        parent.remove(treeNode);

        // Climbs upward and removes each parent left with no children from its own parent,
        // stopping at a node that still has children or at the root; the root is kept even when
        // empty. For a root, controller and base station chain, removing the base station also
        // removes the controller, then stops at the root.
        while (0 == parent.getChildCount()) {
            final UniTreeNode grandparent = (UniTreeNode) parent.getParent();
            if (null == grandparent) {
                break;
            }

            grandparent.remove(parent);
            parent = grandparent;
        }
    }

    public static void sortRecursively(UniTreeNode root,
                                       Ordering<UniTreeNode> ordering)
    {
        // Sorts this level before recursing; each level is sorted on its own, and a leaf returns
        // at once with an empty enumeration.
        root.sortChildren(ordering);

        @SuppressWarnings("rawtypes")
        final Enumeration enumChild = root.children();

        while (enumChild.hasMoreElements()) {
            final UniTreeNode child = (UniTreeNode) enumChild.nextElement();
            sortRecursively(child, ordering);
        }
    }

    // ////////////////////////////////////////
    // <functor> ordering


    /**
     * 优先展示非叶子的节点(即子节点展示在后面)
     */
    public static Ordering<UniTreeNode> leafsLastOrdering()
    {
        // Reversing leafs-first puts nodes with children before leaves; ties stay ties.
        return leafsFirstOrdering()
                .reverse();
    }

    public static Ordering<UniTreeNode> leafsFirstOrdering()
    {
        return new LeafsFirstOrdering();
    }

    private static class LeafsFirstOrdering extends Ordering<UniTreeNode> {

        @Override
        public int compare(UniTreeNode left, UniTreeNode right)
        {
            // isLeaf is true when a node has no children; two leaves or two non-leaves return 0 so
            // a later ordering in a compound decides.
            final boolean leftIsLeaf = left.isLeaf();
            final boolean rightIsLeaf = right.isLeaf();

            if (leftIsLeaf && !rightIsLeaf) {
                return -1;
            }
            if (!leftIsLeaf && rightIsLeaf) {
                return 1;
            }
            return 0;
        }

    }

    /**
     * 始终优先展示自身的节点
     */
    public static Ordering<UniTreeNode> selfFirstOrdering()
    {
        return new SelfFirstOrdering();
    }

    private static class SelfFirstOrdering extends Ordering<UniTreeNode> {

        @Override
        public int compare(UniTreeNode left, UniTreeNode right)
        {
            // A node counts as self when its user object is the same reference as its parent's
            // (==, not equals); a node without a parent has a null parent user object here, so it
            // counts only if its own user object is null. The left node is checked first.
            final UniTreeNode leftParent = (UniTreeNode) left.getParent();
            final UniTreeNode rightParent = (UniTreeNode) right.getParent();

            final Object leftParentUserObj = (null == leftParent) ? null : leftParent.getUserObject();
            final Object rightParentUserObj = (null == rightParent) ? null : rightParent.getUserObject();

            final Object leftUserObj = left.getUserObject();
            final Object rightUserObj = right.getUserObject();

            if (leftParentUserObj == leftUserObj) {
                return -1;
            }

            if (rightParentUserObj == rightUserObj) {
                return 1;
            }

            return 0;
        }

    }

    // ////////////////////////////////////////
    // <functor> childOrderly


    /**
     * 注意: 此函数会修改树结构, 即按顺序插入子节点
     */
    public static Function<UniTreeNode, UniTreeNode> childOrderly(
            UniTreeNode parent, Ordering<UniTreeNode> ordering)
    {
        // Each call of the returned function changes the parent's children and returns the parent,
        // not the child.
        return new ChildOrderly(parent, ordering);
    }

    private static class ChildOrderly implements Function<UniTreeNode, UniTreeNode> {

        public ChildOrderly(UniTreeNode parent, Ordering<UniTreeNode> ordering)
        {
            this.parent = parent;
            this.ordering = ordering;
        }

        private UniTreeNode parent;
        private Ordering<UniTreeNode> ordering;

        /**
         * 这里需要循环锁定插入的位置
         */
        @Override
        public UniTreeNode apply(UniTreeNode child)
        {
            // With children ranked a, b, b, c and a new b, the loop stops at c (pos 3), so the new
            // b lands after both existing b's; if nothing ranks after it, pos reaches last, its
            // appended slot, and it stays at the end.
            int pos = 0;

            // The children are assumed to be sorted already. The new child goes before the first
            // child it sorts strictly before, so it lands after any equal-ranked children and
            // insertion order is kept among equals.
            // The child is appended first so that an ordering that looks at its parent sees this
            // parent; it is then moved to its place.
            parent.insert(child, parent.getChildCount());
            final int last = parent.getChildCount() - 1;
            for (; pos < last; pos++) {
                final UniTreeNode node = (UniTreeNode) parent.getChildAt(pos);

                if (ordering.compare(child, node) < 0) {
                    break;
                }
            }

            // Inserting a node that already has a parent first removes it from that parent, so
            // this call moves the appended child rather than adding it twice; indices before pos
            // are unaffected.
            parent.insert(child, pos);
            return parent;
        }

    } // ChildOrderly


    // ////////////////////////////////////////
    // <functor> user object

    public static <T> Predicate<UniTreeNode> userObjectInstanceOfThenMatch(
            Class<? super T> clazz, Predicate<? super T> matcher)
    {
        // Predicates.and short-circuits, so the narrowed matcher only sees user objects that
        // passed the instanceOf check on clazz.
        return Predicates.<UniTreeNode>and(
                userObjectInstanceOf(clazz),
                narrowedUserObjectMatch(matcher)
                );
    }

    public static <T> Predicate<UniTreeNode> narrowedUserObjectMatch(
            Predicate<T> matcher)
    {
        // compose runs the getter, then the matcher; the narrowing changes only the static type,
        // so callers must make sure the user objects really are T, as
        // userObjectInstanceOfThenMatch does.
        return Predicates.compose(
                matcher,
                UserObjectGetter.SINGLETON.<T>withNarrowedType());
    }

    public static <T> Function<UniTreeNode, T> narrowedUserObjectGetter()
    {
        return UserObjectGetter.SINGLETON.<T>withNarrowedType();
    }

    public static Predicate<UniTreeNode> userObjectEqualTo(Object userObj)
    {
        // Predicates.equalTo compares with equals, and a null argument matches nodes whose user
        // object is null.
        return userObjectMatch(
                Predicates.<Object> equalTo(userObj)
                );
    }

    public static Predicate<UniTreeNode> userObjectInstanceOf(Class<?> clazz)
    {
        return userObjectMatch(
                Predicates.<Object> instanceOf(clazz)
                );
    }

    public static Predicate<UniTreeNode> userObjectMatch(Predicate<Object> matcher)
    {
        return Predicates.compose(
                matcher,
                UniTreeNodes.<Object> userObjectGetter()
                );
    }

    public static Function<UniTreeNode, Object> userObjectGetter()
    {
        return UserObjectGetter.SINGLETON;
    }

	private static enum UserObjectGetter implements Function<UniTreeNode, Object> {
        SINGLETON;

        @Override
        public Object apply(UniTreeNode treeNode)
        {
            return treeNode.getUserObject();
        }

        @SuppressWarnings("unchecked")
        public <T> Function<UniTreeNode, T> withNarrowedType()
        {
            // The unchecked cast returns this same singleton; nothing is converted at runtime.
            return (Function<UniTreeNode, T>) this;
        }
    }

}
