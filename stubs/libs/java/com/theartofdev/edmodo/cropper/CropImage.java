// Stand-in for the unserved Android Image Cropper library: starts the crop screen (request code 203) and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    static final String EXTRA_AUTO_ZOOM = "auto_zoom";
    // a file path, not a file:// Uri, so the result intent may leave the process
    static final String EXTRA_RESULT_PATH = "result_path";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_RESULT_PATH) == null)
            return null;
        return new ActivityResult(Uri.fromFile(new File(data.getStringExtra(EXTRA_RESULT_PATH))));
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private boolean autoZoomEnabled;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Only rectangles are cropped. */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            // The shape argument is dropped in this stub, so every crop is a rectangle, unlike the
            // cropper library, where an OVAL shape can also be set.
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            this.autoZoomEnabled = autoZoomEnabled;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.setData(source);
            intent.putExtra(EXTRA_AUTO_ZOOM, autoZoomEnabled);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        private ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
