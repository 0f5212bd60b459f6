/*
 * Delivers the outcome of a file-chooser activity to the KonyWeb instance's pending value
 * callback, then clears stored state. When KonyMain.zo is at least 21, the chosen items go to
 * KonyWeb.Tz(web) as a Uri array; otherwise a single Uri goes to KonyWeb.bz(web). In both branches
 * a missing result falls back to the Uri from KonyWeb.zz(web).
 */
package melvoRix.bridge;

import android.content.Intent;
import android.net.Uri;

import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonyWeb;

public class FileChooserResultHandler implements ActivityLauncher{
   final KonyWeb web;

   public FileChooserResultHandler(KonyWeb web) {
      this.web = web;
   }

   @Override
   public void startForResult(Intent data, int resultCode) {
      if (KonyMain.zo >= 21) {
         // -1 is Activity.RESULT_OK; any other code, such as a cancel, sends null and passes null
         // to KonyWeb.Jz.
         if (resultCode == -1) {
            Uri[] uris;
            int index;
            if (data != null) {
               // Clip data carries multiple selections, and each item's Uri fills one array slot,
               // so three picked files yield a three-element array.
               if (data.getClipData() != null) {
                  int itemCount = data.getClipData().getItemCount();
                  uris = new Uri[itemCount];

                  for(index = 0; index < itemCount; ++index) {
                     uris[index] = data.getClipData().getItemAt(index).getUri();
                  }

                  KonyWeb.Tz(this.web).onReceiveValue(uris);
                  return;
               }

               if (data.getDataString() != null) {
                  uris = new Uri[1];
                  uris[0] = Uri.parse(data.getDataString());
                  KonyWeb.Tz(this.web).onReceiveValue(uris);
                  return;
               }

               // With neither clip data nor a data string, this falls back to zz's Uri; when that
               // is also null, nothing is delivered.
               if (KonyWeb.zz(this.web) == null) {
                  return;
               }

               uris = new Uri[1];
               uris[0] = KonyWeb.zz(this.web);
               KonyWeb.Tz(this.web).onReceiveValue(uris);
            } else {
               if (KonyWeb.zz(this.web) == null) {
                  return;
               }

               uris = new Uri[1];
               uris[0] = KonyWeb.zz(this.web);
               KonyWeb.Tz(this.web).onReceiveValue(uris);
            }
         } else {
            KonyWeb.Tz(this.web).onReceiveValue((Uri[])null);
            KonyWeb.Jz(this.web, null);
         }
      } else if (resultCode == -1) {
         if (data != null && data.getData() != null) {
            Uri uri = data.getData();
            KonyWeb.bz(this.web).onReceiveValue(uri);
            return;
         }

         if (KonyWeb.zz(this.web) == null) {
            return;
         }

         KonyWeb.bz(this.web).onReceiveValue(KonyWeb.zz(this.web));
      } else {
         KonyWeb.bz(this.web).onReceiveValue((Uri)null);
         KonyWeb.yz(this.web, null);
      }

      // Reached only by the fallback and non-OK paths; the early returns after direct delivery
      // skip this reset.
      KonyWeb.tz(this.web, (Uri)null);
   }
}
