package com.beldatra.iview.templates.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds a listener that forwards one of its methods to a method of the same parameters on a
 * target object. The other listener methods do nothing.
 */
public final class GenericListener {

    private GenericListener() {
    }

    /**
     * Creates the listener.
     *
     * @param listenerInterface the listener interface, for example TreeSelectionListener.class
     * @param listenerMethodName the listener method to forward, for example "valueChanged"
     * @param target the object that handles the event
     * @param targetMethodName the public method of the target that takes the listener method's
     *            parameters
     * @return a listener implementing listenerInterface
     * @throws IllegalArgumentException when either method does not exist
     */
    public static Object create(Class listenerInterface, String listenerMethodName,
            final Object target, String targetMethodName) {
        final Method listenerMethod = findMethod(listenerInterface, listenerMethodName);
        final Method targetMethod;
        try {
            targetMethod =
                target.getClass().getMethod(targetMethodName, listenerMethod.getParameterTypes());
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e.toString());
        }

        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.equals(listenerMethod)) {
                    try {
                        return targetMethod.invoke(target, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                // Object methods work on the identity of the listener.
                String name = method.getName();
                if ("equals".equals(name) && method.getParameterTypes().length == 1) {
                    return proxy == args[0];
                }
                if ("hashCode".equals(name) && method.getParameterTypes().length == 0) {
                    return System.identityHashCode(proxy);
                }
                if ("toString".equals(name) && method.getParameterTypes().length == 0) {
                    return "GenericListener[" + listenerMethod.getName() + " -> "
                        + targetMethod.getName() + "]";
                }
                return null;
            }
        };
        return Proxy.newProxyInstance(GenericListener.class.getClassLoader(),
            new Class[] {listenerInterface}, handler);
    }

    private static Method findMethod(Class listenerInterface, String name) {
        for (Method method : listenerInterface.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        throw new IllegalArgumentException("No method " + name + " in " + listenerInterface);
    }
}
