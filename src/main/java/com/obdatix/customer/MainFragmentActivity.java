/*
 * On first creation, puts either the tab feed or the type-5 feed into the content container,
 * depending on the intent extra. While no privacy consent is stored, it shows a dialog that cannot
 * be cancelled, where agreeing stores the consent. Activity results are handed on to whatever
 * fragment holds the content container.
 */
package com.obdatix.customer;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.ui.HomeJobTabFragment;
import com.obdatix.customer.jobs.job.ui.HomeJobType5Fragment;

/** The launcher: shows the home job feed (the tab page when EXTRA_PAGE is PAGE_TAB) and asks for the
 *  privacy agreement that ads need while none is stored. */
public class MainFragmentActivity extends AppCompatActivity {
    public static final String EXTRA_PAGE = "homePage";
    public static final String PAGE_TAB = "tab";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation. After recreation the fragment manager restores the
        // home fragment itself, and replacing it would throw away that restored state.
        if (savedInstanceState == null) {
            // A missing extra or any value other than PAGE_TAB picks the type-5 feed.
            boolean tab = PAGE_TAB.equals(getIntent().getStringExtra(EXTRA_PAGE));
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, tab ? new HomeJobTabFragment() : new HomeJobType5Fragment())
                    .commitNow();
            // Declining stores nothing, so the dialog comes back on the next first creation. Since
            // it cannot be cancelled, only the two buttons close it.
            if (!SPUtil.getPrivacy(this)) {
                new AlertDialog.Builder(this).setTitle("隐私协议").setMessage("同意隐私协议后，才会为你展示广告")
                        .setPositiveButton("同意", (dialog, which) -> SPUtil.setPrivacy(this, true))
                        .setNegativeButton("不同意", null).setCancelable(false).show();
            }
        }
    }

    /** Results of screens started from the activity (the city picker) go to the home page too. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is looked up by container each time, so the result goes to whichever home
        // fragment is attached now.
        Fragment home = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (home != null) home.onActivityResult(requestCode, resultCode, data);
    }
}
