package ir.mimelin.android.helper;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells the device's maker and model name, read from the build properties, to a callback on the
 * main thread.
 */
public final class DeviceInfoHelper {

    private DeviceInfoHelper() {
    }

    public static DeviceInfoHelper from(Context context) {
        return new DeviceInfoHelper();
    }

    /** error is null when the details were read. */
    public void fetch(Callback callback) {
        DeviceInfo info = new DeviceInfo(Build.MANUFACTURER, Build.MODEL);
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinished(info, null));
    }

    public interface Callback {
        void onFinished(DeviceInfo deviceInfo, Exception error);
    }

    public static final class DeviceInfo {
        public final String manufacturer;
        public final String name;

        DeviceInfo(String manufacturer, String name) {
            this.manufacturer = manufacturer;
            this.name = name;
        }

        @Override
        public String toString() {
            return manufacturer + " " + name;
        }
    }
}
