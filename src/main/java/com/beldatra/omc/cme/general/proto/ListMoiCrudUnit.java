package com.beldatra.omc.cme.general.proto;

import com.google.common.base.Objects;
import com.beldatra.omc.cme.general.agg.manage.Crud;

import java.util.Collections;
import java.util.List;

/**
 * One change to a list instance, with the old and new serialized values.
 */
public class ListMoiCrudUnit {
	/**
	 * crud flag for instance represented by "oldValues" and "newValues".
	 */
	private Crud crud;

	/**
	 * old serialized instance.
	 */
	private List<String> oldValues;

	/**
	 * new serialized instance.
	 */
	private List<String> newValues;

	/**
	 * create a "CREATE" unit.
	 */
	public static ListMoiCrudUnit newCreatingUnit(List<String> values) {
		// CREATE has no old values.
		return new ListMoiCrudUnit(Crud.CREATE, Collections.<String> emptyList(), values);
	}

	/**
	 * create a "UPDATE" unit.
	 */
	public static ListMoiCrudUnit newUpdatingUnit(List<String> oldValues, List<String> newValues) {
		return new ListMoiCrudUnit(Crud.UPDATE, oldValues, newValues);
	}

	/**
	 * create a "DELETE" unit.
	 */
	public static ListMoiCrudUnit newDeletingUnit(List<String> values) {
		// DELETE has no new values.
		return new ListMoiCrudUnit(Crud.DELETE, values, Collections.<String> emptyList());
	}

	// constructor cannot be used outside
	private ListMoiCrudUnit(Crud crud, List<String> oldValues, List<String> newValues) {
		// The private constructor forces use of the factories, so the crud flag always matches
		// which list is filled. The lists are stored as passed, without copying.
		this.crud = crud;
		this.oldValues = oldValues;
		this.newValues = newValues;
	}

	public Crud getCrud() {
		return crud;
	}

	public List<String> getOldValues() {
		return oldValues;
	}

	public List<String> getNewValues() {
		return newValues;
	}

	@Override
	public String toString() {
		return Objects.toStringHelper(this).add("crud", crud).add("oldValues", oldValues)
				.add("newValues", newValues).toString();
	}
}
