/*
 * Holds a full list of MOIs (origin) and a filtered, sorted working list (current) that the count
 * and index accessors read. apply rebuilds current from origin, so filtering never loses rows.
 * addAll, removeAll and clear change both lists directly, without filtering or sorting current
 * again.
 */
package com.beldatra.omc.cme.general.face.grid;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import java.util.Collections;
import java.util.List;

/**
 * 默认的MOI资源。
 */
public class DefaultMoiSource implements MoiSource {
    protected List<Moi> origin;
    protected List<Moi> current;

    public DefaultMoiSource() {
        this(Lists.<Moi>newArrayList());
    }

    /**
     * The given list is kept and later mutated, not copied; current starts empty and stays empty
     * until apply or addAll is called.
     */
    public DefaultMoiSource(List<Moi> origin) {
        this.origin = origin;
        this.current = Lists.newArrayList();
    }

    public void setOrigin(List<Moi> origin) {
        this.origin = origin;
    }

    public void addAll(List<Moi> mois) {
        origin.addAll(mois);
        current.addAll(mois);
    }

    public void removeAll(List<Moi> mois) {
        origin.removeAll(mois);
        current.removeAll(mois);
    }

    public void clear() {
        origin.clear();
        current.clear();
    }

    @Override
    public int getCount() {
        return current.size();
    }

    @Override
    public Moi getMoiAt(int index) {
        return current.get(index);
    }

    @Override
    public Iterable<Moi> origin() {
        return origin;
    }

    @Override
    public Iterable<Moi> current() {
        return current;
    }

    @Override
    public void apply(Predicate<Moi> filter, Ordering<Moi> sorter) {
        // A null or always-true filter takes a plain copy of origin; any other filter keeps only
        // matching MOIs, in origin order, before the optional sort.
        if (null == filter || Predicates.<Moi>alwaysTrue().equals(filter)) {
            current = Lists.newArrayList(origin);
        } else {
            current = Lists.newArrayList(Iterables.filter(origin, filter));
        }

        if (null != sorter) {
            Collections.sort(current, sorter);
        }
    }
}
