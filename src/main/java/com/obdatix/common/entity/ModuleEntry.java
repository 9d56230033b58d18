/*
 * Holds one ModuleData fixed at construction. It is raw-typed, so getData on it returns a plain
 * Object.
 */
package com.obdatix.common.entity;

/** The envelope of a modular response. */
public class ModuleEntry {
    private final ModuleData mainData;

    public ModuleEntry(ModuleData mainData) {
        this.mainData = mainData;
    }

    public ModuleData getMainData() {
        return mainData;
    }
}
