/*
 * Lists the package names of system apps that have a launcher activity, in a vertical
 * RecyclerView. onViewCreated asks the package manager for every activity that answers a
 * MAIN/LAUNCHER intent, keeps those whose application passes isListed, and gives the resulting
 * names to SystemAppsAdapter. A subclass can override isListed to choose a different set of apps.
 */
package com.welrator.deviceinfo.frag;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.welrator.deviceinfo.R;

import core.device.info.adapter.SystemAppsAdapter;

import java.util.ArrayList;
import java.util.List;

public class DefaultAppsFragment extends Fragment {


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.system_app_frag, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.rc_system_apps_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        FragmentActivity context = getActivity();
        Context hostContext = getActivity();
        new ArrayList();
        List arrayList = new ArrayList();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        intent.setFlags(270532608);
        // Flags 0 means no extra match filtering, so the result holds one ResolveInfo for each
        // launcher activity on the device.
        List<ResolveInfo> queryIntentActivities = hostContext.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            // The test runs per activity rather than per package, so a package with two launcher
            // activities adds its name twice.
            if (isListed(resolveInfo.activityInfo.applicationInfo)) {
                arrayList.add(resolveInfo.activityInfo.applicationInfo.packageName);
            }
        }
        // The adapter receives the host activity and the list of package-name strings.
        recyclerView.setAdapter(new SystemAppsAdapter(context, arrayList));
    }

    /**
     * Whether an app's launcher activities get a row: here, those of system apps.
     */
    protected boolean isListed(ApplicationInfo applicationInfo) {
        // Any app whose flags include FLAG_SYSTEM gets a row, including preinstalled apps that
        // have since been updated.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
