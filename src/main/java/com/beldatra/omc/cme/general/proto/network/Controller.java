/*
 * Marker subtype of NetworkElement for controllers; it adds no members.
 */
package com.beldatra.omc.cme.general.proto.network;

public interface Controller extends NetworkElement {
}
