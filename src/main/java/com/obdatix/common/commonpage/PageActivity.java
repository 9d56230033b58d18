/*
 * Hosts one fragment chosen at run time by class name, and passes the starting intent's extras,
 * that name included, as the fragment's arguments. It also offers a transformer that ends RxJava
 * streams when the activity is destroyed.
 */
package com.obdatix.common.commonpage;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Generic host: shows the fragment whose class name is in the extra EXTRA_FRAGMENT, with the
 * other extras as its arguments.
 */
public class PageActivity extends AppCompatActivity {
    public static final String EXTRA_FRAGMENT = "fragment";

    private final PublishSubject<Object> destroyed = PublishSubject.create();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy. With no extra the activity stays
        // empty.
        if (savedInstanceState == null && name != null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    /** Ends the stream when this activity is destroyed. */
    public <T> ObservableTransformer<T, T> bindUtilDestroy() {
        // takeUntil completes the downstream on the first signal. PublishSubject does not replay,
        // so a stream subscribed after onDestroy is not ended.
        return upstream -> upstream.takeUntil(destroyed);
    }

    @Override
    protected void onDestroy() {
        // Emitted before super.onDestroy, so bound streams stop while the activity is still
        // intact.
        destroyed.onNext(this);
        super.onDestroy();
    }
}
