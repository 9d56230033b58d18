/*
 * Builds a web screen around one BaseWebViewFragment, created in onCreate and kept in the
 * protected fragment field for subclasses. onCreate starts prefetching from the fetchParams extra
 * and hands all intent extras to the fragment as arguments. It then commits the fragment
 * synchronously, so the fragment exists before onPostCreate sets its title.
 */
package com.obdatix.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.offline.prefetch.PreFetchUtil;
import com.obdatix.common.ui.web.BaseWebViewFragment;
import com.obdatix.offline.preFetch.entity.FetchParams;

/**
 * Hosts a web page ({@link BaseWebViewFragment}, its extras as arguments; the URL under "prdUrl", the title under "title").
 * The back key goes to the page first, and results of activities and permission requests the page started go to it.
 */
public class BaseWebActivity extends AppCompatActivity {
    protected BaseWebViewFragment fragment;

    /**
     * Reads the page URL from a Bundle such as those arguments; a null bundle or a missing key
     * gives null.
     */
    public static String getWebUrl(Bundle bundle) {
        return bundle == null ? null : bundle.getString("prdUrl");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the fragment is made; when the extra is absent, PreFetchUtil receives
        // null.
        PreFetchUtil.preFetch((FetchParams) getIntent().getSerializableExtra("fetchParams"));
        fragment = new BaseWebViewFragment();
        Bundle extras = getIntent().getExtras();
        fragment.setArguments(extras == null ? new Bundle() : extras);
        // commitNow, unlike commit, attaches the fragment before this method returns; replace on
        // the content view puts the page in place of anything already shown there.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the page's title until the page names its own (the extra "title", as a right-text jump writes it)
        fragment.setTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first; only a key it does not consume reaches the default
        // handling, which for back finishes the activity.
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests the page started on the activity itself (the fragment's own come back through the registry).
        if (fragment != null && requestCode < 0x10000) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The page's permissions are asked on the activity, so their answers go to the fragment from here.
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
