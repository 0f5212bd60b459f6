/*
 * Exposes an MLCameraView to the Lua widget layer as a widget of type "MLCamera". Properties live
 * in the Lua table inherited from LuaWidget. The view itself is created lazily by getWidget, which
 * calls initWidget, and cleanup discards it again. Fz switches between KONY_WIDGET_BACKUP and
 * KONY_WIDGET_RESTORE, and only in the RESTORE state are setTable and setVisibility changes pushed
 * to the live view. Camera failures reach failureListener, and postEvent hands them to the stored
 * onFailure callback as a Message.
 */
package melvoRix.bridge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Objects;

public class LuaController extends LuaWidget {
   private CameraFailureListener failureListener = new IndexChangeListener(this);
   private MLCameraView cameraView;
   private static final String EMPTY = "";
   public static final String ON_FAILURE = "onFailure";

   public LuaController(LuaTable basicConfig) {
      super(basicConfig, (LuaTable)null);
   }

   public LuaController(LuaTable basicConfig, LuaTable layoutConfig, LuaTable platformConfig) {
      // The initial capacity is the total entry count of the three config tables, with a missing
      // table counting as zero.
      super(0, (basicConfig != null ? basicConfig.map.size() : 0) + (layoutConfig != null ? layoutConfig.map.size() : 0)
            + (platformConfig != null ? platformConfig.map.size() : 0), 1.0F, true);
      // The widget id is copied before init runs.
      super.setTable(ATTR_WIDGET_ID, basicConfig.getTable(ATTR_WIDGET_ID));
      super.init(basicConfig, layoutConfig, platformConfig);
      Object visible = basicConfig.getTable(ATTR_WIDGET_ISVISIBLE);
      // Visibility and onFailure are stored only when the config actually contains them, not when
      // they are nil.
      if (visible != LuaNil.nil) {
         super.setTable(ATTR_WIDGET_ISVISIBLE, visible);
      }

      Object failureCallback = basicConfig.getTable("onFailure");
      if (failureCallback != LuaNil.nil) {
         super.setTable("onFailure", failureCallback);
      }

   }

   private void initWidget() {
      this.cameraView = new MLCameraView(KonyMain.getActivityContext());
      Object visible = super.getTable(ATTR_WIDGET_ISVISIBLE);
      if (visible != LuaNil.nil) {
         // The stored visibility value goes through CommonUtil.uz and is then cast to Boolean.
         boolean isVisible = (Boolean)CommonUtil.uz(visible);
         this.cameraView.applyVisibility(super.lAz(isVisible));
      }

      Object failureCallback = super.getTable("onFailure");
      // The failure listener is attached only when an onFailure callback exists, so without one
      // the view reports no failures.
      if (failureCallback != LuaNil.nil) {
         this.cameraView.setFailureListener(this.failureListener);
      }

      // Fz becomes KONY_WIDGET_RESTORE, so from here on setTable and setVisibility also update
      // cameraView.
      Fz = KONY_WIDGET_RESTORE;
   }

   /**
    * Does nothing without an onFailure callback. Otherwise it sends a Message with what = 1 and
    * the callback as its object, and puts this widget under "key0" and the code, widened to
    * double, under "key1". For example, code 3 is sent as 3.0.
    */
   public void postEvent(int code) {
      Object callback = super.getTable("onFailure");
      if (callback != LuaNil.nil) {
         Message message = Message.obtain();
         message.what = 1;
         message.obj = callback;
         Bundle bundle = new Bundle(2);
         bundle.putSerializable("key0", this);
         bundle.putSerializable("key1", (double)code);
         message.setData(bundle);
         KonyMain.getActContext();
         KonyMain.uz().sendMessage(message);
      }
   }

   public void stopDetection() {
      if (this.cameraView != null) {
         this.cameraView.stopDetection();
      }

   }

   public void setImageClassifier(ImageClassifier classifier) {
      if (this.cameraView != null) {
         this.cameraView.setImageClassifier(classifier);
      }

   }

   @Override
   public void cleanup() {
      if (this.cameraView != null) {
         this.cameraView.stop();
      }

      this.cameraView = null;
      Fz = KONY_WIDGET_BACKUP;
   }

   @Override
   public LuaWidget getChildWidget(String id) {
      return null;
   }

   @Override
   public ArrayList<LuaWidget> getChildWidgets() {
      return null;
   }

   @Override
   public String getID() {
      return super.getTable(ATTR_WIDGET_ID).toString();
   }

   @Override
   public LuaWidget getParent() {
      return Kz;
   }

   @Override
   public Hashtable getProperties() {
      return null;
   }

   @Override
   public Object getProperty(String name) {
      return super.getTable(name);
   }

   @Override
   public Object getTable(Object key) {
      return super.getTable(key);
   }

   @Override
   public String getType() {
      return "MLCamera";
   }

   /**
    * A new view is built only when cameraView is null and Fz is KONY_WIDGET_BACKUP. If Fz holds
    * any other value, this still returns null.
    */
   @Override
   public View getWidget() {
      if (this.cameraView != null) {
         return this.cameraView;
      } else {
         if (Fz == KONY_WIDGET_BACKUP) {
            this.initWidget();
            // The new view is also stored in Qz.
            Qz = this.cameraView;
         }

         return this.cameraView;
      }
   }

   @Override
   public int getWidth() {
      return 0;
   }

   @Override
   public void handleOrientationChange(int orientation) {
      if (this.cameraView != null) {
         this.cameraView.onOrientationChanged();
      }

   }

   @Override
   protected void kAz(Object key, Object value) {
      if (Fz != KONY_WIDGET_BACKUP) {
         String name = ((String)key).intern();
         if (Objects.equals(name, ATTR_WIDGET_ISVISIBLE)) {
            if (value != null && value != LuaNil.nil) {
               boolean isVisible = (Boolean)value;
               this.cameraView.applyVisibility(super.lAz(isVisible));
            }
         } else if (Objects.equals(name, "onFailure") && value != null && value != LuaNil.nil) {
            // Setting onFailure to a non-nil value attaches the listener, but clearing it does not
            // detach it.
            this.cameraView.setFailureListener(this.failureListener);
         }

      }
   }

   @Override
   public void setEnabled(boolean enabled) {
   }

   @Override
   public void setFocus() {
   }

   @Override
   public void setFontColor(Object[] color) {
   }

   @Override
   public void setHeight(int height) {
   }

   @Override
   public void setTable(Object key, Object value) {
      super.setTable(key, value);
      // The value is always stored in the table, and the pair is passed on to VAz only in the
      // RESTORE state.
      if (Fz == KONY_WIDGET_RESTORE) {
         this.VAz(key, value);
      }

   }

   @Override
   public void setVisibility(boolean visible) {
      super.setTable(ATTR_WIDGET_ISVISIBLE, new Boolean(visible));
      // In the RESTORE state, cameraView is expected to be non-null here.
      if (Fz == KONY_WIDGET_RESTORE) {
         this.cameraView.applyVisibility(super.lAz(visible));
      }

   }

   @Override
   public void setWeight() {
   }

   @Override
   public void setWidth(int width) {
   }

   @Override
   public String toString() {
      // Concatenating with "" turns a missing id into a string, so no exception is thrown.
      return "" + this.getTable(ATTR_WIDGET_ID);
   }

   public void startDetection() {
      if (this.cameraView != null) {
         this.cameraView.startDetection();
      }

   }
}
