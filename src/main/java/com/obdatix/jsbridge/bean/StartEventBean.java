/*
 * Public fields; data stays untyped, its shape set by the event.
 */
package com.obdatix.jsbridge.bean;

/** JS payload of a "start event" the page stores: its name and data. */
public class StartEventBean {
    public String event;
    public Object data;
}
