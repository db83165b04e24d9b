/*
 * Marker subtype of NetworkElement for base stations; declares no members.
 */
package com.beldatra.omc.cme.general.proto.network;

public interface BaseStation extends NetworkElement {
}
