package com.beldatra.omc.cme.general.agg.collect;

import com.google.common.base.Function;

/**
 * Wraps an object and holds a toString function for this object.
 *
 * @param <T> the type of the wrapped object.
 */
public class ToStringAttached<T> {

    private T original;
    private Function<T, String> funcToString;

    /**
     * Creates a {@link ToStringAttached} with given object to be wrapped, and the text content
     * to be returned when {@link #toString()} called.
     *
     * @param original object to be wrapped
     * @param text text content in String
     */
    public ToStringAttached(T original, String text){
        // Wraps the text in a function that ignores its argument, so toString always returns this
        // text whatever the wrapped object is.
        this(original, (Function<T, String>)new ConstToStringFunction(text));
    }

    /**
     * Creates a {@link ToStringAttached} with given object to be wrapped, and a specified toString
     * function for the object to wrap. When {@link #toString()} called, this toString function will
     * be applied to the original object.
     *
     * @param original the object to be wrapped
     * @param funcToString the qualified function for the object to wrap
     */
    public ToStringAttached(T original, Function<T, String> funcToString){
        // Neither argument is checked. A null function makes toString throw NullPointerException.
        this.original = original;
        this.funcToString = funcToString;
    }

    /**
     * Gets an object of type T, which is wrapped here.
     * @return an object of type T, which is wrapped here.
     */
    public T getOriginal(){
        return original;
    }

    /**
     * Gets the text content for this wrapped object.
     * @return the text content for this wrapped object.
     */
    public String toString(){
        // Recomputed on every call, so a function that reads mutable state of the original
        // reflects its current value.
        return funcToString.apply(original);
    }

    /**
     * Returns the fixed text for any input, including null.
     */
    private static class ConstToStringFunction<T> implements Function<T, String> {

        private String text;

        public ConstToStringFunction(String text){
            this.text = text;
        }

        @Override
        public String apply(T object) {
            return text;
        }

    }

}
