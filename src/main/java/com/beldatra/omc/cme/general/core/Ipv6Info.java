/*
 * Keeps an IPv6 attribute's text unchanged for display and accepts it only when Guava's
 * InetAddresses.forString parses it to an Inet6Address.
 */
package com.beldatra.omc.cme.general.core;

import com.google.common.net.InetAddresses;
import com.beldatra.omc.cme.general.core.moc.Attribute;

import java.net.Inet6Address;
import java.net.InetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Ipv6Info extends BasicStringInfo {
	private static final Logger LOGGER = LoggerFactory.getLogger(Ipv6Info.class);

	public Ipv6Info(Attribute attr, TableViewRecord record, String initValue) {
		super(attr, record, initValue);
	}

	@Override
	protected String convertValue(String value) {
		return value;
	}

	@Override
	protected String checkSpecialType(String value) {
		// An IPv4 literal parses to an Inet4Address and is rejected; unparsable text is logged and
		// also rejected.
		try {
			InetAddress addr = InetAddresses.forString(value);
			if (addr instanceof Inet6Address) {
				return null;
			}
		} catch (Throwable e) {
			LOGGER.error("FAILED to parse ipv6: " + value, e);
		}
		return "InvalidValueIP";
	}

	@Override
	public Ipv6Info clone() throws CloneNotSupportedException {
		return (Ipv6Info) super.clone();
	}
}
