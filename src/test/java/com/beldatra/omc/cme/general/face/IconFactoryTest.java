/*
 * Checks that IconFactory.getIcon chooses a node's icon by its NE type, returning the very
 * instance that getIconByNeTypeId gives for that number, for both controllers and base stations.
 */
package com.beldatra.omc.cme.general.face;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.beldatra.omc.cme.general.proto.network.UniBaseStation;
import com.beldatra.omc.cme.general.proto.network.UniController;

/**
 * Icons of network nodes.
 */
public class IconFactoryTest {

    /** A node of the given interface whose only answer is its NE type. */
    private static <T> T node(Class<T> type, int neType) {
        // The proxy answers getType with the given number and every other call with null, so no
        // real node is needed; a call to another method returning a primitive would throw on that
        // null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> "getType".equals(method.getName()) ? neType : null));
    }

    @Test
    public void controllersAndBaseStationsGetTheIconOfTheirNeType() {
        assertSame(IconFactory.getIconByNeTypeId(1), IconFactory.getIcon(node(UniController.class, 1)));
        assertSame(IconFactory.getIconByNeTypeId(159), IconFactory.getIcon(node(UniBaseStation.class, 159)));
    }
}
