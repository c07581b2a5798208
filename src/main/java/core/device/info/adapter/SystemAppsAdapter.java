/*
 * Adapts a list of package names to RecyclerView rows. Each row inflates item_system_app, and its
 * holder caches the icon and label views. Binding looks the name up in the PackageManager at that
 * moment, so icons and labels are loaded on every bind rather than stored. The list is kept by
 * reference and not copied, so later changes to it show only after the adapter is notified.
 */
package core.device.info.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrator.deviceinfo.R;

import java.util.List;

/**
 * One row per package name: the app's icon and label from the PackageManager.
 */
public class SystemAppsAdapter extends RecyclerView.Adapter<SystemAppsAdapter.AppHolder> {
    private final Context context;
    private final List<String> packageNames;

    public SystemAppsAdapter(Context context, List<String> packageNames) {
        this.context = context;
        this.packageNames = packageNames;
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        return new AppHolder(LayoutInflater.from(context).inflate(R.layout.item_system_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        String packageName = packageNames.get(position);
        PackageManager packageManager = context.getPackageManager();
        // On a failed lookup the icon is cleared because holders are recycled; otherwise the row
        // would keep the previous app's icon.
        try {
            // Flags 0 asks for no extra metadata. The icon and label load on the binding thread
            // each time the row is shown.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            holder.icon.setImageDrawable(info.loadIcon(packageManager));
            holder.name.setText(info.loadLabel(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            // uninstalled since the list was read: the package name stands in for the label
            holder.icon.setImageDrawable(null);
            holder.name.setText(packageName);
        }
    }

    @Override
    public int getItemCount() {
        return packageNames.size();
    }

    /**
     * Finds the two views once per inflated row so that binding does not search the row again.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_app_icon);
            name = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
