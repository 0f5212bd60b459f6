package melvoRix.bridge;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Geofence manager over Google Play location services (the Huawei one is GeofenceModule).
 */
public class GeofenceCallback extends GeofenceManager {
   private static GeofenceCallback instance;
   private GeofencingClient geofencingClient = LocationServices.getGeofencingClient(KonyMain.getAppContext());
   protected ArrayList<GeofencingEvent> pendingEvents = new ArrayList<>();

   public static GeofenceCallback getInstance() {
      if (instance == null) {
         instance = new GeofenceCallback();
      }

      return instance;
   }

   private GeofenceCallback() {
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
                              geofences.add(this.buildGeofence(id, lat, lon, radius));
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
         this.submitGeofences(geofences);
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
               this.geofencingClient.removeGeofences(ids).addOnCompleteListener(new GeofenceRemoveCallback(this, requestIds, store, args));
            } catch (Exception e) {
               KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
            }
         }
      }

   }

   public Geofence buildGeofence(String id, Double latitude, Double longitude, Float radius) {
      return (new Geofence.Builder()).setRequestId(id).setCircularRegion(latitude, longitude, radius).setExpirationDuration(-1L).setTransitionTypes(3).build();
   }

   public void submitGeofences(ArrayList<Geofence> geofences) {
      try {
         this.geofencingClient.addGeofences(this.buildRequest(geofences), this.getPendingIntent()).addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
               String message = "unknown_geofence_error";
               if (task.getException() instanceof ApiException) {
                  message = GeofenceStatusCodes.getStatusCodeString(((ApiException)task.getException()).getStatusCode());
               }

               this.sendGeofenceEvent("", 0.0D, 0.0D, "ERROR", "102", message);
            } else {
               this.sendGeofenceEvent(null, 0.0D, 0.0D, "SUCCESS", "103", "createGeofences() is successful");
            }
         });
      } catch (SecurityException e) {
         KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
      } catch (Exception e) {
         KonyApplication.rz().logToNative(2, TAG, Log.getStackTraceString(e));
      }

   }

   private GeofencingRequest buildRequest(ArrayList<Geofence> geofences) {
      GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
      builder.setInitialTrigger(1);
      builder.addGeofences(geofences);
      return builder.build();
   }

   private String transitionName(int transition) {
      String name = null;
      switch(transition) {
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
      GeofencingEvent event = GeofencingEvent.fromIntent(intent);
      if (event.hasError()) {
         Log.e(TAG, "geofencingEvent_Error");
      } else {
         if (((GeofenceManager)getInstance()).callback != null) {
            Iterator geofences = event.getTriggeringGeofences().iterator();

            while(geofences.hasNext()) {
               Geofence geofence = (Geofence)geofences.next();
               getInstance().sendGeofenceEvent(geofence.getRequestId(), event.getTriggeringLocation().getLatitude(), event.getTriggeringLocation().getLongitude(), this.transitionName(event.getGeofenceTransition()), null, null);
            }
         } else if (KonyMain.ZT != 1) {
            ((GeofenceManager)getInstance()).isActive = true;
            synchronized(getInstance().pendingEvents) {
               getInstance().pendingEvents.add(event);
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
                  GeofencingEvent event = (GeofencingEvent)events.next();
                  Iterator geofences = event.getTriggeringGeofences().iterator();

                  while(geofences.hasNext()) {
                     Geofence geofence = (Geofence)geofences.next();
                     this.sendGeofenceEvent(geofence.getRequestId(), event.getTriggeringLocation().getLatitude(), event.getTriggeringLocation().getLongitude(), this.transitionName(event.getGeofenceTransition()), null, null);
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
      LocationManager manager = (LocationManager)KonyMain.getAppContext().getSystemService(Context.LOCATION_SERVICE);
      if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
         if (KonyMain.uz() != null) {
            KonyMain.uz().post(new GeofenceRestorer(this));
            GeofenceManager.initialized = false;
         } else {
            GeofenceManager.initialized = true;
         }
      }
   }
}
