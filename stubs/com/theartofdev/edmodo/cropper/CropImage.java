// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper.CropImage): our own code, written from the
// app's callers.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Starts CropImageActivity for a result and reads that result back: the Uri of the cropped image,
 * written as a JPEG in the app's cache folder.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    static final String OPT_GUIDELINES = "guidelines";
    static final String OPT_CROP_SHAPE = "cropShape";
    static final String OPT_ASPECT_X = "aspectRatioX";
    static final String OPT_ASPECT_Y = "aspectRatioY";
    static final String OPT_TITLE = "activityTitle";
    static final String OPT_MENU_ICON_COLOR = "activityMenuIconColor";
    static final String OPT_REQ_WIDTH = "outputRequestWidth";
    static final String OPT_REQ_HEIGHT = "outputRequestHeight";

    private CropImage() {
    }

    /** Crop an image the user picks first. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    /** Crop the image at the given Uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result CropImageActivity returned in its Intent, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(EXTRA_RESULT) : null;
    }

    /** The options of one crop, then start(Activity). */
    public static final class ActivityBuilder {

        private final Uri mSource;
        private final Bundle mOpcoes = new Bundle();

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            mOpcoes.putSerializable(OPT_GUIDELINES, guidelines);
            return this;
        }

        /** Fixes the crop window to this aspect ratio. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            mOpcoes.putInt(OPT_ASPECT_X, aspectRatioX);
            mOpcoes.putInt(OPT_ASPECT_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            mOpcoes.putSerializable(OPT_CROP_SHAPE, cropShape);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            mOpcoes.putCharSequence(OPT_TITLE, title);
            return this;
        }

        /** Colour of the crop action. */
        public ActivityBuilder setActivityMenuIconColor(int color) {
            mOpcoes.putInt(OPT_MENU_ICON_COLOR, color);
            return this;
        }

        /** The cropped image is scaled down to fit inside this size. */
        public ActivityBuilder setRequestedSize(int reqWidth, int reqHeight) {
            mOpcoes.putInt(OPT_REQ_WIDTH, reqWidth);
            mOpcoes.putInt(OPT_REQ_HEIGHT, reqHeight);
            return this;
        }

        /** The result comes back to activity.onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, mSource);
            intent.putExtra(EXTRA_OPTIONS, mOpcoes);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** What CropImageActivity returns: the Uri of the cropped image. */
    public static final class ActivityResult implements Parcelable {

        private final Uri mUri;

        ActivityResult(Uri uri) {
            mUri = uri;
        }

        public Uri getUri() {
            return mUri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(mUri, flags);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult((Uri) in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
