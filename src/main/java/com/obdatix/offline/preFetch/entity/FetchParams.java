/*
 * Public-field data object for one pre-fetch request; it implements Serializable, and its params
 * field is declared as a HashMap.
 */
package com.obdatix.offline.preFetch.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A request the app makes before its page opens: preFetchKey is its path (on the API base) or URL,
 * params its query; preFetchUniId ties the page to the result.
 */
public class FetchParams implements Serializable {
    public String preFetchUniId;
    public String preFetchKey;
    public HashMap<String, String> params;
}
