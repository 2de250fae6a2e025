package com.rensalor.ephg.customviews;

/**
 * SignUpFragment only creates it; the photo choice is shown by its dialog_camera_gallery dialog.
 */
public class GalleryDialog {
}
