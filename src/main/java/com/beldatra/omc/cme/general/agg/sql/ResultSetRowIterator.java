package com.beldatra.omc.cme.general.agg.sql;

import com.google.common.base.Predicates;
import com.google.common.collect.Iterators;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each element is the same ResultSet object, positioned on the current row, so read its values
 * before advancing.
 */
public class ResultSetRowIterator implements Iterator<ResultSet> {
	private static final Logger LOGGER = LoggerFactory.getLogger(ResultSetRowIterator.class);

	private ResultSet resultSet;
	private boolean finished;

	public static Iterator<ResultSet> of(ResultSet resultSet) {
		// The filter drops the null that next() returns at the end. Callers
		// therefore see only rows, and hasNext on the result already moves the cursor.
		return Iterators.filter(new ResultSetRowIterator(resultSet), Predicates.notNull());
	}

	private ResultSetRowIterator(ResultSet resultSet) {
		this.resultSet = resultSet;
		finished = false;
	}

	// Override
	public boolean hasNext() {
		return !finished;
	}

	// Override
	public ResultSet next() {
		try {
			// The cursor moves here, not in hasNext, so hasNext stays true until one call finds no
			// row.
			finished = !resultSet.next();

			if (finished) {
				return null;
			}

			return resultSet;
		} catch (SQLException ex) {
			LOGGER.error("FAILED to forward next row in ResultSet", ex);

			// After an SQLException iteration stops and the error reaches the caller.
			finished = true;
			throw new IllegalStateException("FAILED to forward next row in ResultSet", ex);
		}
	}

	// Override
	public void remove() {
		throw new UnsupportedOperationException("READONLY iterator");
	}
}
