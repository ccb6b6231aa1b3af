package com.welromex.content.shared.observablescrollview;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens whose toolbar moves with an observable scroll view (for example
 * TraceVerifiedActivity); they set the toolbar as their support action bar and read it back.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
