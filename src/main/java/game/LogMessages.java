/*
 * Groups helpers around an Android Context. Static getters forward to the DeviceInfo singleton.
 * Two recursive converters copy ParsedValue trees into maps and arrays created by the channel's
 * factory. The log methods prefix each message with the caller's simple class name. Instance
 * methods read the application name and package name as UTF-8 bytes.
 */
package game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.Channel;
import unnamed.NativeArray;
import unnamed.ParsedValue;
import unnamed.PayloadBase;
import unnamed.Version;

public final class LogMessages {
	public final Context         context;
    public boolean               isEmulator;

	public LogMessages(final Context context) {
		this.context = context;
		isEmulator = Build.PRODUCT.equals("sdk");
	}

    public static String getServerUrl() {
		return DeviceInfo.getInstance().getSuffix();
	}

	/**
	 * Converts each element by its type code: 0 string, 1 int, 2 map, 3 list and 4 bytes, with
	 * maps and lists converted recursively. Elements with any other code are dropped. Every
	 * element must be a ParsedValue.
	 */
	private static NativeArray toNativeArray(final Channel channel, final ArrayList list) {
		final NativeArray array = channel.factory.createArray();
		for (Object o : list) {
			final ParsedValue value = (ParsedValue) o;

			switch (value.type) {
				case 0:
					array.addString(value.stringValue);
					break;
				case 1:
					array.addInt(value.intValue);
					break;
				case 2:
					array.addMap(toNativeMap(channel, value.mapValue));
					break;
				case 3:
					array.addArray(toNativeArray(channel, value.listValue));
					break;
				case 4:
					array.addBytes(value.bytesValue);
					break;
			}
		}
		return array;
	}

	/**
	 * Uses the same type codes as toNativeArray, keyed by each entry's String key. Nested maps and
	 * lists are converted depth first through the same channel, so one factory builds the whole
	 * tree.
	 */
	public static PayloadBase toNativeMap(final Channel channel, final HashMap map) {
		final PayloadBase payload = channel.factory.createMap();
		for (Object o : map.entrySet()) {
			final Map.Entry entry = (Map.Entry) o;

			final String key = (String) entry.getKey();
			final ParsedValue value = (ParsedValue) entry.getValue();

			switch (value.type) {
				case 0:
					payload.putString(key, value.stringValue);
					break;
				case 1:
					payload.putInt(key, value.intValue);
					break;
				case 2:
					payload.putMap(key, toNativeMap(channel, value.mapValue));
					break;
				case 3:
					payload.putArray(key, toNativeArray(channel, value.listValue));
					break;
				case 4:
					payload.putBytes(key, value.bytesValue);
					break;
			}
		}
		return payload;
	}

	private static final String LOG_TAG = "SpeechKit";

	/**
	 * Returns the message unchanged when Version.DEBUG is set or context is null. Otherwise it
	 * prefixes the part of the class name after the last dot, so an instance of a.b.Foo turns "x"
	 * into "Foo: x"; a name with no dot is used whole.
	 */
	public static String format(final Object context, String message) {
		if (Version.DEBUG || context == null) {
			return message;
		}
		String name = context.getClass().getName();
		if (name == null || name.length() == 0) {
			return message;
		}
		final int dotIndex = name.lastIndexOf('.');
		if (dotIndex >= 0 && dotIndex + 1 < name.length()) {
			name = name.substring(dotIndex + 1);
		}
		message = name + ": " + message;
		return message;
	}

	public static void logInfo(final Object context, final String message) {
		Log.i(LOG_TAG, format(context, message));
	}

	public static void logWarning(final Object context, final String message) {
		Log.w(LOG_TAG, format(context, message));
	}

	public static void logError(final Object context, final String message) {
		Log.e(LOG_TAG, format(context, message));
	}


    public static String getVersion() {
		return DeviceInfo.getInstance().getPrefix();
	}

    public final byte[] getAppNameBytes() {
        // Prefers ApplicationInfo.name. Failing that, it uses the last dot-separated segment of
        // the package name, so "com.example.game" gives "game".
        try {
            final ApplicationInfo info = context.getApplicationInfo();
            if (info.name != null) {
                return info.name.getBytes("UTF-8");
            }
            else if (info.packageName != null) {
                final String[] names = info.packageName.split("\\.");
                if (names.length > 1) {
                    return names[names.length - 1].getBytes("UTF-8");
                }
            }
        } catch (UnsupportedEncodingException e) {}
        // Reached when neither name is usable, including a package name with no dot. UTF-8 is
        // always available in Java, so the catch above only satisfies the checked exception.
        return new byte[0];
    }

    public final byte[] getPackageNameBytes() {
        try {
            final ApplicationInfo info = context.getApplicationInfo();
            if (info.packageName != null) {
                return info.packageName.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {}
        return new byte[0];
    }

	public static String getAppId() {
		return DeviceInfo.getInstance().getKey();
	}

	public static String getRecognitionUrl() {
		return DeviceInfo.getInstance().getValue();
	}

}
