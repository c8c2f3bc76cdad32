package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import java.util.Date;

/**
 * Stand-in for the ad service's targeted request (an ad service, not rebuilt): its Builder takes the targeting the
 * caller-ID library gives; the stand-in service loads no ad, so nothing reads it.
 */
public class PublisherAdRequest {

	public static class Builder {
		public Builder setLocation(Location location) {
			return this;
		}

		public Builder setGender(int gender) {
			return this;
		}

		public Builder setBirthday(Date birthday) {
			return this;
		}

		public Builder setIsDesignedForFamilies(boolean designedForFamilies) {
			return this;
		}

		public Builder addKeyword(String keyword) {
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
