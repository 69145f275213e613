/*
 * Holds one object in a final field set at construction.
 */
package com.veltaria;

public final class ValueWrapper {
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }
}
