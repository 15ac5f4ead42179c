/*
 * Receives an asynchronous result together with its RCPError status.
 */
package com.zensatia.rcp.common;

import com.zensatia.rcp.RCPError;

public interface Callback<T> {
    void onResult(T res, RCPError code);
}
