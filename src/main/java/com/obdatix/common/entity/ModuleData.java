/*
 * Wraps one payload of any type, fixed at construction and possibly null.
 */
package com.obdatix.common.entity;

/** One module of a modular response. */
public class ModuleData<T> {
    private final T data;

    public ModuleData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
