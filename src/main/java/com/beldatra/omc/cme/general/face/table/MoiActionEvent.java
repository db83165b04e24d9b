/*
 * An event that carries a table context and a list of records, plus the listener interface for six
 * record stages: fetching, created, verifying, committing, committed and deleted. MoiActionAdapter
 * gives no-op versions of all six methods, and MoiActionSupport holds the registered listeners and
 * fires each stage. Every notify method copies the listener list while holding its lock, then
 * calls the listeners from the copy without the lock. This lets a listener add or remove listeners
 * during dispatch without a ConcurrentModificationException. recycle drops every listener.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.core.TableViewRecord;

import java.util.EventListener;
import java.util.List;

public class MoiActionEvent extends java.util.EventObject {
    private static final long serialVersionUID = -1569975001207433044l; 

    /**
     * All six methods are empty, so a subclass overrides only the stages it needs.
     */
    public static class MoiActionAdapter implements MoiActionListener {

        public void moiFetching(MoiActionEvent evt) {}

        public void moiCreated(MoiActionEvent evt) {}

        public void moiVerifing(MoiActionEvent evt) {}

        public void moiCommitting(MoiActionEvent evt) {}

        public void moiCommitted(MoiActionEvent evt) {}

        public void moiDeleted(MoiActionEvent evt) {}

    }

    public static class MoiActionSupport implements Recyclable {
        private CmeTableContext context;
        /**
         * The list is synchronized, but copying it iterates over it, so every access here also
         * locks on the list itself.
         */
        private java.util.List<MoiActionListener> listeners = java.util.Collections
                .synchronizedList(Lists.<MoiActionListener> newArrayList());



        public MoiActionSupport(CmeTableContext context) {
            this.context = context;
        }

        public void addListener(MoiActionListener listener) {
            synchronized(listeners) {
                listeners.add(listener);
            }
        }

        public void removeListener(MoiActionListener listener) {
            synchronized(listeners) {
                listeners.remove(listener);
            }
        }

        public void notifyMoiFetching() {
            java.util.List<MoiActionListener> copy;

            synchronized(listeners) {
                // ImmutableList.copyOf rejects null elements, so a null listener passed to
                // addListener makes every later notify throw NullPointerException.
                copy = ImmutableList.copyOf(listeners);
            }

            for(MoiActionListener listener : copy) {
                // The fetching stage has no records, so each listener gets a fresh event with an
                // empty list.
                listener.moiFetching(new MoiActionEvent(context,
                                                        java.util.Collections.<TableViewRecord> emptyList()));
            }
        }

        public void notifyMoiCreated(java.util.List<TableViewRecord> records) {
            java.util.List<MoiActionListener> copy;

            synchronized(listeners) {
                copy = ImmutableList.copyOf(listeners);
            }

            for(MoiActionListener listener : copy) {
                // Every listener gets its own event object, but all of them share the same records
                // list passed in by the caller.
                listener.moiCreated(new MoiActionEvent(context, records));
            }
        }

        public void notifyMoiVerifing(java.util.List<TableViewRecord> records) {
            java.util.List<MoiActionListener> copy;

            synchronized(listeners) {
                copy = ImmutableList.copyOf(listeners);
            }

            for(MoiActionListener listener : copy) {
                listener.moiVerifing(new MoiActionEvent(context, records));
            }
        }

        public void notifyMoiCommitting(java.util.List<TableViewRecord> records) {
            java.util.List<MoiActionListener> copy;


            synchronized(listeners) {
                copy = ImmutableList.copyOf(listeners);
            }

            for(MoiActionListener listener : copy) {
                listener.moiCommitting(new MoiActionEvent(context, records));
            }
        }

        public void notifyMoiCommitted(java.util.List<TableViewRecord> records) {
            java.util.List<MoiActionListener> copy;

            synchronized(listeners) {
                copy = ImmutableList.copyOf(listeners);
            }

            for(MoiActionListener listener : copy) {
                listener.moiCommitted(new MoiActionEvent(context, records));
            }
        }

        public void notifyMoiDeleted(java.util.List<TableViewRecord> records) {
            java.util.List<MoiActionListener> copy;

            synchronized(listeners) {
                copy = ImmutableList.copyOf(listeners);
            }

            for(MoiActionListener listener : copy) {
                listener.moiDeleted(new MoiActionEvent(context, records));
            }
        }

        /**
         * After recycle, notify calls reach no listener until new ones are added.
         */
        public void recycle() {
            synchronized(listeners) {
                listeners.clear();
            }
        }

    }

    public static interface MoiActionListener extends EventListener {
        public void moiFetching(MoiActionEvent evt);

        public void moiCreated(MoiActionEvent evt);

        public void moiVerifing(MoiActionEvent evt);

        public void moiCommitting(MoiActionEvent evt);

        public void moiCommitted(MoiActionEvent evt);

        public void moiDeleted(MoiActionEvent evt);

    }

    private final CmeTableContext context;
    private final List<TableViewRecord> mois;



    public MoiActionEvent(CmeTableContext context, List<TableViewRecord> mois) {
        // The context is the EventObject source and is also kept with its own type, so getContext
        // needs no cast.
        super(context);
        this.context = context;
        this.mois = mois;
    }

    public CmeTableContext getContext() {
        return context;
    }

    /**
     * Returns the list the event was built with, not a copy.
     */
    public List<TableViewRecord> getMois() {
        return mois;
    }

}
