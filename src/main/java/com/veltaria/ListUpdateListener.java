/*
 * Callback through which a dialog asks its owner to reload its list.
 */
package com.veltaria;

public interface ListUpdateListener {
    void updateList();
}
