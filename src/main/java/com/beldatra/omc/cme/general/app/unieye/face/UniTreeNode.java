/*
 * Provides a Swing tree node whose label is produced by a function applied to its user object and
 * then cached in text. toString computes the label on first use and reuses it afterwards.
 * updateText must be called again after the user object's displayed state changes, or the tree
 * keeps showing the old label. The factories build nodes that use the default string value, a
 * fixed text, or a custom function, and sortChildren reorders the existing children in place.
 */
package com.beldatra.omc.cme.general.app.unieye.face;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.collect.Ordering;
import com.beldatra.omc.cme.general.agg.pattern.ObjectFunctors;

import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class UniTreeNode extends DefaultMutableTreeNode {

	// ////////////////////////////////////////
	// constructors

	/**
	 * 字符串显示
	 */
	public UniTreeNode(Object userObj,
			Function<Object, String> funcToString) {
		super(userObj);
		this.funcToString = funcToString;
	}

	/**
	 * 拷贝简单域
	 */
	public static UniTreeNode shallowCopy(UniTreeNode orig) {
		// Copies the user object and label function only; children, parent and cached text are not
		// copied, so the copy computes its label afresh.
		return new UniTreeNode(orig.userObject, orig.funcToString);
	}

	/**
	 * 默认字符串显示
	 */
	public static <T> UniTreeNode create(T userObj) {
		return new UniTreeNode(userObj,
				ObjectFunctors.stringValueOf());
	}

	/**
	 * 显示约定配置字符串
	 */
	public static <T> UniTreeNode create(T userObj, String text) {
		// Functions.constant ignores the user object, so the label is always the given text.
		return new UniTreeNode(userObj,
				Functions.constant(text));
	}

	/**
	 * 定制函数实现
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T> UniTreeNode create(T userObj,
			Function<T, String> funcToString) {

		// The raw cast lets a Function<T, String> stand as Function<Object, String>; it works as
		// long as the node's user object stays of type T.
		return new UniTreeNode(userObj, (Function) funcToString);

	}

	private static final long serialVersionUID = -943780346720026475L;
	private String text = null;

	private Function<Object, String> funcToString;

	// ////////////////////////////////////////
	// methods

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void sortChildren(final Ordering<UniTreeNode> ordering) {
		// DefaultMutableTreeNode leaves children null until a first child is added, so a node
		// without children has nothing to sort.
		if (null == this.children) {
			return;
		}

		// Sorts the children vector in place and fires no tree model events.
		Collections.sort((List) this.children, ordering);
	}

	public void updateText() {
		final String s = this.funcToString.apply(this.userObject);
		this.text = s;
	}

	@Override
	public String toString() {
		if (null == this.text) {
			updateText();
		}

		return this.text;
	}

}
