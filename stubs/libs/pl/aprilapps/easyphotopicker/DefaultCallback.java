/*
 * Stand-in for the EasyImage library (com.github.jkwiecien:EasyImage, not served): what
 * EasyImage.handleActivityResult reports: the picked pictures as files, an error, or a cancel.
 */
package pl.aprilapps.easyphotopicker;

import java.io.File;
import java.util.List;

public abstract class DefaultCallback {

    /** The pictures, copied into files of the app (gallery) or as taken (camera). */
    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type);

    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    /** The user left the camera or the chooser without a picture. */
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
