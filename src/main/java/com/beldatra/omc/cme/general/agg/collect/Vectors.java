package com.beldatra.omc.cme.general.agg.collect;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public final class Vectors {

    private Vectors(){

    }

    /**
     * Creates a empty Vector.
     *
     * @return A empty Vector.
     */
    public static <T> Vector<T> emptyVector() {
        // With an increment of 0, Vector doubles its capacity when growing; from 0 it grows to the
        // size needed.
        return new Vector<T>(0, 0);
    }

    /**
     * Transform a matrix in List to the Vector version.
     *
     * @param from the List matrix data to be transformed
     * @return the Vector version of the List matrix data
     */
    public static <T> Vector<Vector<T>> transform(List<List<T>> from){
        // A null input gives an empty vector, never null.
        if (null == from) {
            return emptyVector();
        }
        Vector<Vector<T>> to = new Vector<Vector<T>>(from.size());
        for (List<T> fromEntry : from) {
            // Each row is copied into a new Vector, so later changes to the source lists do not
            // affect the result.
            to.add(new Vector<T>(fromEntry));
        }
        // Releases the spare capacity in the outer vector.
        to.trimToSize();
        return to;
    }

    /**
     * Creates a matrix of size row * col, of which every cell is filled with the given object.
     *
     * <code>matrix[i][j] = obj</code>
     *
     * @param row row of the matrix
     * @param col column of the matrix
     * @param obj the object to fill the matrix
     * @return a matrix of size row * col, of which the data contained is filled with same object. 
     */
    public static <T> Vector<Vector<T>> matrix(int row, int col, T obj){
        Vector<Vector<T>> matrix = new Vector<Vector<T>>(row);
        for(int index = 0; index < row; index++){
            // Every cell refers to the same obj, so mutating obj shows in all cells, while each
            // row is a separate Vector. A negative row or col throws IllegalArgumentException.
            Vector<T> entry = new Vector<T>(Collections.nCopies(col, obj));
            matrix.add(entry);
        }
        return matrix;
    }

}
