// The Android SDK's parcelable declaration of Bitmap, which aidl needs to read IRemoteService.aidl.
package android.graphics;

parcelable Bitmap;
