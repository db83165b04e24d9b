/*
 * Reports that a predicate's result changed, carrying the predicate and its value before and
 * after. PredicateChangedSupport binds a fixed source object. Given a predicate and the two
 * values, it builds one event and hands it to every listener registered under that predicate, in
 * registration order, through predicateChanged.
 */
package com.beldatra.omc.cme.general.agg.collect;

import com.google.common.base.Predicate;

import java.util.EventListener;
import java.util.EventObject;

public class PredicateChangedEvent<E> extends EventObject {

    private static final long serialVersionUID = 8088575022970828244L;

    private Predicate<E> predicate;
    private boolean before;
    private boolean after;

    public PredicateChangedEvent(Object source, Predicate<E> predicate, boolean before, boolean after){
        super(source);
        this.predicate = predicate;
        this.before = before;
        this.after = after;
    }

    public Predicate<E> getPredicate() {
        return predicate;
    }

    public boolean getBefore(){
        return before;
    }

    public boolean getAfter(){
        return after;
    }

    public interface PredicateChangedListener<E> extends EventListener {
        public void predicateChanged(PredicateChangedEvent<E> evt);
    }

    /**
     * Listeners are keyed by the predicate object, so lookup follows that predicate's equals and
     * hashCode.
     */
    public static class PredicateChangedSupport<E> extends AbstractEventSupport<Predicate<E>, PredicateChangedListener<E>, PredicateChangedEvent<E>> {

        private Object source;

        public PredicateChangedSupport(Object source){
            this.source = source;
        }

        /**
         * Example: notifyPredicateChanged(p, false, true) gives each listener of p an event whose
         * getBefore is false and getAfter is true; it does not check that the values differ.
         */
        public void notifyPredicateChanged(Predicate<E> predicate, boolean before, boolean after){
            notifyEvent(predicate, new PredicateChangedEvent<E>(source, predicate, before, after));
        }

        @Override
        protected void listenToEvent(PredicateChangedListener<E> listener,
                                       PredicateChangedEvent<E> evt) {
            listener.predicateChanged(evt);
        }

    }

}
