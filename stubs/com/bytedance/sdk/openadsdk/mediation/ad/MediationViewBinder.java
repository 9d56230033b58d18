package com.bytedance.sdk.openadsdk.mediation.ad;

/** Stand-in for the mediation SDK's view binding of self-rendered ads (no ids used here). */
public class MediationViewBinder {
}
