/*
 * A plain Serializable holder with public fields; JumpHelper reads only jumpKey and param, so
 * title and image never affect where it leads.
 */
package com.obdatix.common.route.entity;

import java.io.Serializable;

/** A deep-link item (banner, category icon, popup, featured card): what it shows and where it leads. */
public class JumpEntity implements Serializable {
    public String title;
    public String image;
    /** Key of the target in the jump router's table. */
    public String jumpKey;
    /** Parameters for the target, as JSON. */
    public String param;
}
