/*
 * Public fields; data stays an untyped Object, so its shape depends on the event.
 */
package com.obdatix.jsbridge.bean;

/** JS payload of a page notification: its event name and data. */
public class NotifyBean {
    public String event;
    public Object data;
}
