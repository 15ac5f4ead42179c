/*
 * Pairs a single T payload with an RCPError result, both public fields.
 */
package com.zensatia.rcp.type;

import com.zensatia.rcp.RCPError;

public class GenericResult<T> {
	public T data;
	public RCPError result;
}
