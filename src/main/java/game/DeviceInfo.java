/*
 * Supplies device details through the StringSource methods: the device model as key, the device
 * name as value, the fixed prefix "Android" and the OS release as suffix. A shared instance is
 * created lazily by getInstance and carries no context.
 */
package game;

import android.content.Context;
import android.os.Build;

import unnamed.StringSource;

public class DeviceInfo implements StringSource {

   /**
    * Logger
    */
   public static final NmspLogger logger = new NmspLogger(DeviceInfo.class);

   /**
    * Singleton monitor
    */
   private static DeviceInfo instance;

   /**
    * Stays null for the instance made by getInstance; only the public constructor sets it.
    */
   public Context context = null;
   /*
   /**********************************************************
   /* Constructors
   /**********************************************************
    */

   public DeviceInfo(Context context) {
      this.context = context;
      context.getSystemService(Context.TELEPHONY_SERVICE);
   }

   private DeviceInfo() {
      // used by getInstance()
   }

   /**
    * @return The instance of {@code DeviceInfo} to be used
    */
   public static synchronized DeviceInfo getInstance() {
      // The method is synchronized so the check and the creation happen together, and concurrent
      // callers all receive the same instance.
      if (instance == null) {
         instance = new DeviceInfo();
      }
      return instance;
   }

   /*
   /**********************************************************
   /* Overriden methods
   /**********************************************************
    */

   @Override
   public final String getKey() {
      return Build.MODEL;
   }

   @Override
   public final String getValue() {
      return Build.DEVICE;
   }

   @Override
   public final String getPrefix() {
      return "Android";
   }

   @Override
   public final String getSuffix() {
      return Build.VERSION.RELEASE;
   }

}
