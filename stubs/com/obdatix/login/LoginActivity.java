// Stand-in for the sign-in service's screen (route "/login/login"): a user-id field and a 登录 button that
// signs that user in as the app stores one (DBUtil.saveUser, token "token-<id>") and finishes with RESULT_OK;
// back finishes without signing in. No password and no backend call.
package com.obdatix.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdatix.common.util.DBUtil;

public class LoginActivity extends Activity {
    EditText userId;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        userId = new EditText(this);
        userId.setHint("用户ID");
        login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> {
            String id = userId.getText().toString().trim();
            DBUtil.saveUser(this, id, "token-" + id, null);
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(userId);
        layout.addView(login);
        setContentView(layout);
    }
}
