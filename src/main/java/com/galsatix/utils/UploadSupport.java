/*
 * Backs an image upload request for the compliance fragment. On API 29 and below, showFileChooser
 * first checks storage permission; if it is missing, a snackbar offers a link to the app's
 * settings page. Otherwise it stores the caller's Uri[] callback in mUMA and launches an image
 * picker through the fragment under request code FCR, so the result is delivered to the fragment.
 */
package com.galsatix.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.core.content.ContextCompat;

import com.galsatix.R;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.fragments.ProgramComplianceFragment;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UploadSupport {

    public ValueCallback<Uri> mUM;
    public ValueCallback<Uri[]> mUMA;
    public static int FCR = 863;
    public static int uploadCode = 9438162;
    public Uri currentPhotoUri;
    public String mCM;
    private GalsatixActivity activity;
    private ProgramComplianceFragment fragment;

    public UploadSupport(GalsatixActivity activity, ProgramComplianceFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * The file name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp, to which createTempFile adds a
     * unique suffix before ".jpg". The file is placed in the app-specific external files
     * directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(null);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return imageFile;
    }

    /**
     * Returns true when the picker was launched and false when permission is missing. Above API 29
     * the picker opens without any permission check.
     */
    public boolean showFileChooser(ValueCallback<Uri[]> filePathCallback) {
        if (Build.VERSION.SDK_INT <= 29)  {
            if (GeneralHelper.isStoragePermissionGranted(activity)) {
                manageFileChooser(filePathCallback);
            } else {
                return showMessageFilePermissionIsNeeded();
            }
        } else {
            manageFileChooser(filePathCallback);
        }

        return true;
    }

    /**
     * Returns false when the fragment has no view, in which case no snackbar is shown. It also
     * returns false after showing the snackbar, so callers can tell that no chooser opened.
     */
    private boolean showMessageFilePermissionIsNeeded() {
        if (fragment.getView() == null) {
            return false;
        }

        Snackbar permissionError = Snackbar.make(fragment.getView(), activity.getString(R.string.camera_permission_needed), Snackbar.LENGTH_LONG);
        permissionError.setAction(activity.getString(R.string.grant_access), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", activity.getPackageName(), null)));
            }
        });
        permissionError.setActionTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryEv));
        permissionError.show();

        return false;
    }

    private void manageFileChooser(ValueCallback<Uri[]> filePathCallback) {
        // An earlier callback that was never answered receives null before it is replaced, so that
        // request is not left waiting for a value.
        if (mUMA != null) {
            mUMA.onReceiveValue(null);
            mUMA = null;
        }
        mUMA = filePathCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        fragment.startActivityForResult(intent, FCR);
    }
}
