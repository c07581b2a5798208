/*
 * Runs a boost screen that animates a circular progress bar from 0 to 100 on a worker thread, then
 * stores the finish time and reveals the result views. One second after creation the progress
 * thread starts. After three seconds the activity asks the system to kill background processes for
 * every installed package not flagged as system, except its own package. The shared PrefManager
 * instance is created here if none exists yet.
 */
package com.welrator.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrator.deviceinfo.customviews.CircleProgressBar;
import com.welrator.deviceinfo.prefs.PrefManager;

import java.util.List;

public class BoostActivity extends AppCompatActivity {

    public CircleProgressBar progressBar;
    public ImageView tickImage;
    public TextView cleanedRamText;
    public TextView optimizedText;
    /**
     * Step counter from 0 to 360, written by the progress thread and read inside UI-thread
     * lambdas.
     */
    public int progress;
    public PrefManager preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booster_frag);
        // Creating the shared instance here lets preferences.editor be used when progressRunner
        // finishes.
        if (PrefManager.instance == null) {
            PrefManager.instance = new PrefManager(this);
        }
        preferences = PrefManager.instance;
        // Both Handlers are made on the main thread, so both delayed tasks run there; only the
        // progress loop moves to its own Thread. The views below are assigned before either delay
        // fires, because onCreate finishes first.
        new Handler().postDelayed(() -> new Thread(progressRunner).start(), 1000);
        new Handler().postDelayed(this::killBackgroundApps, 3000);

        progressBar = findViewById(R.id.circle_progress);
        tickImage = findViewById(R.id.img_tick);
        cleanedRamText = findViewById(R.id.tv_cleaned_ram);
        optimizedText = findViewById(R.id.tv_optimized);

        progressBar.setProgressTextColor(getResources().getColor(R.color.color_white));
        progressBar.setProgressTextSize(125f);

        findViewById(R.id.back_arrow).setOnClickListener(view -> onBackPressed());

        cleanedRamText.setText("Memory Cleaned");
    }

    /**
     * Advances one step at a time up to 360 and maps each step to a 0–100 bar value; for example,
     * step 180 gives 180 * 10 / 36 = 50.
     */
    public final Runnable progressRunner = new Runnable() {
        @Override
        public void run() {
            while (progress < 360) {
                progress += 1;
                try {
                    // The lambda reads the field when it runs on the UI thread, not when it is
                    // posted, so the shown value can come from a later step.
                    runOnUiThread(() -> progressBar.setProgress(progress * 10 / 36));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // On the last step the current time in milliseconds is stored as a string under
                // "boost_time" and committed synchronously. The result views appear 2 seconds
                // later.
                if (progress >= 360) {
                    preferences.editor.putString("boost_time", "" + System.currentTimeMillis());
                    preferences.editor.commit();
                    runOnUiThread(() -> new Handler().postDelayed(() -> {
                        cleanedRamText.setVisibility(View.VISIBLE);
                        optimizedText.setVisibility(View.VISIBLE);
                        tickImage.setVisibility(View.VISIBLE);
                    }, 2000));
                } else {
                    try {
                        // Steps 1–69 and 291–359 sleep 30 ms each (69 + 69 steps, about 4.1 s),
                        // while the 221 middle steps sleep 2 ms (about 0.4 s), so the bar moves
                        // slowly at both ends.
                        if (progress < 70) {
                            Thread.sleep(30);
                        } else if (progress > 290) {
                            Thread.sleep(30);
                        } else {
                            Thread.sleep(2);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public void killBackgroundApps() {
        final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // Passing 0 lists installed applications without extra metadata; each listed package is
        // then filtered and passed to killBackgroundProcesses.
        List<ApplicationInfo> procInfos = getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo appInfo : procInfos) {
            // Skip system apps
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                // Skip this app
                if (!(appInfo.packageName.equals("com.welrator.deviceinfo"))) {
                    if (am != null) {
                        am.killBackgroundProcesses(appInfo.packageName);
                    }
                }
            }
        }
    }

}
