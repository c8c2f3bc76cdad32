/*
 * Reads one contact from the Android contacts provider into an Item, and resolves a phone number
 * to a contact name or a CacheEntry. getItem first queries the contact's structured-name data row.
 * Only if that row exists does it set the name and call loadAddresses, loadPhones and loadEmails
 * in that order, each running its own query and adding to the same Item. Every query catches and
 * logs exceptions and closes its cursor in a finally block, so a failure yields an empty or partly
 * filled Item, or null from the two number lookups. queryString and queryEntry use the PhoneLookup
 * filter URI and read only the first matching row.
 */
package com.calldorado.android.contacts;

import app.calls.Logger;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.calldorado.contact.Address2;
import com.calldorado.contact.Email;
import com.calldorado.contact.Item;
import com.calldorado.contact.Phone;

/**
 * DataProvider implementation whose methods each open a ContentResolver cursor and close it before
 * returning.
 */
public class ContactProvider extends DataProvider {

	private static final String TAG = ContactProvider.class.getSimpleName();

	/**
	 * Always returns a non-null Item; it is left as created when the contact has no
	 * structured-name row, and left partly filled when a later query throws.
	 */
	@Override
	public Item getItem(Context context, int contactId) {
		Item item = new Item();
		Logger.debug(TAG, "getContactItem 1");
		Cursor c = null;
		try {
			Logger.debug(TAG, "getContactItem 2");
			final String[] PROJECTION = new String[]{
					ContactsContract.Data._ID,
					ContactsContract.Data.DISPLAY_NAME_PRIMARY,
					ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.StructuredName.PREFIX,
					ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
					ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
					ContactsContract.CommonDataKinds.StructuredName.PREFIX,
					ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
			};
			// The placeholders restrict the query to this contact's rows of the structured-name
			// type; for contactId 42 the arguments are "42" and StructuredName.CONTENT_ITEM_TYPE,
			// so the contact's phone or email data rows are not matched.
			final String selection = ContactsContract.Data.CONTACT_ID + " = ? AND "
					+ ContactsContract.Data.MIMETYPE + " = ?";
			final String[] selectionArgs = new String[]{
					String.valueOf(contactId),
					ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
			};
			c = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					PROJECTION,
					selection,
					selectionArgs,
					null);
			if (c != null) {
				Logger.debug(TAG, "getContactItem c != null ");
				// Only the first name row is read; the helper queries run only when at least one
				// such row exists.
				if (c.moveToFirst()) {
					Logger.debug(TAG, "NAME StructuredName: " + c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)));
					Logger.debug(TAG, "NAME PhoneLookup : " + c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
					item.setName(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)));
					loadAddresses(context, contactId, item);
					loadPhones(context, contactId, item);
					loadEmails(context, contactId, item);
				}
			}

		} catch (Exception e) {
			Logger.error("phonekit", "getContactItem", e);
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					Logger.error("phonekit", "close", e);
				}
			}
		}
		return item;
	}

	/**
	 * Adds one Email for each email row of the contact that has a numeric TYPE and a non-empty
	 * address; the contact id is concatenated into the selection as an int.
	 */
	private void loadEmails(Context context, int contactId, Item item) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contactId,
					null,
					null);
			if (cursor != null) {

				// Column indexes are looked up once, before iterating, because every row shares
				// the same columns.
				final int typeIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
				final int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
				if (cursor.moveToFirst()) {
					do {
						Email mail = new Email();

						// -1 marks a missing or non-numeric TYPE; for example "2" parses to
						// Email.TYPE_WORK, while null or "abc" stay -1.
						int emailType = -1;
						String strType = cursor.getString(typeIndex);
						if (strType != null && strType.length() > 0) {
							try {
								emailType = Integer.parseInt(strType);
							} catch (Exception e) {
								emailType = -1;
							}
						}
						// Only work addresses become "business"; every other type, including -1,
						// becomes "private".
						switch (emailType) {
							case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
								mail.setType("business");
								break;
							default:
								mail.setType("private");
								break;
						}

						// A row with type -1 or a null or empty address is not added, so the type
						// chosen above is dropped for it.
						if (emailType != -1 && cursor.getString(emailIndex) != null && cursor.getString(emailIndex).length() > 0) {
							mail.setAddress(cursor.getString(emailIndex));
							Item.addEmail(item, mail);
						}

					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			Logger.error("phonekit", "get email", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Logger.error("phonekit", "close", e);
				}
			}
		}
	}

	/**
	 * Adds one Address2 for every postal row of the contact without filtering; each field is
	 * copied as a string and may be null.
	 */
	private void loadAddresses(Context context, int contactId, Item item) {
		Logger.debug(TAG, "getContactItem 4 ");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + contactId,
					null,
					null);
			if (cursor != null) {
				Logger.debug(TAG, "getContactItem 5 ");
				// Column indexes are resolved only after confirming that at least one row exists.
				if (cursor.moveToFirst()) {
					int streetColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET);
					int cityColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY);
					int postalCodeColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE);
					int stateColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION);
					int poBoxColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX);
					int countryColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY);

					Logger.debug(TAG, "getContactItem streetColumn " + streetColumn);
					Logger.debug(TAG, "getContactItem cityColumn " + cityColumn);
					Logger.debug(TAG, "getContactItem postalCodeColumn " + postalCodeColumn);
					Logger.debug(TAG, "getContactItem stateColumn " + stateColumn);
					Logger.debug(TAG, "getContactItem poBoxColumn " + poBoxColumn);
					Logger.debug(TAG, "getContactItem countryColumn " + countryColumn);

					// Every row becomes an address, even one whose fields are all null.
					do {
						Address2 address = new Address2();
						address.setStreet(cursor.getString(streetColumn));
						address.setCity(cursor.getString(cityColumn));
						address.setPostbox(cursor.getString(poBoxColumn));
						address.setZip(cursor.getString(postalCodeColumn));
						address.setState(cursor.getString(stateColumn));
						address.setCountry(cursor.getString(countryColumn));
						Logger.debug(TAG, "getContactItem love me DO loop ");
						Item.addAddress(item, address);
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			Logger.error("phonekit", "get address", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Logger.error("phonekit", "close", e);
				}
			}
		}
	}

	/**
	 * Public method that follows the same steps as loadEmails, but maps the phone TYPE to one of
	 * several category strings before adding the number.
	 */
	public void loadPhones(Context context, int contactId, Item item) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
					null, null);
			if (cursor != null) {
				final int typeIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
				final int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				if (cursor.moveToFirst()) {
					do {
						Phone phone = new Phone();
						// -1 marks a missing or non-numeric TYPE; for example "2" parses to
						// Phone.TYPE_MOBILE and becomes "private-mobile", and "1" is TYPE_HOME and
						// becomes "private".
						int phoneType = -1;
						String strType = cursor.getString(typeIndex);
						if (strType != null && strType.length() > 0) {
							try {
								phoneType = Integer.parseInt(strType);
							} catch (Exception e) {
								phoneType = -1;
							}
						}
						switch (phoneType) {
							case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
								phone.setType("private-mobile");
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
								phone.setType("private");
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
								phone.setType("business-mobile");
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
								phone.setType("business");
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
								phone.setType("private-fax");
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
								phone.setType("business-fax");
								break;
							// Other types, such as TYPE_OTHER, get "unknown" but are still added
							// when they have a number; -1 also lands here and is dropped below.
							default:
								phone.setType("unknown");
								break;
						}
						// Only rows with a parsed type and a non-empty number are added to the
						// Item.
						if (phoneType != -1 && cursor.getString(numberIndex) != null && cursor.getString(numberIndex).length() > 0) {
							phone.setNumber(cursor.getString(numberIndex));
							Item.addPhone(item, phone);
						}
					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			Logger.error("phonekit", "get phone", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Logger.error("phonekit", "close", e);
				}
			}
		}
	}

	/**
	 * Returns the display name of the first contact matching the number, or null when nothing
	 * matches, the cursor is null, or a query step throws.
	 */
	@Override
	public String queryString(Context context, String number) {
		Cursor cursor = null;
		try {
			// The number is URI-encoded before it is appended, so characters such as '+' or '#'
			// stay inside the path segment.
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			String[] projection = new String[]{
					ContactsContract.PhoneLookup.DISPLAY_NAME
			};
			String selection = null;
			String[] selectionArgs = null;
			cursor = context.getContentResolver().query(
					uri,
					projection,
					selection,
					selectionArgs,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				cursor.close();
				return name;
			}
		} catch (Exception e) {
			Logger.error("phonekit", "find phone", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Logger.error("phonekit", "close", e);
				}
			}
		}
		return null;
	}

	/**
	 * Builds a CacheEntry from the first contact matching the number: the contact id parsed as an
	 * int, 0, the lookup key, the display name and the number exactly as passed in; returns null
	 * when there is no match or an exception occurs.
	 */
	@Override
	public CacheEntry queryEntry(Context context, String number) {
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			String[] projection = new String[]{
					ContactsContract.PhoneLookup._ID,
					ContactsContract.PhoneLookup.LOOKUP_KEY,
					ContactsContract.PhoneLookup._ID,
					ContactsContract.PhoneLookup.DISPLAY_NAME
			};
			String selection = null;
			String[] selectionArgs = null;
			cursor = context.getContentResolver().query(
					uri,
					projection,
					selection,
					selectionArgs,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				// Columns are located by name, so their positions in the projection do not matter.
				final int idIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
				final int lookupIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY);
				cursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
				final int nameIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				final String lookupKey = cursor.getString(lookupIndex);
				final String displayName = cursor.getString(nameIndex);
				final String id = cursor.getString(idIndex);
				if (cursor != null) {
					cursor.close();
				}
				// Integer.parseInt throws NumberFormatException for a null or non-numeric id; the
				// catch below logs it and the method returns null.
				return new CacheEntry(Integer.parseInt(id), 0, lookupKey, displayName, number);
			}
		} catch (Exception e) {
			Logger.error("phonekit", "find phone", e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Logger.error("phonekit", "close", e);
				}
			}
		}
		return null;

	}

}
