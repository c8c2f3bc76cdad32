/*
 * Builds, entirely in code, one row showing a caller's avatar, name, formatted number, an optional
 * star rating, an optional share button and a call-time label. The constructor stores every
 * display option in fields and then calls setup, which sizes and pads the frame from StyleConfig
 * values before buildLayout creates the children. The avatar comes from the contact photo found
 * through DataProvider, a private-number icon, a rating placeholder, or initials drawn from the
 * name. A tap on the share icon records a stats event and is forwarded to the ShareClickListener
 * given at construction.
 */
package com.calldorado.android.ui;

import app.calls.AppConfig;
import app.calls.BitmapLoader;
import app.calls.CalldoradoManager;
import app.calls.LetterTileDrawable;
import app.calls.Logger;
import app.calls.StatsEventIds;
import app.calls.ViewUtils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.contacts.CacheEntry;
import com.calldorado.android.contacts.DataProvider;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CustomRatingBar;
import com.calldorado.contact.SearchResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ContactView extends FrameLayout {

	private static final String TAG = ContactView.class.getSimpleName();
	/**
	 * After buildLayout runs, these hold display text: displayName becomes the private-number text
	 * when isPrivate is set, and callTime gains a clock time unless hideTime is set.
	 */
	private String displayName, phoneNumber, callTime;
	private boolean showRating; // Showing rating row
	private boolean showShareIcon; // Show share button
	private int style;
	/**
	 * When true, no clock time is appended, and the label shows callTime whatever showSubtitle
	 * says.
	 */
	private final boolean hideTime;
	private boolean isPrivate;
	/**
	 * When true and hideTime is false, the call-time label is still added but gets no text.
	 */
	private boolean showSubtitle;

	private SearchResponse numberFormatter;

	/**
	 * Package-private so ShareIconClickListener can use it for stats; createRatingBar also casts
	 * it to CallerIdActivity.
	 */
	Context context;
	/**
	 * May be null, in which case a share tap only records the stats event.
	 */
	ShareClickListener listener;
	private CustomRatingBar ratingBar;

	public ContactView(Context context, String callTime, String displayName, String phoneNumber,
		boolean showRating, boolean showShareIcon, int style, boolean hideTime, boolean isPrivate,
		boolean showSubtitle, SearchResponse numberFormatter, ShareClickListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.callTime = callTime;
		this.displayName = displayName;
		this.phoneNumber = phoneNumber;
		this.showRating = showRating;
		this.showShareIcon = showShareIcon;
		this.style = style;
		this.hideTime = hideTime;
		this.isPrivate = isPrivate;
		this.showSubtitle = showSubtitle;
		this.numberFormatter = numberFormatter;

		// Must stay last, because buildLayout reads every field assigned above; called earlier, it
		// would see nulls and false flags.
		setup();
	}

	/**
	 * Full width with height wrapping its content, plus a minimum height and symmetric padding,
	 * each converted from dp to pixels by ViewUtils.dpToPx.
	 */
	private void setup() {
		setLayoutParams(new ViewGroup.LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT));

		setMinimumHeight(ViewUtils
			.dpToPx(com.calldorado.android.StyleConfig.getInstance(context)
				.getContactViewMinHeight(), context));
		setPadding(
			ViewUtils
				.dpToPx(com.calldorado.android.StyleConfig.getInstance(context)
					.getContactViewPaddingHorizontal(), context),
			ViewUtils
				.dpToPx(com.calldorado.android.StyleConfig.getInstance(context)
					.getContactViewPaddingVertical(), context),
			ViewUtils
				.dpToPx(com.calldorado.android.StyleConfig.getInstance(context)
					.getContactViewPaddingHorizontal(), context),
			ViewUtils
				.dpToPx(com.calldorado.android.StyleConfig.getInstance(context)
					.getContactViewPaddingVertical(), context));

		buildLayout();

	}

	/**
	 * Child order matters. The share icon is added first and pinned to the right, so the info row
	 * gets a right margin of its width (at least 20dp) to avoid overlapping it. The call-time label
	 * is added last, below the info row.
	 */
	private void buildLayout() {
		// Starts at 20dp so the info row keeps a right margin even without a share icon; with the
		// icon, the larger of 20dp and its measured width wins.
		int shareWidth = ViewUtils.dpToPx(20, context);
		if (showShareIcon) {
			final ImageView shareIcon = new ImageView(context);
			shareIcon.setClickable(true);
			ViewUtils.setSelectableBackground(context, shareIcon);
			shareIcon.setImageBitmap(BitmapLoader.getBitmap(context, 31));
			shareIcon.setOnClickListener(new ShareIconClickListener(this));

			LayoutParams imageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

			imageViewParams.gravity = Gravity.RIGHT;

			// One specific host package gets a plain white filter, and every other host uses the
			// StyleConfig share icon color.
			if (context
				.getApplicationContext()
				.getPackageName().equals("com.adaffix.publisher.tr.android")) {
				Logger.debug(TAG, " coloring share icon");
				shareIcon
					.setColorFilter(Color.parseColor("#ffffff"), Mode.SRC_ATOP);
			} else {
				shareIcon.setColorFilter(
					new PorterDuffColorFilter(
						com.calldorado.android.StyleConfig.getInstance(context).getShareIconColor(),
						PorterDuff.Mode.SRC_ATOP));
			}

			// Shareicon padding
			shareIcon
				.setPadding(
					(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
						context.getResources().getDisplayMetrics())),
					(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
						context.getResources().getDisplayMetrics())),
					(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
						context.getResources().getDisplayMetrics())),
					(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
						context.getResources().getDisplayMetrics())));

			ViewUtils.applyRippleBackground(context, shareIcon, true);

			addView(shareIcon, imageViewParams);
			// measure(0, 0) passes UNSPECIFIED specs, so the icon reports its natural width,
			// bitmap plus 5dp padding per side, before any layout pass.
			shareIcon.measure(0, 0);
			shareWidth = Math.max(shareWidth, shareIcon.getMeasuredWidth());
		}

		LinearLayout contactInfoLayout = new LinearLayout(context);
		contactInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams contactInfoLayoutParams = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
		contactInfoLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		// For example, a 30dp-wide icon makes the row stop 30dp short of the right edge, and with
		// no icon it stops 20dp short.
		contactInfoLayoutParams
			.setMargins(0, 0, shareWidth, 0);

		int circleSize = ViewUtils.dpToPx(70, context);
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
			circleSize,
			circleSize);
		avatarParams.setMargins(0, 0, ViewUtils.dpToPx(14, context), 0);
		avatarParams.gravity = Gravity.CENTER_VERTICAL;

		CircleImageView circleImage = new CircleImageView(context);
		Bitmap image = null;
		// Only a cache hit gives a contact id whose photo stream is decoded; if no photo is
		// decoded, image stays null.
		CacheEntry entry = DataProvider.getInstance().queryEntry(context, phoneNumber);
		if (entry != null) {
			Uri image_uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, entry.getContactId());
			if (image_uri != null) {
				image = BitmapFactory.decodeStream(Contacts.openContactPhotoInputStream(
					context.getContentResolver(), image_uri));
			}
		}

		LinearLayout nameSubtitleLayout = new LinearLayout(context);

		nameSubtitleLayout.setOrientation(LinearLayout.VERTICAL);
		nameSubtitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
		llParams.gravity = Gravity.CENTER_VERTICAL;
		// Avatar choice in priority order: private icon, then a rating placeholder when rating is
		// shown and there is no photo, then the photo, then initials from a usable name, then a
		// fallback bitmap.
		if (isPrivate) {
			circleImage.setVisibility(View.VISIBLE);
			circleImage
				.setImageBitmap(BitmapLoader.getBitmap(context, 44));
			circleImage.setFillColor(com.calldorado.android.StyleConfig.getInstance(context)
				.getPrivateNumberFillColor());
			displayName = AppConfig.getInstance().privateNumberText;
		} else if (showRating && image == null) {
			circleImage.setVisibility(View.VISIBLE);
			circleImage.setFillColor(com.calldorado.android.StyleConfig
				.getInstance(context).getDefaultAvatarFillColor());
			circleImage.setImageBitmap(BitmapLoader
				.getBitmap(context, 35));

		} else if (image != null) {
			circleImage.setVisibility(View.VISIBLE);
			circleImage.setImageBitmap(image);

		} else {
			// A name is usable only if it is non-blank and equals neither the unknown-name nor the
			// no-name text from AppConfig, ignoring case.
			if (!TextUtils.isEmpty(displayName) &&
				TextUtils.getTrimmedLength(
					displayName) != 0 && !displayName.equalsIgnoreCase(AppConfig.getInstance().unknownNameText) && !displayName
					.equalsIgnoreCase(AppConfig.getInstance().noNameText)) {

				circleImage.setFillColor(Color.TRANSPARENT);
				circleImage.setBorderColor(Color.WHITE);
				circleImage.setBorderWidth(ViewUtils.dpToPx(3, context));
				if (!TextUtils.isEmpty(displayName)) {

					// Trying to deduce first and last name from given
					// display name.
					String fristName = "";
					String lastname = "";

					// Splits on single spaces, taking the first token as first name and the last
					// token as last name, so "Ana Maria Lopez" gives Ana and Lopez, and "Ana"
					// alone gives no last name.
					String String_Array[] = displayName.split(" ");
					for (int i = 0; i < String_Array.length; i++) {

						if (String_Array.length == 1) {
							fristName = String_Array[0];
							lastname = "";

						} else {
							fristName = String_Array[0];
							lastname = String_Array[String_Array.length - 1];
						}

					}

					Logger.debug(TAG, "Firstname: " + fristName);
					Logger.debug(TAG, "Lastname: " + lastname);

					// Initials are the first character of each part, so "Ana Maria Lopez" draws
					// AL, and an empty part adds nothing.
					circleImage
						.setImageDrawable(LetterTileDrawable
							.newBuilder()
							.getBuilder()
							.setWidth(ViewUtils.dpToPx(70, context))
							.setHeight(ViewUtils.dpToPx(70, context))
							.setTextColor(com.calldorado.android.StyleConfig.getInstance(context).getInitialsTextColor())
							.setFontSize(ViewUtils.dpToPx(16, context))
							.asBuilder()
							.createDrawable(
								(!TextUtils.isEmpty(fristName) ?
									fristName.substring(0, 1) : "")
									+
									(!TextUtils.isEmpty(lastname) ?
										lastname.substring(0, 1) : "")));
				}
			} else {
				Logger.debug(TAG, "Image else name empty");
				circleImage
					.setImageBitmap(BitmapLoader.getBitmap(context, 69));
			}
		}

		// Applied after every branch, so each avatar variant ends with the same 3dp white border.
		circleImage.setBorderColor(Color.WHITE);
		circleImage.setBorderWidth(ViewUtils.dpToPx(3, context));

		contactInfoLayout.addView(circleImage, avatarParams);

		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);

		TextView contactInfoName = new TextView(context);
		// Long names wrap to at most three lines and are then cut with an ellipsis at the end.
		contactInfoName.setMaxLines(3);
		contactInfoName.setEllipsize(TextUtils.TruncateAt.END);
		if (isPrivate) {
			contactInfoName.setTextColor(com.calldorado.android.StyleConfig.getInstance(context)
				.getPrivateTextColor());
		} else {
			contactInfoName.setTextColor(com.calldorado.android.StyleConfig
				.getInstance(context).getContactTextColor());
		}
		contactInfoName.setTextSize(
			TypedValue.COMPLEX_UNIT_DIP,
			com.calldorado.android.StyleConfig.getInstance(context).getNameTextSize());
		contactInfoName.setTypeface(contactInfoName.getTypeface(), Typeface.BOLD);
		contactInfoName.setText(displayName);
		nameSubtitleLayout.addView(contactInfoName, textViewParams);

		TextView contactInfoButton = new TextView(context);
		if (isPrivate) {
			contactInfoButton
				.setTextColor(com.calldorado.android.StyleConfig.getInstance(context)
					.getPrivateTextColor());
		} else {
			contactInfoButton.setTextColor(com.calldorado.android.StyleConfig
				.getInstance(context).getContactTextColor());
		}
		contactInfoButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
			com.calldorado.android.StyleConfig.getInstance(context).getNumberTextSize()
		);
		contactInfoButton.setTypeface(contactInfoButton.getTypeface(), Typeface.NORMAL);

		contactInfoButton.setText(ViewUtils.formatPhoneNumber(context, phoneNumber, numberFormatter));
		nameSubtitleLayout.addView(contactInfoButton, textViewParams);

		if (showRating) {
			nameSubtitleLayout.addView(createRatingBar());
		}

		contactInfoLayout.addView(nameSubtitleLayout, llParams);

		addView(contactInfoLayout, contactInfoLayoutParams);

		FrameLayout.LayoutParams callTimeParams = new FrameLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
		// Pinned bottom-right over the info row's area; the bottom padding added at the end keeps
		// the name and number clear of it.
		callTimeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// converting call time
		TextView callTimeTextView = new TextView(context);
		if (isPrivate) {
			callTimeTextView.setTextColor(com.calldorado.android.StyleConfig.getInstance(context)
				.getPrivateTextColor());
		} else {
			callTimeTextView.setTextColor(com.calldorado.android.StyleConfig
				.getInstance(context).getTimeTextColor());
		}
		callTimeTextView.setTextSize(
			TypedValue.COMPLEX_UNIT_DIP,
			com.calldorado.android.StyleConfig.getInstance(context).getTimeTextSize());
		callTimeTextView.setTypeface(contactInfoButton.getTypeface(), Typeface.ITALIC);

		// A time in HH:mm, from the call-initiated timestamp, is appended only when callTime is
		// non-empty and hideTime is false, so "Incoming" becomes "Incoming 14:05".
		if (callTime != null && !callTime.equals("")) {
			if (!hideTime)
			{
				Date date = new Date(CalldoradoManager.getInstance(context)
					.getPhoneState().getCallInitiatedTime());
				DateFormat dateFormat = new SimpleDateFormat("HH:mm");
				callTime += " " + dateFormat.format(date);
			}
		}

		// Otherwise the label is added with no text, yet its measured height still pads the row.
		if (!showSubtitle || hideTime) {
			callTimeTextView.setText(callTime);
		}

		addView(callTimeTextView, callTimeParams);
		// UNSPECIFIED specs give the label's natural height, which becomes the info row's bottom
		// padding.
		callTimeTextView.measure(0, 0);
		contactInfoLayout.setPadding(0, 0, 0, callTimeTextView.getMeasuredHeight());

	}

	/**
	 * Builds a display-only, whole-star bar with StyleConfig star colors; the score is read from
	 * the hosting activity, so the context must be a CallerIdActivity or the cast throws
	 * ClassCastException.
	 */
	private CustomRatingBar createRatingBar() {
		ratingBar = new CustomRatingBar(context);

		LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);

		ratingParams.setMargins(0, ViewUtils.dpToPx(3, context), 0, 0);
		ratingBar.setLayoutParams(ratingParams);

		ratingBar.setPadding(ViewUtils.dpToPx(-1, context), 0, 0, 0);

		ratingBar.setStarPadding(ViewUtils.dpToPx(1, context));

		Bitmap starOnBitmap = BitmapLoader.getBitmap(context,
			25
		);

		ratingBar.setStarOnResource(ViewUtils.bitmapToDrawable(context, starOnBitmap
		));

		ratingBar
			.getStarOnDrawable()
			.setColorFilter(
				com.calldorado.android.StyleConfig.getInstance(context).getStarOnColor(),
				Mode.SRC_ATOP);

		Bitmap starOffBitmap = BitmapLoader.getBitmap(context,
			25
		);

		ratingBar.setStarOffResource(ViewUtils.bitmapToDrawable(context, starOffBitmap
		));

		ratingBar
			.getStarOffDrawable()
			.setColorFilter(
				com.calldorado.android.StyleConfig.getInstance(context).getStarOffColor(),
				Mode.SRC_ATOP);

		ratingBar.setOnlyForDisplay(true);
		ratingBar.setHalfStars(false);
		ratingBar.setupStars();
		ratingBar.setScore(((CallerIdActivity) context).getRating(0));

		return ratingBar;
	}

	/**
	 * Holds the owning view rather than copies of its fields, so it reads listener at tap time.
	 */
	static final class ShareIconClickListener implements View.OnClickListener {

		final ContactView contactView;

		ShareIconClickListener(ContactView contactView) {
			this.contactView = contactView;
		}

		public final void onClick(View view) {
			// Recorded on every tap, even when no ShareClickListener is set.
			CalldoradoStatsReceiver.trackEvent(contactView.context, StatsEventIds.aftercallClickSharethisresult);
			if (contactView.listener != null) {
				contactView.listener.onShareClicked();
			}
		}
	}
}
