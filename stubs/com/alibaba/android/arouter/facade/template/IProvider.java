// Stand-in for the ARouter library's IProvider (a service looked up by route path).
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    /**
     * init has an empty default body here, while in ARouter it is abstract, so each provider there
     * must implement it.
     */
    default void init(Context context) {
    }
}
