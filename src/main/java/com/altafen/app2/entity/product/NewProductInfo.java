/*
 * Adds no fields or methods to RecommendInfo apart from its own serialization version.
 */
package com.altafen.app2.entity.product;

public class NewProductInfo extends RecommendInfo{
	private static final long serialVersionUID = 5799823859280618224L;

}
