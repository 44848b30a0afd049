/*
 * Abstract source for a HasCollection of T; subclasses implement query, which may fail with I/O,
 * service or business exceptions.
 */
package com.altafen.app2.framework.content;

import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public abstract class CBCollectionResolver<T> {
    public abstract HasCollection<T> query() throws IOException, ServiceException, BizException;
}
