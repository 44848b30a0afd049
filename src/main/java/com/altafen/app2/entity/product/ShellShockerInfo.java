/*
 * Adds only a serialization version; all data comes from ProductDetailsInfo.
 */
package com.altafen.app2.entity.product;

public class ShellShockerInfo extends ProductDetailsInfo {
	private static final long serialVersionUID = -1861158434563011952L;

}
