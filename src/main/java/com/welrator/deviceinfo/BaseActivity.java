/*
 * Activity base whose onClick does nothing, so a subclass's call to super.onClick has no effect
 * and each override starts from a no-op.
 */
package com.welrator.deviceinfo;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of the app's screens that handle view clicks themselves. Subclasses register as the
 * click listener and call super.onClick first.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
