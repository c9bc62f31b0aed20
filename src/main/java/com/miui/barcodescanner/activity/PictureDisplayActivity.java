/*
 * Crops an image given in the "img_uri" extra and passes the crop to barcode recognition. On
 * create it makes sure a folder and target file exist on external storage, then starts the system
 * crop activity with a square aspect and that file as its output. When the crop returns with data,
 * the same file URI goes to RecogniseBarCodePicture and the activity finishes whatever the
 * outcome. The back key leads to CaptureActivity.
 */
package com.miui.barcodescanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.miui.barcodescanner.R;
import com.miui.barcodescanner.utils.ExtraFileUtils;
import com.miui.barcodescanner.utils.RecogniseBarCodePicture;

import java.io.File;
import java.io.IOException;

public class PictureDisplayActivity extends Activity{

    private static final String ANDROID_CAMERA_ACTION_CROP = "com.android.camera.action.CROP";
    private static final String CROP_OUTPUT_FORMAT = "outputFormat";
    private static final String CROP_NO_FACE_DETECTION = "noFaceDetection";
    private static final String BASE_PATH = Environment.getExternalStorageDirectory()+"/MIUI/Barcode/";
    private static final String BACK_GROUND_SAVED_FILE_PATH = BASE_PATH + "cropResult.jpg";
    private static final String BACK_GROUND_SAVED_LOCATION =  "file://" + BACK_GROUND_SAVED_FILE_PATH;
    private static final Uri BACK_GROUND_SAVED_URI = Uri.parse(BACK_GROUND_SAVED_LOCATION);
    private static int REQUEST_CODE_CROP =2;

    private Uri mImageUri;

    private RecogniseBarCodePicture mRecogniseBarCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_display);
        Intent intent = getIntent();
        mImageUri = intent.getParcelableExtra("img_uri");
        startCropPicture(mImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Finishes for every result of the crop request; recognition starts only when the crop
        // returned an Intent.
        if(requestCode == REQUEST_CODE_CROP){
            if(imageReturnedIntent!=null){
                if(mRecogniseBarCode==null){
                    mRecogniseBarCode = new RecogniseBarCodePicture(this,BACK_GROUND_SAVED_URI);
                }else{
                    mRecogniseBarCode.setImageUri(BACK_GROUND_SAVED_URI);
                }
            }
            finish();
        }
    }

    /**
     * Returns false only when a same-named file cannot be deleted or the folder still does not
     * exist after mkdirs; a failure to write the .nomedia marker is only printed and still returns
     * true.
     */
    public static boolean createFolder(File destFolderFile, boolean nomedia) {
        if (destFolderFile.exists() && destFolderFile.isFile()) {
            boolean result = destFolderFile.delete();
            Log.d("", "createForder  there is a file that has the same name as the dest folder, delete it first. result:" + result);
            if (!result) {
                return false;
            }
        }
        // 0777 permissions
        ExtraFileUtils.mkdirs(destFolderFile, 511, -1, -1);

        if (!destFolderFile.exists()) {
            Log.d("", "folder: " + destFolderFile + " Can not be created.");
            return false;
        }
        if (nomedia) {
            try {
                // The empty .nomedia marker asks media scanners to skip this folder.
                File file = new File(destFolderFile, ".nomedia");
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private boolean checkFile(){
        // The result of createFolder is ignored. Only a failure to create the target file shows a
        // toast, finishes and returns false.
        createFolder(new File(BASE_PATH),true);
        // A file left by an earlier crop is kept as is; only a missing file is created.
        File backgroundFile = new File(BACK_GROUND_SAVED_FILE_PATH);
        if(!backgroundFile.exists()) {
            try {
                backgroundFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,getString(R.string.recognize_fail),Toast.LENGTH_LONG).show();
                finish();
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing when checkFile fails, since checkFile has already finished the activity.
     */
    public void startCropPicture(Uri uri) {
        if (!checkFile()) {
            return;
        }
        Intent cropIntent = new Intent(ANDROID_CAMERA_ACTION_CROP);
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT ,BACK_GROUND_SAVED_URI);
        // With return-data false the crop is asked to write its JPEG to EXTRA_OUTPUT rather than
        // put the bitmap in the result Intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(CROP_OUTPUT_FORMAT , Bitmap.CompressFormat.JPEG.toString());
        // A 1:1 aspect keeps the crop square; tips and actionString pass the prompt and the
        // confirm label to the crop screen.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("tips", getString(R.string.barcode_into_rectangle));
        cropIntent.putExtra("actionString",getString(R.string.recognize));
        cropIntent.putExtra(CROP_NO_FACE_DETECTION, true);

        startActivityForResult(cropIntent, REQUEST_CODE_CROP);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so every key press counts as handled; back also opens
        // CaptureActivity and closes this screen.
        super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.setClass(this, CaptureActivity.class);
            startActivity(i);
            this.finish();
        }
        return true;
    }
}
