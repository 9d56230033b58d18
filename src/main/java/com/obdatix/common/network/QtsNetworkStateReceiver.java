/*
 * Maps connectivity broadcasts onto two listener callbacks: onConnect with a WIFI, MOBILE or OTHER
 * type, or onDisConnect. The receiver does nothing until setListener has been called, and it
 * ignores any other action it may also be registered for.
 */
package com.obdatix.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Receives CONNECTIVITY_ACTION and tells its listener when a network comes or goes. */
public class QtsNetworkStateReceiver extends BroadcastReceiver {
    public enum NetType {
        WIFI, MOBILE, OTHER
    }

    public interface NetworkListener {
        void onConnect(NetType type);

        void onDisConnect();
    }

    private NetworkListener listener;

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so it is
        // reported as a disconnect.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            int type = info.getType();
            // Any connected type other than TYPE_WIFI or TYPE_MOBILE, such as ethernet, is
            // reported as OTHER.
            listener.onConnect(type == ConnectivityManager.TYPE_WIFI ? NetType.WIFI
                    : type == ConnectivityManager.TYPE_MOBILE ? NetType.MOBILE : NetType.OTHER);
        } else {
            listener.onDisConnect();
        }
    }
}
