/*
 * One public field holding the hint string, which is null until assigned.
 */
package com.obdatix.common.entity;

/** One hint word for the search box. */
public class HintDefaultEntity {
    public String hint;
}
