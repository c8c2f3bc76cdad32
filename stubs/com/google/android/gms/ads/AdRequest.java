package com.google.android.gms.ads;

/** Stand-in for the ad service's request (an ad service, not rebuilt): made by its Builder, it asks for nothing. */
public class AdRequest {

	/** the error a load reports when the service has no ad for it, the only answer of the stand-in */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
