// Stand-in for the Tencent location SDK (TencentLocationSdk-openplatform), whose served build needs a
// device's native library: only the members the app calls, written from its callers. A single fix
// is the Android LocationManager's last known GPS position, which a run sets as a device would.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    private static boolean privacyAgreed;
    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    /** Requests are served only once the user has agreed to the privacy policy */
    public static void setUserAgreePrivacy(boolean agreed) {
        privacyAgreed = agreed;
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context.getApplicationContext());
    }

    /** Calls [listener] back once on [looper]: with the last known GPS position, or with error 1 and
     * an empty location when there is none. Answers 0, or 1 without the privacy agreement. */
    public int requestSingleFreshLocation(Object request, TencentLocationListener listener, Looper looper) {
        if (!privacyAgreed) return 1;
        Location last = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        TencentLocation location = last == null ? new TencentLocation(0, 0) : new TencentLocation(last.getLatitude(), last.getLongitude());
        new Handler(looper).post(() -> listener.onLocationChanged(location, last == null ? 1 : 0, last == null ? "no position" : "ok"));
        return 0;
    }
}
