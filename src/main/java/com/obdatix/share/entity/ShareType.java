/*
 * Enum of share channel sets, holding only ALLWEB.
 */
package com.obdatix.share.entity;

/** The set of share channels offered: ALLWEB is every channel of a web page. */
public enum ShareType {
    ALLWEB
}
