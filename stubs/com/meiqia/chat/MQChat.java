// Stand-in for the customer-service chat SDK: open() starts a plain chat screen that names the client;
// no chat service is reached.
package com.meiqia.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public final class MQChat {
    public static final String EXTRA_CLIENT_ID = "clientId";

    private MQChat() {
    }

    public static void open(Context context, String clientId) {
        Intent intent = new Intent(context, ChatActivity.class).putExtra(EXTRA_CLIENT_ID, clientId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class ChatActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText("Customer service (stand-in)\nclient: " + getIntent().getStringExtra(EXTRA_CLIENT_ID));
            setContentView(text);
        }
    }
}
