/*
 * Process-wide access to the SQLite database that stores call events and re-engagement records.
 * getInstance opens a writable database once and builds the three DAOs on it. Every other public
 * method wraps one DAO call in a transaction. A caught SQLException leaves that transaction
 * uncommitted, and the method returns its fallback value instead of throwing. getEventsAsJson
 * turns the stored events into a JSON array of time and info pairs.
 */
package com.calldorado.android.storage;

import app.calls.EventDao;
import app.calls.EventDatabaseHelper;
import app.calls.Logger;
import app.calls.ReEngagementClientDao;
import app.calls.ReEngagementDao;

import com.calldorado.contact.ReEngagement;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDatabase
{
	private static final String LOG_TAG = EventDatabase.class.getSimpleName();
	/**
	 * Created lazily by getInstance; the DAOs below all share its single database handle.
	 */
	private static EventDatabase instance;
	private SQLiteDatabase database;
	private EventDao eventDao;
	private ReEngagementDao reEngagementDao;
	private ReEngagementClientDao reEngagementClientDao;

	private EventDatabase(Context context)
	{
		// The database is opened writable once and kept open for the life of the singleton.
		database = new EventDatabaseHelper(context).getWritableDatabase();
		Logger.info(LOG_TAG, "SQLiteBO created, db open status: " + database.isOpen());

		eventDao = new EventDao(database);
		reEngagementDao = new ReEngagementDao(database);
		reEngagementClientDao = new ReEngagementClientDao(database);
	}

	/**
	 * Double-checked locking builds the instance once. Only the first caller's context is used;
	 * later contexts are ignored.
	 */
	public static EventDatabase getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (EventDatabase.class)
			{
				if (instance == null)
				{
					instance = new EventDatabase(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Deletes all events from the events table.
	 *
	 * @return the number of rows deleted
	 */
	public int deleteAllEvents()
	{
		int deleted = 0;
		try
		{
			// setTransactionSuccessful is reached only if the DAO call returns. endTransaction in
			// finally then commits on success and rolls back on an SQLException, which leaves the
			// count at 0.
			database.beginTransaction();
			deleted = eventDao.deleteAll();

			database.setTransactionSuccessful();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			Logger.error(LOG_TAG, "Error removing events (transaction rolled back)", e);
		} 
		finally 
		{
			database.endTransaction();
		}

		return deleted;
	}

	/**
	 * Deletes the client with the specified id
	 *
	 * @return the number of rows deleted
	 */
    public int deleteReEngagementClient(String htmlPackageId) {

    	// Starts at -1 so a delete that throws can be told apart from one that matched 0 rows.
    	int deleted = -1;
    	try {
    		database.beginTransaction();

			deleted = reEngagementClientDao.deleteById(htmlPackageId);

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.debug(LOG_TAG, "Error while removing re-engagement client with name "+htmlPackageId);
		} finally {
			database.endTransaction();
		}
		return deleted;
    }

    public long insertReEngagement(ReEngagement reEngagement)
	{
		Logger.debug(LOG_TAG, "INSERTING_RE_ENGAGEMENT:"+reEngagement.toString());

		long inserted = -1L;
        try {
			database.beginTransaction();

			inserted = reEngagementDao.insert(reEngagement);

			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			Logger.error(LOG_TAG, "Error inserting re-engagement (transaction rolled back)", e);
		} finally {
			database.endTransaction();
		}

        return inserted;
    }

    public long insertEvent(EventModel eventModel)
	{
        Logger.debug(LOG_TAG, "INSERTING_EVENT:"+eventModel.toString());

		// As with the other inserts, -1 is returned when the insert throws an SQLException.
		long inserted = -1L;
		try
		{
			database.beginTransaction();

			inserted = eventDao.insert(eventModel);

			database.setTransactionSuccessful();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			Logger.error(LOG_TAG, "Error inserting event (transaction rolled back)", e);
		} 
		finally 
		{
			database.endTransaction();
		}

		return inserted;
	}

	public long insertReEngagementClient(ReEngagementClient reEngagementClient)
	{
		Logger.debug(LOG_TAG, "INSERTING_RE_ENGAGEMENT_CLIENT:"+reEngagementClient.toString());

		long inserted = -1L;
		try
		{
			database.beginTransaction();

			inserted = reEngagementClientDao.insert(reEngagementClient);

			database.setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Logger.error(LOG_TAG, "Error inserting re-engagement from client (transaction rolled back)", e);
		}
		finally
		{
			database.endTransaction();
		}

		return inserted;
	}

	/**
     * Returns the next re-engagement for the given date and package, or null if it could not be read.
     */
    public ReEngagement getNextReEngagement(Date now, String packageId)
	{

		// Stays null when the lookup throws; the read runs inside a transaction like the writes.
		ReEngagement nextReEngagement = null;
		try
		{
			database.beginTransaction();
			nextReEngagement = reEngagementDao.findNext(now, packageId);
			database.setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Logger.warn(LOG_TAG, "Error retrieving the NEXT for date "+now);
		}
		finally
		{
			database.endTransaction();
		}

		return nextReEngagement;
    }

	public List<EventModel> getEvents() 
	{
		// A new list on every call; on an SQLException it comes back empty, never null.
		final List<EventModel> events = new ArrayList<>();

		try 
		{
			database.beginTransaction();

			events.clear();
			events.addAll(eventDao.getAll());

			database.setTransactionSuccessful();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			Logger.error(LOG_TAG, "Error removing events (transaction rolled back)", e);
		} 
		finally 
		{
			database.endTransaction();
		}
		
		return events;
	}

	public JSONArray getEventsAsJson()
	{
		// Each event becomes an object holding time, the stored date string, and info, a
		// semicolon-separated string of key=value pairs.
		final List<EventModel> events = new ArrayList<>(getEvents());
		final JSONArray arr = new JSONArray();

		for (EventModel event : events) 
		{
			JSONObject jsonObject = new JSONObject();

			try 
			{
				jsonObject.put("time", event.getDate());

				StringBuilder info = new StringBuilder();
				// Example info:
				// action=call;incoming=true;business=false;phonebook=true;screen=missed;datasource_id=d1;phone=123.
				// Enum names are lowercased with Locale.US, so the values do not vary with the
				// device locale.
				info.append("action=").append(event.getAction().name().toLowerCase(Locale.US)).append(";")
						.append("incoming=").append(event.isIncoming()).append(";")
						.append("business=").append(event.isBusiness()).append(";")
						.append("phonebook=").append(event.isPhonebook()).append(";")
						.append("screen=").append(event.getScreen().name().toLowerCase(Locale.US)).append(";")
						.append("datasource_id=").append(event.getDatasourceId()).append(";")
						.append("phone=").append(event.getPhone());

				// Rating and review are written only for REVIEW events, the ones whose models
				// carry them. Encoding turns a review of a;b=c into a%3Bb%3Dc.
				if(event.getAction() == EventAction.REVIEW) {
					info.append(";rating=").append(event.getRating());

					// review comes from the user and might contain ";" or "=", URL-encode it to overcome it
					String review = URLEncoder.encode(event.getReview(), "UTF-8");
					info.append(";review=").append(review);
				}

				jsonObject.put("info", info.toString());

				// arr.put is the last step, so an event that fails a JSON put or the encoding is
				// left out while the rest are still converted.
				arr.put(jsonObject);
			} 
			catch (JSONException | UnsupportedEncodingException e)
			{
				e.printStackTrace();
				Logger.warn(LOG_TAG, e.getMessage());
			}
		}
		
		return arr;
	}

    public int deleteReEngagements() {
		int deleted = 0;
		try
		{
			database.beginTransaction();
			// Same transaction pattern as deleteAllEvents; 0 is returned when the delete throws.
			deleted = reEngagementDao.deleteAll();

			database.setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Logger.error(LOG_TAG, "Error removing re-engagements (transaction rolled back)", e);
		}
		finally
		{
			database.endTransaction();
		}

		return deleted;
	}

	/**
	 * Returns the re-engagement list id.
	 * @return the list id, or "0" if reading it failed
	 */
	public String getReEngagementsListId() {

		String listId = "0";
		try
		{
			database.beginTransaction();
			listId = reEngagementDao.getListId();
			database.setTransactionSuccessful();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			Logger.debug(LOG_TAG, "Error while retrieving re-engagements list id");
		}
		finally
		{
			database.endTransaction();
		}

		return listId;
	}
}
