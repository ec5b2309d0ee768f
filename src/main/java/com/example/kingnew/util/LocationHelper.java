/*
 * Gets a location fix through the app's LocationService and copies city, province, district and
 * coordinates into GlobalData. start registers the shared static listener and starts the service.
 * After any fix that is not a server error, the listener stops the service; a server error leaves
 * it running. For every non-null location, a LOCATION_BAIDU_SUCCESS event is posted on the default
 * EventBus either way. getLocationString later reads the stored city and district.
 */
package com.example.kingnew.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.service.LocationService;

import org.greenrobot.eventbus.EventBus;

public class LocationHelper {

    private static LocationService locationService;
    private static Context appContext;

    /**
     * Static, so the same listener instance is registered in start and unregistered in stop.
     */
    private static BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                if(location.getLocType() != BDLocation.TypeServerError){
                    // Only network, GPS or type 66 fixes overwrite GlobalData. Other non-error
                    // types keep the previous values but still stop the service.
                    if(location.getLocType()== BDLocation.TypeNetWorkLocation ||
                            location.getLocType() == BDLocation.TypeGpsLocation||
                            location.getLocType() == 66) {
                        GlobalData.locationCity=location.getCity();
                        GlobalData.locationProvince=location.getProvince();
                        GlobalData.locationDistrict=location.getDistrict();
                        GlobalData.latitude=location.getLatitude();
                        GlobalData.longitude=location.getLongitude();
                        location.getAddrStr();//详细地址信息字符串
                        location.getCountry();//国家信息
                        location.getProvince();//获取省份信息
                        location.getCity();//获取城市信息
                        location.getDistrict();//获取区县信息
                        location.getStreet();//获取街道信息
                        location.getAdCode();//获取adcode
                        location.getCountryCode();//获取国家码
                        location.getCityCode();//获取城市码
                    }
                    LocationHelper.stop();
                }
                // Posted even when the fix did not update GlobalData, so subscribers cannot assume
                // the values are fresh.
                EventBus.getDefault().post(new MessageEvent(MessageCollectUtil.LOCATION_BAIDU_SUCCESS));
            }
        }
    };


    public static String getLocationString() {
        // Example: city "A" and district "B" give "A.B", and two empty strings give ".", which is
        // returned as "". Two nulls give "null.null", which is returned unchanged.
        String location = GlobalData.locationCity + "." + GlobalData.locationDistrict;
        return location.trim().equals(".") ? "" : location;
    }

    public static void start(Context context) {
        // The service is taken from the application object on the first call and reused
        // afterwards, whatever context later calls pass.
        if (locationService == null) {
            locationService = ((DaggerApplication) context.getApplicationContext()).locationService;
        }
        appContext = context.getApplicationContext();
        locationService.registerListener(locationListener);
        locationService.start();
    }

    public static void stop() {
        // Does nothing when start was never called or the service has already stopped, which lets
        // the listener call it after every fix.
        if (locationService != null && locationService.isStarted()) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
    }

}
