/*
 * Runs app startup and script-message dispatch on the Looper passed to its constructor. Before
 * branching, every message decodes an asset suffix and a bundle key. When an activity exists, its
 * ub() is called unless the bundle maps that key to true. Message 0 performs one-time activation:
 * when an asset reload or update is pending, it loads each asset whose name ends with the suffix
 * into LocaleStore and clears both pending flags, then launches the script app. Messages 1 and 7
 * go to the script VM. A 1 carrying a certain key queues a what-6 message at the front of the
 * owner thread's handler, and case 6 drops pending 1 messages sharing the same obj. When an
 * activity exists and nothing threw, the message ends with its Ej().
 */
package melvoRix.bridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.Function;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class RequestHandler extends Handler {
   /**
    * Owner thread. Its handler field receives the what-6 follow-up and, in case 6, has pending
    * what-1 messages removed.
    */
   final LooperThread thread;

   RequestHandler(LooperThread thread, Looper looper) {
      // Binding to the given looper makes handleMessage run on that looper's thread, so all of the
      // work below is serialized there.
      super(looper);
      this.thread = thread;
   }

   @Override
   public void handleMessage(Message message) {
      try {
         // Decode the suffix that marks the assets to load.
         short suffixSeed = (short)(RandomIntSource.nextRandomInt() ^ 0xffffedbf);
         // suffixStep scales the position term, so each character's shift grows by suffixStep
         // rather than by one.
         short suffixStep = (short)(RandomIntSource.nextRandomInt() ^ 0xffffd4f4);
         int[] suffixCodes = new int[5];
         StringCursor suffixCursor = new StringCursor("");
         int suffixLength = 0;

         while(suffixCursor.hasNext()) {
            int value = suffixCursor.nextValue();
            FlagsMapper mapper = FlagsMapper.forFlags(value);
            int index = mapper.getIndexOf(value);
            // + binds tighter than ^. With key 6, seed 1 and step 2 at position 3, the shift is 6
            // ^ (1+1+6) = 14, which is added to index. At most 5 code points fit in suffixCodes.
            suffixCodes[suffixLength] = mapper.getValueAt((KeyTable.keys[suffixLength % KeyTable.keys.length] ^ suffixSeed + suffixSeed + suffixLength * suffixStep) + index);
            ++suffixLength;
         }

         String assetSuffix = new String(suffixCodes, 0, suffixLength);
         KonyMain activity = KonyMain.getActContext();
         short keyBase = (short)(SeedGenerator.getSeedInt() ^ 0x789b);
         short keyOffset = (short)(SeedGenerator.getSeedInt() ^ 0xa1);
         int[] keyCodes = new int[12];
         StringCursor keyCursor = new StringCursor("");
         int keyLength = 0;

         while(keyCursor.hasNext()) {
            int value = keyCursor.nextValue();
            FlagsMapper mapper = FlagsMapper.forFlags(value);
            // Here the shift is subtracted: index - (keyBase + position) + keyOffset. keyOffset
            // moves every character by the same amount, while keyBase plus position varies per
            // character.
            keyCodes[keyLength] = mapper.getValueAt(mapper.getIndexOf(value) - (keyBase + keyLength) + keyOffset);
            ++keyLength;
         }

         String refreshKey = new String(keyCodes, 0, keyLength);
         if(activity != null) {
            Bundle data = message.getData();
            // ub() is skipped when the key is present and maps to TRUE, or when there is no
            // bundle. A present key whose value is null or not a Boolean makes the unboxing or the
            // cast throw.
            if(data != null && (!data.containsKey(refreshKey) || !((Boolean)data.get(refreshKey)).booleanValue())) {
               activity.ub();
            }
         }

         // Any other what value runs only the steps before and after this switch.
         switch(message.what) {
         case 0:
            // The activated flag is set before any loading, so a later what-0 message does nothing
            // even if this one throws partway.
            if(!AppBootstrap2.isActivated()) {
               AppBootstrap2.setActivated(true);
               if(AppBootstrap2.contextService.isAssetReloadPending() || AppBootstrap2.contextService.isAssetUpdatePending()) {
                  NativeLogger logger = KonyApplication.rz();
                  logger.logToNative(0, AppBootstrap2.getLogTag(), NativeUtils.decodeString("", (short)(RandomIntSource.nextRandomInt() ^ 0xffffecfd), (short)(RandomIntSource.nextRandomInt() ^ 0xffff811b)));

                  try {
                     Context appContext = KonyApplication.getAppContext();
                     Class contextClass = Class.forName(SecurityChecks.decodeString("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffbc81), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffab1b)));
                     Method assetsGetter = contextClass.getMethod(LibraryLocator.decodeLiteral("", (short)(LazyKeyHolder.getKey() ^ 0x4e5b)), new Class[0]);
                     Object assets;
                     try {
                        assetsGetter.setAccessible(true);
                        // The decoded getter is called with no arguments on the application
                        // context. Its result is used as an AssetManager to list asset names.
                        assets = assetsGetter.invoke(appContext, new Object[0]);
                     } catch (InvocationTargetException e) {
                        throw e.getCause();
                     }

                     String[] assetNames = ((AssetManager)assets).list("");
                     LocaleStore store = LocaleStore.getInstance(appContext);
                     int total = assetNames.length;
                     int position = 0;

                     while(true) {
                        if(position >= total) {
                           break;
                        }

                        String assetName = assetNames[position];
                        // Only names ending with the decoded suffix are logged and loaded; others
                        // are skipped.
                        if(assetName.endsWith(assetSuffix)) {
                           String logTag = AppBootstrap2.getLogTag();
                           short prefixSeed = (short)(LazyKeyHolder.getKey() ^ 0x534c);
                           int[] prefixCodes = new int[19];
                           StringCursor prefixCursor = new StringCursor("");
                           int prefixLength = 0;

                           while(prefixCursor.hasNext()) {
                              int value = prefixCursor.nextValue();
                              FlagsMapper mapper = FlagsMapper.forFlags(value);
                              prefixCodes[prefixLength] = mapper.getValueAt(mapper.getIndexOf(value) - (prefixSeed + prefixSeed + prefixLength));
                              ++prefixLength;
                           }

                           logger.logToNative(0, logTag, new String(prefixCodes, 0, prefixLength) + assetName);
                           short classSeed = (short)(LazyKeyHolder.getKey() ^ 0x1512);
                           int[] classCodes = new int[23];
                           StringCursor classCursor = new StringCursor("");
                           int classLength = 0;

                           while(classCursor.hasNext()) {
                              int value = classCursor.nextValue();
                              FlagsMapper mapper = FlagsMapper.forFlags(value);
                              classCodes[classLength] = mapper.getValueAt(mapper.getIndexOf(value) - (classSeed + classLength));
                              ++classLength;
                           }

                           // A second reflective lookup fetches an asset manager again for each
                           // matching asset before opening it.
                           Class assetContextClass = Class.forName(new String(classCodes, 0, classLength));
                           short methodSeed = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffb089);
                           int[] methodCodes = new int[9];
                           StringCursor methodCursor = new StringCursor("");
                           int methodLength = 0;

                           while(methodCursor.hasNext()) {
                              int value = methodCursor.nextValue();
                              FlagsMapper mapper = FlagsMapper.forFlags(value);
                              int index = mapper.getIndexOf(value);
                              methodCodes[methodLength] = mapper.getValueAt((KeyTable.keys[methodLength % KeyTable.keys.length] ^ methodSeed + methodSeed + methodLength) + index);
                              ++methodLength;
                           }

                           Method assetsMethod = assetContextClass.getMethod(new String(methodCodes, 0, methodLength), new Class[0]);
                           Object assetManager;
                           try {
                              assetsMethod.setAccessible(true);
                              assetManager = assetsMethod.invoke(appContext, new Object[0]);
                           } catch (InvocationTargetException e) {
                              throw e.getCause();
                           }

                           InputStream stream = ((AssetManager)assetManager).open(assetName);
                           // The locale key is the name up to the first occurrence of the suffix,
                           // so with suffix .x the name a.x.x yields a, not a.x.
                           store.loadStream(stream, assetName.substring(0, assetName.indexOf(assetSuffix)));
                           CommonUtil.Zz(stream);
                        }

                        ++position;
                     }
                  } catch (IOException e) {
                     // An IOException from listing, opening or loading ends the loop at that
                     // asset, and later assets are skipped. Concatenation makes a null message log
                     // as null. Other exceptions skip the flag reset below and reach the outer
                     // catch.
                     logger.logToNative(0, AppBootstrap2.getLogTag(), "" + e.getMessage());
                  }

                  // Both pending flags are cleared even when an IOException cut loading short.
                  AppBootstrap2.contextService.setAssetReloadPending(false);
                  AppBootstrap2.contextService.setAssetUpdatePending(false);
               }

               // The app is launched unless an activity exists and its showPreview() returns true.
               if(KonyMain.getActContext() == null || !KonyMain.getActContext().showPreview()) {
                  AppBootstrap2.getScriptVM().launchApp();
               }

               if(KonyMain.Hv_2) {
                  AppBootstrap2.getHandler().sendEmptyMessage(99990);
               }
            }
            break;
         case 1:
         case 7:
            // Set only for what-1 messages whose bundle carries the decoded requeue key. It is
            // read after the VM has processed the message.
            boolean requeue = false;
            if(activity != null) {
               Bundle data = message.getData();
               if(data != null) {
                  if(message.obj instanceof Function) {
                     Function callback = (Function)message.obj;
                     if(callback != null) {
                        KonyApplication.rz().logToNative(0, AppBootstrap2.getLogTag(), ReflectionUtil.decodeStringWithKey("", (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff9bcb), (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffff8b46)) + callback.jscallbackName);
                     }
                  }

                  if(!data.containsKey(ReflectionHelper.decodeString("", (short)(LazyKeyHolder.getKey() ^ 0x512a)))) {
                     // Wj() runs only when the bundle lacks this decoded key.
                     activity.Wj();
                  }

                  short requeueSeed = (short)(RandomIntSource.nextRandomInt() ^ 0xffffffdd);
                  int[] requeueCodes = new int[16];
                  StringCursor requeueCursor = new StringCursor("");
                  int requeueLength = 0;

                  while(requeueCursor.hasNext()) {
                     int value = requeueCursor.nextValue();
                     FlagsMapper mapper = FlagsMapper.forFlags(value);
                     // The seed is counted three times here, so each character is shifted back by
                     // 3*requeueSeed plus its position.
                     requeueCodes[requeueLength] = mapper.getValueAt(mapper.getIndexOf(value) - (requeueSeed + requeueSeed + requeueSeed + requeueLength));
                     ++requeueLength;
                  }

                  if(data.containsKey(new String(requeueCodes, 0, requeueLength)) && message.what == 1) {
                     requeue = true;
                  }
               }

               // sj() runs for every what-1 message, and for what 7 unless its bundle holds
               // refreshKey. A null bundle also leads to sj().
               if(message.what != 7 || data == null || !data.containsKey(refreshKey)) {
                  activity.sj();
               }
            }

            // The script VM receives every what-1 and what-7 message, even when there is no
            // activity.
            AppBootstrap2.getScriptVM().processMessage(message);
            if(requeue) {
               // The follow-up carries the same obj and goes to the front of the queue, so it is
               // handled before messages already waiting.
               Message followUp = Message.obtain();
               followUp.what = 6;
               followUp.obj = message.obj;
               this.thread.handler.sendMessageAtFrontOfQueue(followUp);
            }
            break;
         case 6:
            // Drops pending what-1 messages on the owner thread's handler whose obj matches this
            // message's obj.
            this.thread.handler.removeMessages(1, message.obj);
         }

         if(activity != null) {
            // Ej() runs after any branch when an activity existed at the start, but is skipped if
            // any step threw.
            activity.Ej();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public Object dispatch(int id, Object... args) {
      throw null;
   }

   // Rethrows any throwable without wrapping it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Erasure turns the cast into a no-op, so the throwable leaves unchanged even when it is a
      // checked exception.
      throw (T)thrown;
   }
}
