/*
 * Declares an abstract base type that holds no fields or methods.
 */
package com.veltaria;

public abstract class EmptyBase {
}
