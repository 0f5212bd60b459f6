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

class DialogClickListener implements View.OnClickListener {
   final ListBoxWidget owner;

   DialogClickListener(ListBoxWidget owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      try {
         if (!ListBoxWidget.getItemAdapter(this.owner).isEmpty()) {
            int featureId;
            if (this.owner.styleId == 2) {
               featureId = 4;
            } else {
               featureId = 3;
            }

            if (this.owner.dialogDirty) {
               this.owner.dialog = null;
               this.owner.dialogDirty = false;
            }

            if (this.owner.dialog == null) {
               Context context = ListBoxWidget.getContext(this.owner);
               short classKey = (short)(RandomIntSource.nextRandomInt() ^ 0xffff874a);
               int[] classChars = new int[23];
               StringCursor classCursor = new StringCursor("");
               int classLength = 0;

               while(classCursor.hasNext()) {
                  int ch = classCursor.next();
                  FlagsMapper mapper = FlagsMapper.forFlags(ch);
                  int offset = CipherTable.values[classLength % CipherTable.values.length] ^ classKey + classLength;
                  classChars[classLength++] = mapper.getValueAt(mapper.getIndexOf(ch) - offset);
               }

               Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
               Class[] noTypes = new Class[0];
               Object[] noArgs = new Object[0];
               short methodKey = (short)(SecureRandomSource.nextSecureInt() ^ 24376);
               int[] methodChars = new int[12];
               StringCursor methodCursor = new StringCursor("");
               int methodLength = 0;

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
                  resourcesGetter.setAccessible(true);
                  resourcesResult = resourcesGetter.invoke(context, noArgs);
               } catch (InvocationTargetException e) {
                  throw e.getCause();
               }

               Resources resources = (Resources)resourcesResult;
               Context packageContext = ListBoxWidget.getContext(this.owner);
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
                  int tableValue = CipherTable.values[nameLength % CipherTable.values.length];
                  int offset = step ^ tableValue;
                  nameChars[nameLength++] = mapper.getValueAt(index - offset);
               }

               String resourceName = new String(nameChars, 0, nameLength);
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

               int themeId = resources.getIdentifier(resourceName, new String(typeChars, 0, typeLength), packageName);
               if (themeId != 0) {
                  this.owner.dialog = new Dialog(ListBoxWidget.getContext(this.owner), themeId);
               } else {
                  this.owner.dialog = new Dialog(ListBoxWidget.getContext(this.owner));
               }

               if (KonyMain.zd) {
                  this.owner.dialog.getWindow().addFlags(8192);
               }

               this.owner.dialog.getWindow().requestFeature(featureId);
               LinearLayout titleBar = (LinearLayout)this.owner.dialog.findViewById(android.R.id.title).getParent();
               ListBoxWidget.setBackgroundOf(this.owner, titleBar.getBackground());
               this.owner.dialog.setOnDismissListener(new DialogDismissListener(this));
            }

            if (this.owner.dialog.isShowing()) {
               return;
            }

            if (this.owner.getParent() != null) {
               ((ViewGroup)this.owner.getParent()).removeView(this.owner);
            }

            this.owner.dialog.setContentView(this.owner, ListBoxWidget.getFullParams(this.owner));
            if (ListBoxWidget.getPresenterDrawable(this.owner) != null) {
               this.owner.dialog.getWindow().setFeatureDrawable(featureId, ListBoxWidget.getPresenterDrawable(this.owner));
            } else {
               this.owner.dialog.getWindow().setFeatureDrawable(featureId, ListBoxWidget.getNormalIcon(this.owner));
            }

            this.owner.dialog.setCancelable(true);
            this.owner.dialog.setTitle(ListBoxWidget.getPlaceholder(this.owner));
            View titleView = this.owner.dialog.findViewById(android.R.id.title);
            if (titleView != null) {
               LinearLayout titleParent = (LinearLayout)titleView.getParent();
               titleParent.setGravity(ListBoxWidget.getTextAlignmentValue(this.owner));
               Integer titleColor = null;
               if (ListBoxWidget.getTag(this.owner) != null) {
                  titleColor = ColorParser.parseColor(ListBoxWidget.getTag(this.owner));
               }

               if (titleColor != null) {
                  titleParent.setBackgroundColor(titleColor);
               } else {
                  titleParent.setBackgroundDrawable(ListBoxWidget.getBackground(this.owner));
               }
            }

            this.owner.dialog.setOnKeyListener(ListBoxWidget.getKeyListener(this.owner));
            this.owner.dialog.setOwnerActivity(KonyMain.getActContext());
            KonyMain.getActContext().Wj();
            CommonUtil.Gz(this.owner.dialog);
            this.owner.dialog.show();
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }

   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
