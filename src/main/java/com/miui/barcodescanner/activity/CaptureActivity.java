/*
 * Runs the camera scanning screen: it opens the camera once both the activity is resumed and the
 * preview surface exists, and hands decoding to a CaptureActivityHandler that calls back into
 * handleDecode with each result. A decoded result is timed, sorted by content type for analytics,
 * packed into a Bundle and sent as an ordered broadcast that only holders of the receiver
 * permission get. The same screen toggles the flash, lets the user pick a gallery image to
 * recognise instead, and draws a laser line that sweeps the framing rectangle. hasSurface,
 * mIsResumed and handler together decide when the camera is opened and when it is closed.
 */
package com.miui.barcodescanner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.miui.barcodescanner.Manifest;
import com.miui.barcodescanner.R;
import com.miui.barcodescanner.utils.AnalyticsUtils;
import com.miui.barcodescanner.utils.BarcodeAnalyticsUtils;
import com.miui.barcodescanner.utils.RecogniseBarCodePicture;
import com.miui.barcodescanner.view.ViewfinderView;
import com.miui.barcodescanner.zxing.QRCodeMatcher;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;

import java.io.IOException;
import java.util.Vector;

/**
 * Registered as the SurfaceHolder callback, the click listener for the flash and picker panels,
 * and the viewfinder's framing-rect listener.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
        View.OnClickListener,ViewfinderView.FramingRectLayoutDefinedListener{

    private static final String KEY_RECEIVER_PERMISSION = Manifest.permission.RECEIVER;
    private static final String KEY_INTENT_ACTION = "com.miui.barcodescanner.receiver.senderbarcodescanner";
    private static final String TAG = "CaptureActivity";
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    private static final int SELECT_PHOTO = 100;
    public static final String KEY_BARCODE = "barcode";
    public static final String KEY_RESULT = "result";
    /**
     * Bundle key for the content type computed by BarcodeType.getBarcodeType.
     */
    public static String KEY_TYPE = "type";
    private static final int MSG_HIDE_TITLE = 0;

    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume opens the camera directly only
     * when this is already set.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private boolean mFlashState = false;
    private ImageView mLaserScanner;
    private RelativeLayout flashButton;
    private RelativeLayout picker;
    private RecogniseBarCodePicture mRecogniseBarCode;
    /**
     * The "fromApp" intent extra; when non-empty the scan was started by another app, which
     * changes the title UI and makes an empty decode finish the screen.
     */
    private String mFromApp;
    private String subTitleLinkAction;
    /**
     * Guards surfaceCreated so the camera is not opened while paused.
     */
    private boolean mIsResumed;
    /**
     * Start of the decode timer, reset in onCreate and onResume; saveDecodeTime reports the time
     * since then.
     */
    private long mCurrentTime;
    /**
     * Null while paused or when the camera failed to open; created only after openDriver succeeds.
     */
    private CaptureActivityHandler handler;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;

    private RelativeLayout bottomPanel;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only the gallery pick from onClick is handled; other request codes, such as the subtitle
        // link launch, are ignored.
        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The first pick builds the recogniser with the image URI; later picks reuse
                    // it and only pass the new URI.
                    if(mRecogniseBarCode==null){
                        mRecogniseBarCode = new RecogniseBarCodePicture(this,imageReturnedIntent.getData());
                    }else{
                        mRecogniseBarCode.setImageUri(imageReturnedIntent.getData());
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bar_code_camera);
        // Must run before any CameraManager.get() call made later in onResume, initCamera or
        // onClick.
        CameraManager.init(this);
        mCurrentTime = System.currentTimeMillis();

        Intent intent = getIntent();
        mFromApp = intent.getStringExtra("fromApp");

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        mLaserScanner = (ImageView) findViewById(R.id.laser_scanner);
        hasSurface = false;

        inactivityTimer = new InactivityTimer(this);

        if (!TextUtils.isEmpty(mFromApp)) {
            BarcodeAnalyticsUtils.trackEvent(mFromApp);
            showThirdAppUI();
        }
        BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_BARCODE_ACTIVE_DAY);

        // On MiPad the second bottom panel and picker2 are used and no flash button is wired, so
        // flashButton stays null there; elsewhere bottomPanel2 is hidden and the flash panel is
        // hooked up.
        if (BaseActivity.isMiPad()) {
            bottomPanel = (RelativeLayout) findViewById(R.id.bottomPanel2);
            picker = (RelativeLayout) findViewById(R.id.picker2);
        } else {
            RelativeLayout frontPanel = (RelativeLayout) findViewById(R.id.bottomPanel2);
            frontPanel.setVisibility(View.INVISIBLE);
            flashButton = (RelativeLayout) findViewById(R.id.flash);
            flashButton.setOnClickListener(this);
            bottomPanel = (RelativeLayout) findViewById(R.id.bottomPanel);
            picker = (RelativeLayout) findViewById(R.id.picker);
        }

        bottomPanel.setVisibility(View.VISIBLE);
        picker.setOnClickListener(this);
        // The laser animation starts only once the viewfinder reports its framing rectangle.
        viewfinderView.setFramingRectLayoutDefinedListener(this);
    }

    @Override
    public void onFramingRectLayoutDefined(Rect frame) {
        Log.e("frame ", "frame = " + frame);
        // Sweeps the laser image vertically between two absolute offsets: from frame.top down to
        // frame.bottom minus the image height, so its bottom edge stops at the frame's bottom.
        // With top 200, bottom 800 and an image 20 px tall it moves from 200 to 780 over 3 s, then
        // back, forever.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.ABSOLUTE, frame.top,
                TranslateAnimation.ABSOLUTE, frame.bottom - mLaserScanner.getDrawable().getIntrinsicHeight());
        animation.setDuration(3000);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        mLaserScanner.startAnimation(animation);
        // Unregisters so the animation is set up only once per layout; onConfigurationChanged
        // registers again so a rotated frame restarts it.
        viewfinderView.setFramingRectLayoutDefinedListener(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        viewfinderView.setFramingRectLayoutDefinedListener(this);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the caller's title and subtitle extras; each is shown only when non-empty, and the
     * subtitle is underlined.
     */
    private void showThirdAppUI() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String subTitle = intent.getStringExtra("subTitle");
        subTitleLinkAction = intent.getStringExtra("subTitleLinkAction");
        boolean subTitleLink = intent.getBooleanExtra("subTitleLink", false);
        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
            titleTextView.setText(title);
            RelativeLayout scanBarcodeTips = (RelativeLayout) findViewById(R.id.scanBarcodeTips);
            scanBarcodeTips.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            TextView subTitleTextView = (TextView) findViewById(R.id.subTitleTextView);
            subTitleTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            subTitleTextView.setText(subTitle);
            // Only when subTitleLink is true does tapping the subtitle start an activity for the
            // given action; if none handles it, the exception is swallowed and nothing happens.
            if (subTitleLink) {
                subTitleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(subTitleLinkAction);
                        try {
                            startActivityForResult(intent, 0);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause the camera can open now; otherwise surfaceCreated
        // opens it once the surface arrives.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mCurrentTime = System.currentTimeMillis();
        // Null formats and character set leave the choice of decode formats to
        // CaptureActivityHandler.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is skipped in silent or vibrate ringer modes; vibration stays enabled in every
        // mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
        // Decoding is stopped and waited for before the camera driver is closed, and the handler
        // is dropped so initCamera builds a new one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        isKeepScreenOn(false);
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * An empty decoded text counts as a failure; a caller app gets the screen closed, while a
     * standalone scan still forwards the empty result.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        Log.d("", "handleDecode barcode = " + barcode);
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        if (result.getText().equals("")) {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_BARCODE_FAIL_COUNT);
            if (!TextUtils.isEmpty(mFromApp)) {
                finish();
            } else {
                handleDecodeSuccess(result);
            }
        } else {
            handleDecodeSuccess(result);
        }
    }

    private void saveDecodeTime(Result result) {
        // Only URL, card, text and Wi-Fi results are reported; other types such as WEB_URL_APK or
        // WECHAT get no timing event. A resume at 1000 ms and a decode at 3500 ms reports 2500 ms.
        QRCodeType type = QRCodeMatcher.match(result.getText());
        long currentTime = System.currentTimeMillis() - mCurrentTime;
        if (type == QRCodeType.WEB_URL) {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_BARCODE_URL_TIME, currentTime);
        } else if(type == QRCodeType.MECARD || type == QRCodeType.VCARD){
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_BARCODE_CARD_TIME, currentTime);
        } else if (type == QRCodeType.TEXT) {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_BARCODE_TEXT_TIME, currentTime);
        } else if (type == QRCodeType.WIFI) {
            BarcodeAnalyticsUtils.trackEvent(AnalyticsUtils.KEY_BARCODE_WIFI_TIME, currentTime);
        }
    }

    private void handleDecodeSuccess(Result result) {
        Log.d(" result.getText()", " result.getText() = " + result.getText());
        // The text passed to RecogniseBarCodePicture.recode is what gets broadcast and classified;
        // saveDecodeTime still classifies the raw text.
        String recode = RecogniseBarCodePicture.recode(result.getText());
        saveDecodeTime(result);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RESULT, recode);
        int type = BarcodeType.getBarcodeType(recode);
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_BARCODE, BarcodeFormatWrapper.barcodeFormatToInt(result.getBarcodeFormat()));

        Intent intent = new Intent(KEY_INTENT_ACTION);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sent as an ordered broadcast that needs KEY_RECEIVER_PERMISSION, so only receivers
        // holding that permission get the result, one after another.
        sendOrderedBroadcast(intent, KEY_RECEIVER_PERMISSION);
    }

    private void isKeepScreenOn(boolean state) {
        if (state) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Both IOException and RuntimeException leave the camera unopened; the screen is then
            // allowed to sleep and no handler is made, so no decoding starts.
            CameraManager.get().openDriver(surfaceHolder);
            isKeepScreenOn(true);
            // Turns the flash back on after a reopen when the user had it on before the pause.
            if (mFlashState) {
                CameraManager.get().turnOnFlash();
                RelativeLayout flashButton = (RelativeLayout) findViewById(R.id.flash);
                flashButton.setBackgroundResource(R.drawable.flash_open);
            }
        } catch (IOException ioe) {
            isKeepScreenOn(false);
            return;
        } catch (RuntimeException e) {
            isKeepScreenOn(false);
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation while resumed opens the camera; a surface created after onPause
        // is recorded by neither flag.
        if (mIsResumed && !hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * May return null while paused or after a failed camera open, so callers must check it.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewFinder();
    }

    /**
     * Builds the beep player at most once, and only when the beep is allowed; the music stream is
     * made the volume-key target so the hardware keys set its loudness.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            try {
                AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (Throwable e) {
                mediaPlayer = null;
                e.printStackTrace();
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Rewinds after each play so the next start() plays the beep from its beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flash) {
            // mFlashState drives both the camera flash and the button image, and initCamera reads
            // it to restore the flash.
            if (!mFlashState) {
                mFlashState = true;
                CameraManager.get().turnOnFlash();
                flashButton.setBackgroundResource(R.drawable.flash_open);
            } else {
                mFlashState = false;
                CameraManager.get().turnOffFlash();
                flashButton.setBackgroundResource(R.drawable.flash_close);
            }
        } else if (v.getId() == R.id.picker || v.getId() == R.id.picker2) {
            Intent innerIntent = new Intent();
            innerIntent.setAction(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            // From KitKat on the content picker is started directly; on older releases the request
            // is wrapped in two nested choosers. The chosen image comes back through
            // onActivityResult with SELECT_PHOTO.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startActivityForResult(innerIntent, SELECT_PHOTO);
            }else{
                Intent wrapperIntent = Intent.createChooser(innerIntent, "选择二维码图片");
                startActivityForResult(Intent.createChooser(wrapperIntent, "Share Via"), SELECT_PHOTO);
            }
        }
    }
}
