// The Android SDK's parcelable declaration of Uri, which aidl needs to read IRemoteService.aidl.
package android.net;

parcelable Uri;
