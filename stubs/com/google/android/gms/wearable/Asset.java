// Stand-in for Google Play services' Wearable Asset: binary content attached to a data item,
// given as bytes, a uri or a file descriptor.
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public class Asset implements Parcelable {
    final byte[] data;
    final Uri uri;
    final ParcelFileDescriptor fd;

    private Asset(byte[] data, Uri uri, ParcelFileDescriptor fd) {
        this.data = data;
        this.uri = uri;
        this.fd = fd;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data, null, null);
    }

    public static Asset createFromUri(Uri uri) {
        return new Asset(null, uri, null);
    }

    public static Asset createFromFd(ParcelFileDescriptor fd) {
        return new Asset(null, null, fd);
    }

    @Override
    public int describeContents() {
        return fd != null ? CONTENTS_FILE_DESCRIPTOR : 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(data);
        out.writeParcelable(uri, flags);
        out.writeParcelable(fd, flags);
    }

    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in.createByteArray(), in.readParcelable(Uri.class.getClassLoader()),
                    in.readParcelable(ParcelFileDescriptor.class.getClassLoader()));
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };
}
