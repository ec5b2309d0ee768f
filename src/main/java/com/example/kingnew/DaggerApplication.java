package com.example.kingnew;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.network.NetworkManager;
import com.example.kingnew.service.LocationService;
import com.example.kingnew.util.GlobalData;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the app context and the activities of a running flow, which
 * {@link #finishActivities()} closes together.
 */
public class DaggerApplication extends Application {

    public static List<Activity> activityList = new ArrayList<>();

    public static Context appContext;

    private static DaggerApplication instance;

    /** The location client that LocationHelper takes its fixes from. */
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        GlobalData.apiClient = new NetworkManager();
        locationService = new LocationService(getApplicationContext());
        GlobalData.screenWidth = getResources().getDisplayMetrics().widthPixels;
        GlobalData.screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The add screens read the region table straight from the database file.
        CustomerDao.getInstance(this).getWritableDatabase();
    }

    public static DaggerApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public void finishActivities() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
