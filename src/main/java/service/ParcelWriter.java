package service;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
	private ParcelWriter() {
	}

	/** A present value is written as 1 and its fields, a null one as 0. */
	public static void writeParcelable(final Parcel parcel, final Parcelable value) {
		if (value == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);
			value.writeToParcel(parcel, 0);
		}
	}
}
