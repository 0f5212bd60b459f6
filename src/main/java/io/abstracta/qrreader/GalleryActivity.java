/*
 * Transparent, title-less activity that only opens the system photo picker for images. It hands
 * the chosen Uri to GalleryCallback, which decodes it and later finishes this activity through
 * DataProcess.
 */
package io.abstracta.qrreader;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

public class GalleryActivity extends ComponentActivity {

  public static final String TAG = GalleryActivity.class.getSimpleName();

  protected ActivityResultLauncher<PickVisualMediaRequest> photoPickerLauncher;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    openGallery();
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  protected void openGallery() {
    // registerForActivityResult must run before the activity is started, which is why openGallery
    // is called from onCreate.
    photoPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new GalleryCallback(this));

    photoPickerLauncher.launch(new PickVisualMediaRequest.Builder()
      .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
      .build());

  }


}
