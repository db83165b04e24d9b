/*
 * A checked exception for failed record validation. It carries a list of four-value tuples whose
 * first value is an Integer index. The constructors that take an index and a list of triples put
 * that index in front of each triple through toQuadruple. The message-only constructor leaves the
 * error list null.
 */
package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.agg.collect.Tuple;

import java.util.ArrayList;
import java.util.List;

public class TableViewRecordCheckException extends Exception {
	
	private static final long serialVersionUID = -2156283112027290453L;

    /**
     * Stays null when the exception is built with only a message, so getErrors callers must allow
     * for null.
     */
    private List<Tuple.Quadruple<Integer, Integer, String, String>> errors;
    
    public TableViewRecordCheckException(String msg) {
        super(msg) ;
    }
    public TableViewRecordCheckException(int index, List<Tuple.Triple<Integer, String, String>> subErrors) {
        // Builds the exception with an empty message.
        this("", index, subErrors);
    }

    public TableViewRecordCheckException(String msg, int index,
            List<Tuple.Triple<Integer, String, String>> subErrors) {
        this(msg, toQuadruple(index, subErrors));
    }

    public TableViewRecordCheckException(List<Tuple.Quadruple<Integer, Integer, String, String>> errors) {
        this("", errors);
    }

    public TableViewRecordCheckException(String msg,
            List<Tuple.Quadruple<Integer, Integer, String, String>> errors) {
        super(msg);

        this.errors = errors;
    }

    public List<Tuple.Quadruple<Integer, Integer, String, String>> getErrors() {
        return errors;
    }

    public static List<Tuple.Quadruple<Integer, Integer, String, String>> toQuadruple(int index,
            List<Tuple.Triple<Integer, String, String>> triples) {
        // Example: index 5 and triples [(2, "a", "b")] give [(5, 2, "a", "b")]. An empty list
        // gives an empty list, and a null list throws NullPointerException at size().
        List<Tuple.Quadruple<Integer, Integer, String, String>> quadruples = new ArrayList<Tuple.Quadruple<Integer, Integer, String, String>>(triples.size()) ;
        for(Tuple.Triple<Integer, String, String> triple : triples) {
            quadruples.add(Tuple.of(Integer.valueOf(index), Tuple.getFirst(triple), Tuple.getSecond(triple),
                                    Tuple.getThird(triple)));
        }

        return quadruples;
    }

}
