/*
 * Contract for types that expose paging details through a PageInfo.
 */
package com.altafen.app2.entity;

public interface HasPageInfo {
    PageInfo getPageInfo();
}
