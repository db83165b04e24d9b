/*
 * Keeps table filter listeners in a synchronized list and passes each filter-changed event to them
 * in the order they were added. Every method also locks the list itself, so notification runs
 * while that lock is held. A listener added twice is notified twice, and removeListener takes out
 * one occurrence at a time.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @brief 表格筛选值改变时，用于管理并通知筛选值改变监听器的类
 *
 */
public class CmeTableFilterChangedSupport
{

	/**
	 * 监听器
	 */
	private List<CmeTableFilterChangedListener> listeners = Collections
			.synchronizedList(new LinkedList<CmeTableFilterChangedListener>());

	/**
	 * 增加筛选条件监听器
	 *
	 * @param listener 监听器
	 */
	public void addListener(CmeTableFilterChangedListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	/**
	 * 删除一个监听器
	 *
	 * @param listener 监听器
	 */
	public void removeListener(CmeTableFilterChangedListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * 获取得到对应的监听器列表
	 *
	 * @return List&lt;{@link CmeTableFilterChangedListener}&gt;
	 */
	public List<CmeTableFilterChangedListener> getListeners()
	{
		synchronized (listeners)
		{
			// Callers get an immutable copy, so later additions or removals do not show up in it.
			return ImmutableList.copyOf(listeners);
		}
	}

	/** 清除监听器列表 */
	public void clearListeners()
	{
		synchronized (listeners)
		{
			listeners.clear();
		}
	}

	/**
	 * 通知所有监听器筛选值已改变
	 *
	 * @param evt 筛选值改变事件
	 */
	public void notifyFilterChanged(CmeTableFilterChangedEvent evt)
	{
		synchronized (listeners)
		{
			// Iterating a synchronized list needs this explicit lock; a listener that adds or
			// removes listeners during the callback would change the list while it is being
			// iterated.
			for (CmeTableFilterChangedListener listener : listeners)
			{
				listener.filterChanged(evt);
			}
		}
	}

}
