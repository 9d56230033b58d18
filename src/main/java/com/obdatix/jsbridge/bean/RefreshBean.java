/*
 * One public flag, false when the page omits it.
 */
package com.obdatix.jsbridge.bean;

/** JS payload: reload the page the next time it becomes visible. */
public class RefreshBean {
    public boolean refresh;
}
