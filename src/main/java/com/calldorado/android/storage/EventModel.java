/*
 * Holds one call-related event, unchanged after construction. It records the screen, the action,
 * three call flags, a data-source id, the phone, a date kept as a preformatted string, and, for
 * reviews, a rating and text. EventDatabase stores it, and getEventsAsJson reads it through the
 * getters. toString supplies the log line written on insert.
 */
package com.calldorado.android.storage;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventModel 
{
	/**
	 * Shared formatter for date strings. Its pattern puts colons between year, month and day as
	 * well as between the time parts. SimpleDateFormat keeps mutable state, so concurrent callers
	 * must synchronize around it.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);

	private EventScreen screen;
	private EventAction action;

	private boolean business;
	private boolean incoming;
	private boolean phonebook;

	private String datasourceId;
	/**
	 * Stored as given; nothing here parses it or checks it against DATE_FORMAT.
	 */
	private String date;
	private String phone;

	private int rating;
	private String review;

	public EventModel(EventScreen screen, boolean business, boolean incoming, boolean phonebook,
					  EventAction action, String date, String datasourceId, String phone, int rating, String review)
	{
		super();
		this.screen = screen;
		this.business = business;
		this.phonebook = phonebook;
		this.incoming = incoming;
		this.action = action;
		this.datasourceId = datasourceId;
		this.date = date;
		this.rating = rating;
		this.phone = phone;
		this.review = review;
	}

	/**
	 * Leaves rating at 0 and review null, so REVIEW events need the longer constructor because
	 * getEventsAsJson encodes the review.
	 */
	public EventModel(EventScreen screen, boolean business, boolean incoming, boolean phonebook,
					  EventAction action, String date, String datasourceId, String phone)
	{
		super();
		this.screen = screen;
		this.business = business;
		this.phonebook = phonebook;
		this.incoming = incoming;
		this.action = action;
		this.datasourceId = datasourceId;
		this.date = date;
		this.phone = phone;
	}

	public String getPhone()
	{
		return phone;
	}

	public String getDatasourceId() {
		return datasourceId;
	}

	public int getRating()
	{
		return rating;
	}

	public String getDate() 
	{
		return date;
	}

	public EventScreen getScreen() 
	{
		return screen;
	}

	public boolean isBusiness() 
	{
		return business;
	}

	public boolean isIncoming() 
	{
		return incoming;
	}

	public boolean isPhonebook() 
	{
		return phonebook;
	}

	public EventAction getAction()
	{
		return action;
	}

	public String getReview()
	{
		return review;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("EventModel [screen=").append(screen).append(", action=").append(action).append(
			", business=").append(business).append(", incoming=").append(incoming).append(
			", phonebook=").append(phonebook).append(" ,date=").append(getDate()).append(
			" ,datasource_id=").append(datasourceId).append(" ,phone=").append(phone);

		// Rating and review are appended only for REVIEW events, directly after the phone value
		// with no separator.
		if(action == EventAction.REVIEW)
		{
			builder.append("rating=").append(rating);
			builder.append("review=").append(review);
		}

		builder.append("]");
		// The default locale's display language follows the closing bracket and is itself written
		// in that language.
		builder.append("Locale=").append(Locale.getDefault().getDisplayLanguage());

		return builder.toString();
	}
}
