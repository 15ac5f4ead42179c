package com.zensatia.rcp.type;

/**
 * @description : 네트워크 연결 종류 리스트
 */
public enum ConnectionType {

	/**
	 * UNKNOWN comes first, so it has ordinal zero.
	 */
	UNKNOWN,

	ETHERNET,

	WIFI,

	CELLULAR_NETWORK_UNKNOWN,

	CELLULAR_NETWORK_2G,

	CELLULAR_NETWORK_3G,

	CELLULAR_NETWORK_4G,

	CELLULAR_NETWORK_5G;
}
