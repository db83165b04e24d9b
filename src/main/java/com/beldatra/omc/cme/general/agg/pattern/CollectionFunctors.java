package com.beldatra.omc.cme.general.agg.pattern;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.util.Collection;

/**
 * 关于{@link Collection}工具类。
 */
public final class CollectionFunctors {

    private CollectionFunctors() {
    }

    /**
     * 为检查集合是否为<b>空</b>谓语。
     * @return <b>空</b>谓语
     */
    public static Predicate<Collection<?>> emptyMatcher() {
        // Stateless, so one shared instance serves every caller.
        return EmptyMatcher.SINGLETON;
    }

    /**
     * 空谓语检查处理器。
     */
    private enum EmptyMatcher implements Predicate<Collection<?>> {

        SINGLETON
        ;

        /**
         * {@inheritDoc}
         */
        public boolean apply(Collection<?> collect) {
            // A null collection throws NullPointerException rather than counting as empty.
            return collect.isEmpty();
        }
    }

    /**
     * 检查集合是否包含 指定的 对象的谓语。
     * @param target 检包含测目标
     * @return 包含谓词
     */
    public static <T> Predicate<Collection<T>> contains(T target) {
        // The target is kept by reference, and matching follows the collection's own contains
        // rules, usually equals.
        return new Contains<T>(target);
    }

    /**
     * 包含谓语。
     */
    private static class Contains<T> implements Predicate<Collection<T>> {

        /**
         * 包含的目标对象。
         */
        private T target;

        /**
         * 构造检查谓语。
         * @param target 包含目标
         */
        public Contains(T target) {
            this.target = target;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean apply(Collection<T> collect) {
            return collect.contains(target);
        }
    }

    /**
     * 返回向集合中添加某数据的操作。此操作的返回值是表示 集合本身是否发生了改变，和{@link Collection#add(Object)}一致。
     * @param adding 添加的数据
     * @return 添加数据功能符
     */
    public static <T> Function<Collection<T>, Boolean> addActor(T adding) {
        return new AddActor<T>(adding);
    }

    /**
     * 返回向集合中添加某数据集合的操作。此操作的返回值是表示 集合本身是否发生了改变，
     * 和{@link Collection#addAll(Collection)}一致。
     * @param adding 添加的数据
     * @return 添加数据功能符
     */
    public static <T> Function<Collection<T>, Boolean> addAllActor(Collection<? extends T> adding) {
        return new AddAllActor<T>(adding);
    }

    /**
     * 返回从集合中删除某数据的操作。此操作的返回值是表示 集合本身是否发生了改变，和{@link Collection#remove(Object)}一致。
     * @param removing 删除的数据
     * @return 删除数据功能符
     */
    public static <T> Function<Collection<T>, Boolean> removeActor(Object removing) {
        return new RemoveActor<T>(removing);
    }

    /**
     * 返回从集合中删除某数据集合数据的操作。此操作的返回值是表示 集合本身是否发生了改变，
     * 和{@link Collection#removeAll(Collection)}一致。
     * @param removing 删除的数据
     * @return 删除数据功能符
     */
    public static <T> Function<Collection<T>, Boolean> removeAllActor(Collection<?> removing) {
        return new RemoveAllActor<T>(removing);
    }

    /**
     * 返回保留集合中某数据的操作。此操作的返回值是表示 集合本身是否发生了改变，和
     * {@link Collection#retainAll(Collection)}一致。
     * @param retaining 保留的数据集合
     * @return 保留数据功能符
     */
    public static <T> Function<Collection<T>, Boolean> retainAllActor(Collection<?> retaining) {
        return new RetainAllActor<T>(retaining);
    }

    /**
     * 返回清空集合数据的操作。
     * @return 清空数据功能符
     */
    public static <T> Function<Collection<T>, Void> clearActor() {
        return new ClearActor<T>();
    }

    /**
     * 为收集元素 添加 数据的器皿。
     */
    private static class AddActor<T> implements Function<Collection<T>, Boolean> {

        /**
         * 添加数据。
         */
        private T adding;

        /**
         * 构造添加数据操作器。
         * @param adding 添加数据
         */
        public AddActor(T adding) {
            this.adding = adding;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Boolean apply(Collection<T> addTo) {
            // Mutates whichever collection is passed in, so one actor can be applied to many
            // collections. The result is per collection: adding an element a Set already holds
            // returns false.
            return Boolean.valueOf(addTo.add(adding));
        }
    }

    /**
     * 为收集元素 添加 数据 集合 的器皿。
     */
    private static class AddAllActor<T> implements Function<Collection<T>, Boolean> {

        /**
         * 添加数据集合。
         */
        private Collection<? extends T> adding;

        /**
         * 构造添加数据集合操作器。
         * @param adding 添加数据集合
         */
        public AddAllActor(Collection<? extends T> adding) {
            this.adding = adding;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Boolean apply(Collection<T> addTo) {
            // The source collection is held by reference, so later changes to it show in later
            // applies.
            return Boolean.valueOf(addTo.addAll(adding));
        }
    }

    /**
     * 为收集元素 删除 数据的器皿。
     */
    private static class RemoveActor<T> implements Function<Collection<T>, Boolean> {

        /**
         * 删除对象。
         */
        private Object removing;

        /**
         * 构造删除数据操作器。
         * @param removing 删除数据
         */
        public RemoveActor(Object removing) {
            this.removing = removing;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Boolean apply(Collection<T> removeFrom) {
            // Removes a single matching occurrence only; a List holding the element twice keeps
            // one.
            return Boolean.valueOf(removeFrom.remove(removing));
        }
    }

    /**
     * 为收集元素 删除 数据集的器皿。
     */
    private static class RemoveAllActor<T> implements Function<Collection<T>, Boolean> {

        /**
         * 删除对象集合。
         */
        private Collection<?> removing;

        /**
         * 构造删除数据集操作器。
         * @param removing 删除数据集
         */
        public RemoveAllActor(Collection<?> removing) {
            this.removing = removing;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Boolean apply(Collection<T> removeFrom) {
            // Removes every occurrence of each element found in removing.
            return Boolean.valueOf(removeFrom.removeAll(removing));
        }
    }

    /**
     * 为收集元素 保留 数据的器皿。
     */
    private static class RetainAllActor<T> implements Function<Collection<T>, Boolean> {

        /**
         * 保留对象集合。
         */
        private Collection<?> retaining;

        /**
         * 构造保留数据集操作器。
         * @param retaining 保留数据集
         */
        public RetainAllActor(Collection<?> retaining) {
            this.retaining = retaining;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Boolean apply(Collection<T> retainFrom) {
            // An empty retaining collection clears the target, returning true if it had any
            // elements.
            return Boolean.valueOf(retainFrom.retainAll(retaining));
        }
    }

    /**
     * 为收集器元素 清空 的器皿。
     */
    private static class ClearActor<T> implements Function<Collection<T>, Void> {

        /**
         * {@inheritDoc}
         */
        @Override
        public Void apply(Collection<T> clearFrom) {
            clearFrom.clear();
            // A Void function can only return null.
            return null;
        }
    }

}
