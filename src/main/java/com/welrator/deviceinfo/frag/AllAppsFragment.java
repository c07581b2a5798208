/*
 * Returns true from isListed for any ApplicationInfo, so this DefaultAppsFragment subclass filters
 * out no app by its info.
 */
package com.welrator.deviceinfo.frag;

import android.content.pm.ApplicationInfo;

/**
 * Lists every launchable app, system or not, one row per launcher activity.
 */
public class AllAppsFragment extends DefaultAppsFragment {

    @Override
    protected boolean isListed(ApplicationInfo applicationInfo) {
        return true;
    }
}
