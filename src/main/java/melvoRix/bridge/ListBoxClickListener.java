/*
 * On a click, if the owner's adapter has items, it lazily builds a Dialog and caches it on the
 * owner. The dialog's theme id is found at runtime through Resources and a package name, both
 * fetched by reflected Context calls. It then moves the owner view into the dialog as its content,
 * applies the icon and title styling, and shows it. Setting dialogDirty drops the cached dialog,
 * so the next click rebuilds it. Any throwable, checked or not, leaves onClick unchecked.
 */
package melvoRix.bridge;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solvavo.android.KonyMain;
import com.solvavo.api.util.CommonUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The list box's click listener (the DialogClickListener of DialogClickListener.2.java, under its
 * own name because DialogClickListener takes a DialogController): a click on the closed widget
 * opens the list in a titled dialog, built once and rebuilt after the style changes.
 */
class ListBoxClickListener implements View.OnClickListener {
   /**
    * The view whose adapter, style fields and cached dialog this listener reads and changes.
    */
   final AutomationView owner;

   ListBoxClickListener(AutomationView owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      try {
         // An empty adapter makes the click a no-op: no dialog is built or shown.
         if (!AutomationView.adapterOf(this.owner).isEmpty()) {
            int featureId;
            // The values 3 and 4 are Window.FEATURE_LEFT_ICON and FEATURE_RIGHT_ICON. The same
            // featureId is passed to setFeatureDrawable below, so the drawable goes to the feature
            // that was requested.
            if (this.owner.styleId == 2) {
               featureId = 4;
            } else {
               featureId = 3;
            }

            // Dropping the cached dialog makes the build block below run again with the current
            // settings.
            if (this.owner.dialogDirty) {
               this.owner.dialog = null;
               this.owner.dialogDirty = false;
            }

            if (this.owner.dialog == null) {
               Context context = AutomationView.contextOf(this.owner);
               // Builds a class name one code point at a time. Each point's FlagsMapper index is
               // shifted back by a key-table entry XOR (classKey + position), because + binds
               // before ^. The buffer holds at most 23 characters.
               short classKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffff874a);
               int[] classChars = new int[23];
               StringCursor classCursor = new StringCursor("");
               int classLength = 0;

               while(classCursor.hasNext()) {
                  int ch = classCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(ch);
                  int offset = KeyTable.values[classLength % KeyTable.values.length] ^ classKey + classLength;
                  classChars[classLength++] = mapper.getValueAt(mapper.getIndexOf(ch) - offset);
               }

               // The class named here supplies the no-arg method built below. That method is
               // invoked on the owner's context, and its result is cast to Resources.
               Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
               Class[] noTypes = new Class[0];
               Object[] noArgs = new Object[0];
               short methodKey = (short)(LazyKeyHolder.getKey() ^ 24376);
               int[] methodChars = new int[12];
               StringCursor methodCursor = new StringCursor("");
               int methodLength = 0;

               // Unlike the other loops, this offset is added: mapper index + position +
               // methodKey, with no key table. The buffer holds at most 12 characters.
               while(methodCursor.hasNext()) {
                  int ch = methodCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(ch);
                  int value = methodLength + methodKey;
                  int index = mapper.getIndexOf(ch);
                  value += index;
                  methodChars[methodLength++] = mapper.getValueAt(value);
               }

               Method resourcesGetter = contextClass.getMethod(new String(methodChars, 0, methodLength), noTypes);

               Object resourcesResult;
               try {
                  // Unwrapping InvocationTargetException makes the invoked method's own exception
                  // reach the outer catch, which rethrows it unchecked.
                  resourcesGetter.setAccessible(true);
                  resourcesResult = resourcesGetter.invoke(context, noArgs);
               } catch (InvocationTargetException e) {
                  throw e.getCause();
               }

               Resources resources = (Resources)resourcesResult;
               Context packageContext = AutomationView.contextOf(this.owner);
               // A second reflected call on the context: its class and method names come from
               // decoding helpers, and its String result is the package name given to
               // getIdentifier.
               Class<?> packageClass = Class.forName(AppBootstrap.decodeWithKey("", (short)(RandomSeed.nextSeedInt() ^ 19400)));
               Class[] packageTypes = new Class[0];
               Object[] packageArgs = new Object[0];
               String packageMethodName = NativeUtils.decodeString("", (short)(RandomSource.nextInt() ^ 0x4071), (short)(RandomSource.nextInt() ^ 0x16fd));
               Method packageGetter = packageClass.getMethod(packageMethodName, packageTypes);

               Object packageResult;
               try {
                  packageGetter.setAccessible(true);
                  packageResult = packageGetter.invoke(packageContext, packageArgs);
               } catch (InvocationTargetException e) {
                  throw e.getCause();
               }

               String packageName = (String)packageResult;
               // The offset per position is (position × nameStep + nameBase) XOR a key-table
               // entry, subtracted from the mapper index. This yields the resource name, up to 19
               // characters.
               short nameBase = (short)(RandomSource.nextInt() ^ 0x4549);
               short nameStep = (short)(RandomSource.nextInt() ^ 2324);
               int[] nameChars = new int[19];
               StringCursor nameCursor = new StringCursor("");
               int nameLength = 0;

               while(nameCursor.hasNext()) {
                  int ch = nameCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(ch);
                  int step = nameLength * nameStep + nameBase;
                  int index = mapper.getIndexOf(ch);
                  int tableValue = KeyTable.values[nameLength % KeyTable.values.length];
                  int offset = step ^ tableValue;
                  nameChars[nameLength++] = mapper.getValueAt(index - offset);
               }

               String resourceName = new String(nameChars, 0, nameLength);
               // The resource type string uses the simpler offset typeKey XOR position, within a
               // 5-character buffer.
               short typeKey = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xffffcf47);
               int[] typeChars = new int[5];
               StringCursor typeCursor = new StringCursor("");
               int typeLength = 0;

               while(typeCursor.hasNext()) {
                  int ch = typeCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(ch);
                  int index = mapper.getIndexOf(ch);
                  int offset = typeKey ^ typeLength;
                  typeChars[typeLength++] = mapper.getValueAt(index - offset);
               }

               // getIdentifier returns 0 when nothing matches, and in that case the dialog is
               // created with the default theme.
               int themeId = resources.getIdentifier(resourceName, new String(typeChars, 0, typeLength), packageName);
               if (themeId != 0) {
                  this.owner.dialog = new Dialog(AutomationView.contextOf(this.owner), themeId);
               } else {
                  this.owner.dialog = new Dialog(AutomationView.contextOf(this.owner));
               }

               // 8192 is WindowManager.LayoutParams.FLAG_SECURE, added only when KonyMain.zd is
               // set.
               if (KonyMain.zd) {
                  this.owner.dialog.getWindow().addFlags(8192);
               }

               // requestFeature must be called before content is set, or Android throws. Because
               // of this, it runs once at creation, ahead of setContentView below.
               this.owner.dialog.getWindow().requestFeature(featureId);
               // Takes the title view's parent as a LinearLayout and stores its background on the
               // owner. The show path reuses that background when the tag gives no colour.
               LinearLayout titleBar = (LinearLayout)this.owner.dialog.findViewById(android.R.id.title).getParent();
               AutomationView.setBackgroundOf(this.owner, titleBar.getBackground());
               this.owner.dialog.setOnDismissListener(new DialogDismissListener(this));
            }

            // A click while the dialog is already visible does nothing further.
            if (this.owner.dialog.isShowing()) {
               return;
            }

            // A view can have only one parent. The owner is detached from its current layout
            // first; otherwise setContentView would throw IllegalStateException.
            if (this.owner.getParent() != null) {
               ((ViewGroup)this.owner.getParent()).removeView(this.owner);
            }

            this.owner.dialog.setContentView(this.owner, AutomationView.fullParamsOf(this.owner));
            // The popup icon takes priority, and the normal icon is the fallback.
            if (AutomationView.popupIconOf(this.owner) != null) {
               this.owner.dialog.getWindow().setFeatureDrawable(featureId, AutomationView.popupIconOf(this.owner));
            } else {
               this.owner.dialog.getWindow().setFeatureDrawable(featureId, AutomationView.normalIconOf(this.owner));
            }

            this.owner.dialog.setCancelable(true);
            this.owner.dialog.setTitle(AutomationView.defaultTextOf(this.owner));
            View titleView = this.owner.dialog.findViewById(android.R.id.title);
            if (titleView != null) {
               LinearLayout titleParent = (LinearLayout)titleView.getParent();
               titleParent.setGravity(AutomationView.textAlignmentOf(this.owner));
               // A non-null tag is parsed as a colour. If there is no tag, or parsing yields null,
               // the stored title background is used instead.
               Integer titleColor = null;
               if (AutomationView.tagOf(this.owner) != null) {
                  titleColor = ColorParser.parseColor(AutomationView.tagOf(this.owner));
               }

               if (titleColor != null) {
                  titleParent.setBackgroundColor(titleColor);
               } else {
                  titleParent.setBackgroundDrawable(AutomationView.backgroundOf(this.owner));
               }
            }

            this.owner.dialog.setOnKeyListener(AutomationView.keyListenerOf(this.owner));
            this.owner.dialog.setOwnerActivity(KonyMain.getActContext());
            KonyMain.getActContext().Wj();
            CommonUtil.Gz(this.owner.dialog);
            this.owner.dialog.show();
         }
      } catch (Throwable thrown) {
         // onClick cannot declare checked exceptions, so every throwable, including reflection
         // failures, is rethrown through the unchecked helper.
         throw rethrowUnchecked(thrown);
      }

   }

   /**
    * Because of type erasure, the cast to T lets a checked Throwable be thrown without wrapping.
    * The method never returns; its RuntimeException return type only lets callers write throw.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
