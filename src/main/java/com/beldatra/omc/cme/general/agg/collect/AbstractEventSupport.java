/*
 * Groups listeners by key and sends each event to the listeners of one key through the subclass
 * hook listenToEvent. Every access holds the map's lock, and reads return immutable copies that
 * later changes do not touch.
 */
package com.beldatra.omc.cme.general.agg.collect;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

import java.util.List;

public abstract class AbstractEventSupport<K,L,E> {

	/**
	 * Keeps insertion order; the same listener added twice under one key is stored and notified
	 * twice.
	 */
	private Multimap<K,L> listenerMap = Multimaps.synchronizedMultimap(LinkedListMultimap.<K,L>create());
	
	public void addListener(K key, L listener){
		synchronized(listenerMap){
			listenerMap.put(key, listener);
		}
	}
	
	public void removeListener(Object key, L listener){
		synchronized(listenerMap){
			listenerMap.remove(key, listener);
		}
	}
	
	public List<L> getListeners(){
		synchronized(listenerMap){
			return ImmutableList.copyOf(listenerMap.values());
		}
	}
	
	public List<L> getListeners(K key){
		synchronized(listenerMap){
			return ImmutableList.copyOf(listenerMap.get(key));
		}
	}

	public List<K> getKeys(){
		synchronized(listenerMap){
			return ImmutableList.copyOf(listenerMap.keySet());
		}
	}

	public void notifyEvent(K key, E evt){
		synchronized(listenerMap){
			// Loops over a copy, so listeners may change registrations, but they run with the lock
			// held.
			for(L listener : getListeners(key)){
				listenToEvent(listener, evt);
			}
		}
	}

	protected abstract void listenToEvent(L listener, E evt);

}
