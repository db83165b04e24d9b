/*
 * Adapts AbstractEventSupport so that delivering one event to one listener is done by a Guava
 * Function that takes a (listener, event) pair. FunctionEventSupport forwards each listenToEvent
 * call to its function. tableModelEventSupport builds a support whose function calls tableChanged
 * on a TableModelListener.
 */
package com.beldatra.omc.cme.general.agg.swing;

import com.google.common.base.Function;
import com.beldatra.omc.cme.general.agg.collect.AbstractEventSupport;
import com.beldatra.omc.cme.general.agg.collect.Tuple;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class EventSupports {

    private EventSupports() {
    }

    public static FunctionEventSupport<Class<TableModelListener>, TableModelListener, TableModelEvent> tableModelEventSupport() {
        return new FunctionEventSupport<Class<TableModelListener>, TableModelListener, TableModelEvent>(
            TableModelEventListening.SINGLETON);
    }

    public static class FunctionEventSupport<K, L, E> extends AbstractEventSupport<K, L, E> {

        private Function<Tuple.Pair<L, E>, Void> functor;

        public FunctionEventSupport(Function<Tuple.Pair<L, E>, Void> functor) {
            this.functor = functor;
        }

        protected void listenToEvent(L listener, E evt) {
            // The Function's Void result is ignored; the call is made only for its effect on the
            // listener.
            functor.apply(Tuple.of(listener, evt));
        }
    }

    private static enum TableModelEventListening implements
        Function<Tuple.Pair<TableModelListener, TableModelEvent>, Void> {
        SINGLETON;

        /**
         * Returns null because Void allows no other value.
         */
        public Void apply(Tuple.Pair<TableModelListener, TableModelEvent> pair) {
            TableModelListener listener = Tuple.getFirst(pair);
            TableModelEvent evt = Tuple.getSecond(pair);
            listener.tableChanged(evt);
            return null;
        }

    }

}
