/*
 * Turns a Swing TreePath into the list of network nodes along it, skipping the root and any
 * component whose user object is not a UniNetworkNode. The first and last lookups scan that list
 * from the front or the back for the first node of a given type. For example, a path of root,
 * controller and base station gives the controller as the first network element and the base
 * station as the last. A null or empty path leaves the list empty, and then every lookup returns
 * null. Equality and hashing follow the node list.
 */
package com.beldatra.omc.cme.general.app.unieye.face;

import com.google.common.base.Objects;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.proto.network.UniBaseStation;
import com.beldatra.omc.cme.general.proto.network.UniController;
import com.beldatra.omc.cme.general.proto.network.UniNetworkElement;
import com.beldatra.omc.cme.general.proto.network.UniNetworkNode;

import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreePath;

public class UniNetworkNodePath {

	// ////////////////////////////////////////
	// constructor

	public UniNetworkNodePath(TreePath treePath) {

		if (null == treePath) {
			return;
		}

		// getPath returns the components root first, which is what makes index 0 the root below.
		final Object[] pathComps = treePath.getPath();
		final int pathCnt = pathComps.length;
		if (0 == pathCnt) {
			return;
		}

		// 忽略跟下标(即[0])
		this.nns = Lists.newArrayListWithCapacity(pathCnt - 1);
		// Starts at 1 to skip the root; every later component must be a UniTreeNode for the cast
		// to succeed.
		for (int index = 1; index < pathCnt; index++) {
			UniTreeNode treeNode = (UniTreeNode) pathComps[index];

			Object userObj = treeNode.getUserObject();
			if (userObj instanceof UniNetworkNode) {
				this.nns.add((UniNetworkNode) userObj);
			}
		}

	}

	// ////////////////////////////////////////
	// fields

	private List<UniNetworkNode> nns = Collections.emptyList();

	// ////////////////////////////////////////
	// getters

	public boolean isEmpty() {
		// After an early return from the constructor, nns is still the shared
		// Collections.emptyList, so this is true and the list it holds rejects changes.
		return this.nns.isEmpty();
	}

	public List<UniNetworkNode> getNetworkNodes() {
		// Returns the internal list, not a copy.
		return this.nns;
	}

	public UniController getFirstController() {
		return findFirstInstanceOf(UniController.class);
	}

	public UniBaseStation getFirstBaseStation() {
		return findFirstInstanceOf(UniBaseStation.class);
	}

	public UniNetworkElement getFirstNetworkElement() {
		return findFirstInstanceOf(UniNetworkElement.class);
	}

	public UniNetworkNode getFirstNetworkNode() {
		return findFirstInstanceOf(UniNetworkNode.class);
	}

	public UniController getLastController() {
		return findLastInstanceOf(UniController.class);
	}

	public UniBaseStation getLastBaseStation() {
		return findLastInstanceOf(UniBaseStation.class);
	}

	public UniNetworkElement getLastNetworkElement() {
		return findLastInstanceOf(UniNetworkElement.class);
	}

	public UniNetworkNode getLastNetworkNode() {
		return findLastInstanceOf(UniNetworkNode.class);
	}

	// ////////////////////////////////////////
	// findInstanceOf

	@SuppressWarnings("unchecked")
	private <T> T findFirstInstanceOf(Class<T> clazz) {
		// Iterables.find with a default of null returns the first node that is an instance of
		// clazz, or null when none is; the cast matches what the predicate just checked.
		return (T) Iterables.find(this.nns,
				Predicates.<Object> instanceOf(clazz), null);
	}

	@SuppressWarnings("unchecked")
	private <T> T findLastInstanceOf(Class<T> clazz) {
		// Lists.reverse gives a reversed view without copying, so the search finds the match
		// nearest the end of the path.
		return (T) Iterables.find(Lists.<UniNetworkNode> reverse(this.nns),
				Predicates.<Object> instanceOf(clazz), null);
	}

	// ////////////////////////////////////////
	// methods

	@Override
	public int hashCode() {
		// Hashes the node list, so two paths through different tree nodes holding equal user
		// objects get the same hash and compare equal.
		return Objects.hashCode(this.nns);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof UniNetworkNodePath) {
			UniNetworkNodePath that = (UniNetworkNodePath) obj;
			return Objects.equal(this.nns, that.nns);
		}

		return false;
	}

}
