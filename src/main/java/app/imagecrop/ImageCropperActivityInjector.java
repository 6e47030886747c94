package app.imagecrop;

import com.cynelin.ui.image_crop.ImageCropperActivity;

/**
 * Implemented through ActivityInjectorBase. The activity's base class calls this on its component
 * before the activity reads its injected fields.
 */
public interface ImageCropperActivityInjector {
  void injectImageCropperActivity(ImageCropperActivity imageCropperActivity);
}
