/* Stand-in for the mediation SDK's view binding of self-rendered ads (no ids used here). */
package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * Empty here; the SDK's binder carries layout and view ids and is built through a Builder.
 */
public class MediationViewBinder {
}
