// Stand-in for the RateThisApp library (not served here): counts launches and days since the first one,
// then asks the user to rate the app on the store.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

    public static class Config {
        int installDays;
        int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    private static Config config;

    public static void init(Config c) {
        config = c;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ratethisapp", Context.MODE_PRIVATE);
    }

    public static void onCreate(Context context) {
        SharedPreferences p = prefs(context);
        SharedPreferences.Editor e = p.edit();
        if (p.getLong("install_date", 0) == 0) {
            e.putLong("install_date", System.currentTimeMillis());
        }
        e.putInt("launch_times", p.getInt("launch_times", 0) + 1);
        e.apply();
    }

    public static void showRateDialogIfNeeded(final Context context, int themeResId) {
        final SharedPreferences p = prefs(context);
        if (p.getBoolean("opt_out", false)) return;
        long jours = (System.currentTimeMillis() - p.getLong("install_date", System.currentTimeMillis())) / 86400000L;
        if (p.getInt("launch_times", 0) < config.launchTimes && jours < config.installDays) return;
        new AlertDialog.Builder(context, themeResId)
                .setTitle("Noter cette application")
                .setMessage("Si vous aimez cette application, prenez un moment pour la noter. Merci pour votre soutien !")
                .setPositiveButton("Noter", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException ex) {
                        }
                        p.edit().putBoolean("opt_out", true).apply();
                    }
                })
                .setNeutralButton("Plus tard", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        p.edit().putLong("install_date", System.currentTimeMillis()).putInt("launch_times", 0).apply();
                    }
                })
                .setNegativeButton("Jamais", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        p.edit().putBoolean("opt_out", true).apply();
                    }
                })
                .show();
    }
}
