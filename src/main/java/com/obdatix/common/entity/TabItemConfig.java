/*
 * All fields are public and mutable. Serializing it also serializes pointInfo, an untyped Object
 * that must itself be serializable.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/** A home job tab or label configured by the server. */
public class TabItemConfig implements Serializable {
    public String id;
    public String labelId;
    public long moduleId;
    public String categoryId;
    public String showName;
    public int hotTag;
    public Object pointInfo;
}
