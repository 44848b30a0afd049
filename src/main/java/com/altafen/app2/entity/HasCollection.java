/*
 * Contract for types that expose their items as a Collection of T.
 */
package com.altafen.app2.entity;

import java.util.Collection;

public interface HasCollection<T> {
    Collection<T> getList();
}
