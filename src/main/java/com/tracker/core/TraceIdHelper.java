/*
 * Keeps one session id per process and a page chain for tracking. Each resumed fragment enters the
 * shared PageTraceManager, which moves the current page id into referId and draws a new id.
 */
package com.tracker.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.UUID;

/** Page trace ids: each page shown gets an id; the page before it is the current page's referrer. */
public class TraceIdHelper {
    private static final TraceIdHelper INSTANCE = new TraceIdHelper();
    private static final PageTraceManager PAGES = new PageTraceManager();
    /**
     * Drawn once when the class loads, so it stays fixed for the process.
     */
    private final String sessionId = UUID.randomUUID().toString();

    public static TraceIdHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Both accessors return the same single instance.
     */
    public static TraceIdHelper getTraceIdHelper() {
        return INSTANCE;
    }

    public static PageTraceManager getPageTraceManager() {
        return PAGES;
    }

    /** the trace id of the page the user came from ("" on the first page) */
    public static String getCurrentPageReferId() {
        return PAGES.referId;
    }

    /** the tracking session of this app run */
    public String getSessionId(Context context) {
        return sessionId;
    }

    public void onFragmentResume(Fragment fragment) {
        PAGES.enter(fragment.getClass().getSimpleName());
    }

    public static class PageTraceManager {
        private String topRefNode = "";
        private String pageId = "";
        private String referId = "";

        /**
         * Pages are keyed by the fragment's simple class name, and re-entering the top page keeps
         * both ids: the sequence A, B, B leaves referId at A's id.
         */
        synchronized void enter(String page) {
            if (page.equals(topRefNode)) {
                return;
            }
            referId = pageId;
            pageId = UUID.randomUUID().toString();
            topRefNode = page;
        }

        /** the page shown last */
        public String getTopRefNode() {
            return topRefNode;
        }
    }
}
