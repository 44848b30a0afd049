/*
 * Declares two setters for an empty view, one internal, one public.
 */
package com.altafen.app2.framework.widget;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyViewInternal(View emptyViewInternal);
    public void setEmptyView(View emptyView);
}
