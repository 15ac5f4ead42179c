/*
 * Pairs a list payload with an RCPError result in public mutable fields.
 */
package com.zensatia.rcp.type;

import com.zensatia.rcp.RCPError;

import java.util.List;

public class GenericListResult<T> {
	public List<T> data;
	public RCPError result;
}
