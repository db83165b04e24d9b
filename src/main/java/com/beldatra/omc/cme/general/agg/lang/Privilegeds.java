/*
 * Sets the accessible flag of a field, method or constructor inside a privileged block.
 */
package com.beldatra.omc.cme.general.agg.lang;

import java.lang.reflect.AccessibleObject;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 以特权方式执行操作的工具类。
 */
public final class Privilegeds {

    private Privilegeds() {
    }

    /**
     * 以特权方式设置反射对象的可访问标志。
     * @param accessible 字段、方法或构造器
     * @param flag 可访问标志
     */
    @SuppressWarnings("removal")
    public static void setAccessible(final AccessibleObject accessible, final boolean flag) {
        // Under a security manager, doPrivileged makes the permission check stop at this class's
        // protection domain instead of covering every caller's.
        AccessController.doPrivileged(new PrivilegedAction<Void>() {

            @Override
            public Void run() {
                accessible.setAccessible(flag);
                return null;
            }
        });
    }

}
