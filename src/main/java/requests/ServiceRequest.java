package requests;

import android.os.Parcel;
import android.os.Parcelable;

/** A request sent to a remote service: its payload as a string. */
public class ServiceRequest implements Parcelable {
	public final String payload;

	public ServiceRequest(final String payload) {
		this.payload = payload;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(payload);
	}
}
