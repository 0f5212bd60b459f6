package melvoRix.bridge;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

import com.huawei.hms.location.Geofence;
import com.huawei.hms.location.GeofenceData;
import com.huawei.hms.location.GeofenceRequest;
import com.huawei.hms.location.GeofenceService;
import com.huawei.hms.location.LocationServices;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

public class GeofenceModule extends GeofenceManager {
   private static GeofenceModule instance2;
   private GeofenceService geofenceService2 = LocationServices.getGeofenceService(KonyMain.getAppContext());
   protected ArrayList<GeofenceData> pendingEvents = new ArrayList<>();

   public static GeofenceModule getInstance2() {
      if (instance2 == null) {
         instance2 = new GeofenceModule();
      }

      return instance2;
   }

   private GeofenceModule() {
   }

   @Override
   public void createGeofences(Object[] args) {
      KonyApplication.rz().logToNative(0, TAG, "createGeofences");
      CacheFileStore store = new CacheFileStore(KonyMain.getAppContext());
      Object stored = store.readFile("geoFenceRequestIds");
      Hashtable requestIds;
      if (stored instanceof Hashtable) {
         requestIds = (Hashtable)stored;
      } else {
         requestIds = new Hashtable();
      }

      LuaTable table = (LuaTable)args[0];
      ArrayList<Geofence> geofences = new ArrayList<>();
      Iterator entries = table.list.iterator();

      while (entries.hasNext()) {
         Object item = entries.next();
         if (!(item instanceof LuaTable)) {
            continue;
         }

         LuaTable entry = (LuaTable)item;
         String id;
         double latitude;
         double longitude;
         String errorCode;
         String errorMessage;
         validation: {
            Object idValue = CommonUtil.Yz(entry.getTable("geofenceID"), 2);
            if (idValue != null) {
               id = (String)idValue;
               Object latValue = CommonUtil.Yz(entry.getTable("lat"), 1);
               if (latValue != null) {
                  Double lat = (Double)latValue;
                  Object lonValue = CommonUtil.Yz(entry.getTable("lon"), 1);
                  if (lonValue != null) {
                     Double lon = (Double)lonValue;
                     Object radiusValue = CommonUtil.Yz(entry.getTable("radius"), 2);
                     if (radiusValue != null) {
                        String radiusText = (String)radiusValue;
                        Float radius;
                        try {
                           radius = Float.parseFloat(radiusText);
                        } catch (Exception e) {
                           latitude = lat;
                           longitude = lon;
                           errorMessage = "Invalid Parameter radius";
                           errorCode = "101";
                           break validation;
                        }

                        if (!requestIds.containsKey(id)) {
                           try {
                              geofences.add(this.createGeofence(id, lat, lon, radius));
                              MeasurementRecord data = new MeasurementRecord(id, lat, lon, radius);
                              requestIds.put(id, data);
                              continue;
                           } catch (Exception e) {
                              latitude = lat;
                              longitude = lon;
                              errorMessage = "Invalid Parameter " + e.getMessage();
                              errorCode = "101";
                           }
                        } else {
                           latitude = lat;
                           longitude = lon;
                           errorMessage = "Duplicate Geofence";
                           errorCode = "100";
                        }
                     } else {
                        errorMessage = "Invalid Parameter radius";
                        errorCode = "101";
                        latitude = longitude = 0.0D;
                     }
                  } else {
                     errorMessage = "Invalid Parameter longitude";
                     errorCode = "101";
                     latitude = longitude = 0.0D;
                  }
               } else {
                  errorMessage = "Invalid Parameter latitude";
                  errorCode = "101";
                  latitude = longitude = 0.0D;
               }
            } else {
               errorMessage = "Invalid Parameter geofenceID";
               errorCode = "101";
               id = null;
               latitude = longitude = 0.0D;
            }
         }

         this.sendGeofenceEvent(id, latitude, longitude, "ERROR", errorCode, errorMessage);
      }

      store.writeFile("geoFenceRequestIds", requestIds);
      if (geofences.size() > 0) {
         this.registerGeofences(geofences);
      }
   }

   @Override
   public void removeGeofences(Object[] args) {
      KonyApplication.rz().logToNative(0, TAG, "clearAllGeofences");
      CacheFileStore store = new CacheFileStore(KonyMain.getAppContext());
      Object stored = store.readFile("geoFenceRequestIds");
      if (stored instanceof Hashtable) {
         Hashtable requestIds = (Hashtable)stored;
         if (requestIds.size() > 0) {
            ArrayList ids = Collections.list(requestIds.keys());

            try {
               this.geofenceService2.deleteGeofenceList(ids).addOnCompleteListener(new GeofenceRemoveListener(this, requestIds, store, args));
            } catch (Exception e) {
               KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
            }
         }
      }

   }

   public Geofence createGeofence(String id, Double latitude, Double longitude, Float radius) {
      return (new Geofence.Builder()).setUniqueId(id).setRoundArea(latitude, longitude, radius).setValidContinueTime(-1L).setConversions(3).build();
   }

   public void registerGeofences(ArrayList<Geofence> geofences) {
      try {
         this.geofenceService2.createGeofenceList(this.buildRequest(geofences), this.getPendingIntent()).addOnCompleteListener(new CreateGeofencesCallback(this));
      } catch (SecurityException e) {
         KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
      } catch (Exception e) {
         KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
      }

   }

   private GeofenceRequest buildRequest(ArrayList<Geofence> geofences) {
      GeofenceRequest.Builder builder = new GeofenceRequest.Builder();
      builder.setInitConversions(1);
      builder.createGeofenceList(geofences);
      return builder.build();
   }

   private String conversionName(int conversion) {
      String name = null;
      switch(conversion) {
      case 1:
         name = "ENTER";
         break;
      case 2:
         name = "EXIT";
      }

      return name;
   }

   @Override
   public void onReceiveIntent(Intent intent) {
      GeofenceData data = GeofenceData.getDataFromIntent(intent);
      if (data.isFailure()) {
         Log.e(TAG, "geofencingEvent_Error");
      } else {
         if (((GeofenceManager)getInstance()).callback != null) {
            Iterator geofences = data.getConvertingGeofenceList().iterator();

            while(geofences.hasNext()) {
               Geofence geofence = (Geofence)geofences.next();
               getInstance().sendGeofenceEvent(geofence.getUniqueId(), data.getConvertingLocation().getLatitude(), data.getConvertingLocation().getLongitude(), this.conversionName(data.getConversion()), null, null);
            }
         } else if (KonyMain.ZT != 1) {
            ((GeofenceManager)getInstance()).isActive = true;
            synchronized(getInstance2().pendingEvents) {
               getInstance2().pendingEvents.add(data);
            }
         }

      }
   }

   @Override
   public void release() {
      synchronized(this.pendingEvents) {
         this.pendingEvents.clear();
      }
   }

   @Override
   public void setCallbacks(Object[] args) {
      KonyApplication.rz().logToNative(0, TAG, "setGeoFenceCallbacks");
      if (args != null && args.length > 0) {
         Object candidate = args[0];
         if (candidate != null && candidate instanceof Function) {
            super.callback = (Function)candidate;
         }

         if (super.isActive) {
            synchronized(this.pendingEvents) {
               Iterator events = this.pendingEvents.iterator();

               while(events.hasNext()) {
                  GeofenceData data = (GeofenceData)events.next();
                  Iterator geofences = data.getConvertingGeofenceList().iterator();

                  while(geofences.hasNext()) {
                     Geofence geofence = (Geofence)geofences.next();
                     this.sendGeofenceEvent(geofence.getUniqueId(), data.getConvertingLocation().getLatitude(), data.getConvertingLocation().getLongitude(), this.conversionName(data.getConversion()), null, null);
                  }
               }

               this.pendingEvents.clear();
            }

            super.isActive = false;
         }
      }

   }

   @Override
   public void startMonitoring() {
      try {
         NativeLogger logger = KonyApplication.rz();
         String tag = TAG;
         short messageShift = (short)(LazyKeyHolder.getKey() ^ 0x4312);
         int[] messageChars = new int[14];
         StringCursor messageReader = new StringCursor("");
         int messageLength = 0;
         while (messageReader.hasNext()) {
            int codePoint = messageReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            messageChars[messageLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (messageShift ^ messageLength));
            messageLength++;
         }
         logger.logToNative(0, tag, new String(messageChars, 0, messageLength));

         Context appContext = KonyMain.getAppContext();
         String serviceName = ProtectionUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffbaa5), (short)(RandomIntSource.nextRandomInt() ^ 0xffffb1c5));
         Class<?> contextClass = Class.forName(NativeUtils.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xfffffdaa), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8e8f)));
         Class[] serviceParamTypes = new Class[1];
         short paramShift = (short)(RandomIntSource.nextRandomInt() ^ 0xffffe0f9);
         short paramFactor = (short)(RandomIntSource.nextRandomInt() ^ 0xffff85a8);
         int[] paramChars = new int[16];
         StringCursor paramReader = new StringCursor("");
         int paramLength = 0;
         while (paramReader.hasNext()) {
            int codePoint = paramReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            paramChars[paramLength] = mapper.getValueAt((paramLength * paramFactor ^ paramShift) + mapper.getIndexOf(codePoint));
            paramLength++;
         }
         serviceParamTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
         Object[] serviceArgs = {serviceName};
         Method serviceMethod = contextClass.getMethod(NativeUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xfffff257), (short)(RandomIntSource.nextRandomInt() ^ 0xffff966a)), serviceParamTypes);
         Object service;
         try {
            serviceMethod.setAccessible(true);
            service = serviceMethod.invoke(appContext, serviceArgs);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         LocationManager manager = (LocationManager)service;

         short providerShift = (short)(LazyKeyHolder.getKey() ^ 0x3782);
         int[] providerChars = new int[3];
         StringCursor providerReader = new StringCursor("");
         int providerLength = 0;
         while (providerReader.hasNext()) {
            int codePoint = providerReader.next();
            FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
            providerChars[providerLength] = mapper.getValueAt((providerShift ^ providerLength) + mapper.getIndexOf(codePoint));
            providerLength++;
         }
         if (manager.isProviderEnabled(new String(providerChars, 0, providerLength))) {
            if (KonyMain.uz() != null) {
               Handler handler = KonyMain.uz();
               GeofenceRestoreTask restoreTask = new GeofenceRestoreTask(this);
               Class<?> handlerClass = Class.forName(ReflectionUtil.decodeStringWithShift("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffd000)));
               Class[] postParamTypes = new Class[1];
               short typeShift = (short)(LazyKeyHolder.getKey() ^ 0x633a);
               int[] typeChars = new int[18];
               StringCursor typeReader = new StringCursor("");
               int typeLength = 0;
               while (typeReader.hasNext()) {
                  int codePoint = typeReader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  typeChars[typeLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (typeShift + typeLength));
                  typeLength++;
               }
               postParamTypes[0] = Class.forName(new String(typeChars, 0, typeLength));
               Object[] postArgs = {restoreTask};
               Method postMethod = handlerClass.getMethod(ReflectionHelper.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xfffff6e4)), postParamTypes);
               try {
                  postMethod.setAccessible(true);
                  postMethod.invoke(handler, postArgs);
               } catch (InvocationTargetException e) {
                  throw e.getCause();
               }
               GeofenceManager.initialized = false;
            } else {
               NativeLogger fallbackLogger = KonyApplication.rz();
               String fallbackTag = TAG;
               short noteShift = (short)(LazyKeyHolder.getKey() ^ 0x6477);
               short noteFactor = (short)(LazyKeyHolder.getKey() ^ 0x3da4);
               int[] noteChars = new int[26];
               StringCursor noteReader = new StringCursor("");
               int noteLength = 0;
               while (noteReader.hasNext()) {
                  int codePoint = noteReader.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(codePoint);
                  noteChars[noteLength] = mapper.getValueAt(mapper.getIndexOf(codePoint) - (noteLength * noteFactor ^ noteShift));
                  noteLength++;
               }
               fallbackLogger.logToNative(0, fallbackTag, new String(noteChars, 0, noteLength));
               GeofenceManager.initialized = true;
            }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
