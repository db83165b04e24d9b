package com.beldatra.omc.cme.general.agg.collect;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.ForwardingSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.pattern.CollectionFunctors;
import com.beldatra.omc.cme.general.agg.pattern.PredicateFunctors;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Adds a predicate evaluator and a predicate changed listener proxy on Set
 */
public class PredicateAwareSet<E> extends ForwardingSet<E> {

    //The delegated Set, this PredicateAwareSet is delegated by it.
    private Set<E> delegate;
    //The predicate evaluator: Predicate -> boolean
    private Function<Predicate<Set<E>>, Boolean> predicateEvaluator;
    //The predicate changed listener support.
    private PredicateChangedEvent.PredicateChangedSupport<Set<E>> predicateChangedSupport;

    /**
     * Creates a {@link PredicateAwareSet}, with the given delegating set.
     * The predicate evaluator and predicate changed support will be created
     * also.
     * @param delegate the delegating set
     */
    public PredicateAwareSet(Set<E> delegate){
        // The evaluator is bound to the delegate, while events name this wrapper as their source.
        this.delegate = delegate;
        this.predicateEvaluator = PredicateFunctors.applyTo(this.delegate);
        this.predicateChangedSupport = new PredicateChangedEvent.PredicateChangedSupport<Set<E>>(this);
    }

    /**
     * Adds a predicate changed listener on given predicate.
     * When the evaluation of given predicate changed, the given listener
     * will be notified after collection changed action, with
     * details of predicate's evaluation result before and after.
     *
     * @param predicate the predicate to listen
     * @param listener the listener to notify
     */
    public void addPredicateChangedListener(Predicate<Set<E>> predicate,
                                              PredicateChangedEvent.PredicateChangedListener<Set<E>> listener){
        predicateChangedSupport.addListener(predicate, listener);
    }

    /**
     * Removes a predicate changed listener on given predicate.
     * The removed listener will be no longer notified with evaluation result of given predicate.
     *
     * @param predicate the predicate who's change has been listened
     * @param listener the listener to be removed
     */
    public void removePredicateChangedListener(Predicate<Set<E>> predicate,
                                                 PredicateChangedEvent.PredicateChangedListener<Set<E>> listener){
        predicateChangedSupport.removeListener(predicate, listener);
    }

    /**
     * Gets the delegating set.
     * @return the delegating set.
     */
    protected Set<E> delegate() {
        return delegate;
    }


    /**
     * Add.
     *
     * @param adding the adding
     * @return true, if successful
     */
    public boolean add(E adding) {
        // Every mutation goes through act so that predicate flips are detected. Changes made to
        // the delegate directly are not observed.
        Function<Collection<E>, Boolean> actor = CollectionFunctors.addActor(adding);
        return act(actor);
    }

    /**
     * Add all.
     *
     * @param addings the addings
     * @return true, if successful
     */
    public boolean addAll(Collection<? extends E> addings) {
        Function<Collection<E>, Boolean> actor = CollectionFunctors.addAllActor(addings);
        return act(actor);
    }

    /**
     * Remove.
     *
     * @param removing the removing
     * @return true, if successful
     */
    public boolean remove(Object removing) {
        Function<Collection<E>, Boolean> actor = CollectionFunctors.removeActor(removing);
        return act(actor);
    }

    /**
     * Remove all.
     *
     * @param removings the removings
     * @return true, if successful
     */
    public boolean removeAll(Collection<?> removings) {
        Function<Collection<E>, Boolean> actor = CollectionFunctors.removeAllActor(removings);
        return act(actor);
    }

    /**
     * Retain all.
     *
     * @param retainings the retainings
     * @return true, if successful
     */
    public boolean retainAll(Collection<?> retainings) {
        Function<Collection<E>, Boolean> actor = CollectionFunctors.retainAllActor(retainings);
        return act(actor);
    }

    /**
     * Clear is observed the same way, so emptying the set can fire events.
     */
    public void clear() {
        Function<Collection<E>, Void> actor = CollectionFunctors.clearActor();
        act(actor);
    }

    private <T> T act(Function<Collection<E>, T> actor){

        // The keys are snapshotted once so that the befores and afters line up by index with the
        // same predicates.
        List<Predicate<Set<E>>> predicates = predicateChangedSupport.getKeys();
        // Iterables.transform is lazy. Copying into a list forces evaluation now, before the
        // mutation; otherwise the before values would be computed after the change.
        List<Boolean> befores = Lists.newArrayList(Iterables.transform(predicates, predicateEvaluator));
        // The actor mutates the delegate between the two evaluations.
        T rst = actor.apply(delegate());
        List<Boolean> afters = Lists.newArrayList(Iterables.transform(predicates, predicateEvaluator));

        for(int index = 0; index < predicates.size(); index++){
            Predicate<Set<E>> predicate = predicates.get(index);
            boolean before = befores.get(index);
            boolean after = afters.get(index);
            // Only predicates whose result flipped are notified. For example, an isEmpty predicate
            // on {a} after remove(a) goes from false to true and fires one event.
            if(before != after){
                // Notification happens after the mutation has completed, so listeners see the new
                // contents.
                predicateChangedSupport.notifyPredicateChanged(predicate, before, after);
            }
        }

        // The actor's result is returned unchanged. For clear it is Void and is discarded.
        return rst;
    }

}
