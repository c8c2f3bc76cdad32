/*
 * Holds one re-engagement entry: a text or banner message with an optional image, ids and a
 * start/end date interval. It is built either through the full constructor or by fromJson.
 * fromJson starts from the default constructor's values and overwrites a field only when its key
 * parses, so a missing or malformed key leaves the default in place. getStartDate and getEndDate
 * read the two-element interval array, and equals and hashCode cover every field, comparing arrays
 * by content.
 */
package com.calldorado.contact;

import app.calls.Logger;

import android.util.Base64;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ReEngagement implements Serializable {
  private static final     String TAG           = ReEngagement.class.getSimpleName();
  private                  String name;
  private                  String id;
  private                  String message;
  private                  String prefixPath;
  /**
   * Stays 0 from field initialisation unless fromJson reads an "image-id" value; neither
   * constructor sets it.
   */
  private                  int    imageId;

  private ReEngagementType type;
  private                  byte[] bitmapBytes;
  /**
   * Index 0 is the start and index 1 the end; both date getters index directly, so the array needs
   * at least two elements.
   */
  private                  Date[] reEngagementInterval;
  private                  String listId;
  /**
   * The default constructor leaves this at 0; only the full constructor or an "icon-number" key in
   * fromJson sets it.
   */
  private int iconNumber;

  public ReEngagement() {
    this.type = ReEngagementType.STATIC_TEXT;
    this.id = "";
    this.name = "";
    this.bitmapBytes = null;
    this.message = "";
    this.prefixPath = "";
    // The default interval runs from the smallest to the largest time a Date can hold, so any date
    // falls between start and end.
    this.reEngagementInterval = new Date[2];
    this.reEngagementInterval[0] = new Date(Long.MIN_VALUE);
    this.reEngagementInterval[1] = new Date(Long.MAX_VALUE);
    this.listId = "";
  }

  public ReEngagement(final String id, final String name, ReEngagementType type, byte[] bitmapBytes, String prefixPath,
                      final String message, final Date sDate, final Date eDate, String listId,
                      int iconNumber) {

    this.type = type;
    this.id = id;
    this.name = name;
    this.bitmapBytes = bitmapBytes;
    this.message = message;
    this.prefixPath = prefixPath;
    this.reEngagementInterval = new Date[2];
    // Whichever date is earlier becomes the start, so the interval is ordered even when the
    // arguments are swapped; for example sDate = 10 ms and eDate = 5 ms gives [5, 10]. A null date
    // throws NullPointerException here.
    this.reEngagementInterval[0] = new Date((sDate.before(eDate) ? sDate.getTime() : eDate.getTime()));
    this.reEngagementInterval[1] = new Date((sDate.after(eDate) ? sDate.getTime() : eDate.getTime()));
    this.listId = listId;
    this.iconNumber = iconNumber;

  }

  /**
   * Each key is read in its own try block, and a JSONException for that key is ignored or only
   * logged, so one bad key never stops the others from being read and the method never returns
   * null.
   */
  public static ReEngagement fromJson(JSONObject json, String listId) {
    Logger.log(TAG, "ReEngagement JSON: " + json);
    ReEngagement reEngagement = new ReEngagement();
    reEngagement.setListId(listId);

    try {
      reEngagement.setName(json.getString("name"));
    } catch (JSONException e) {
    }
    try {
      // Matching ignores case, so "Static-Banner" is accepted; an unrecognised value keeps the
      // default STATIC_TEXT.
      String type = json.getString("type");
      if (type.equalsIgnoreCase("static-text")) {
        reEngagement.setType(ReEngagementType.STATIC_TEXT);
      } else if (type.equalsIgnoreCase("static-banner")) {
        reEngagement.setType(ReEngagementType.STATIC_BANNER);
      } else if (type.equalsIgnoreCase("dynamic-text")) {
        reEngagement.setType(ReEngagementType.DYNAMIC_TEXT);
      } else if (type.equalsIgnoreCase("dynamic-banner")) {
        reEngagement.setType(ReEngagementType.DYNAMIC_BANNER);
      }
    } catch (JSONException e) {
    }
    try {
      reEngagement.setId(json.getString("id"));
    } catch (JSONException e) {
    }
    try {
      reEngagement.setMessage(json.getString("text"));
    } catch (JSONException e) {
    }

    try {
      reEngagement.setPrefixPath(json.getString("url"));
    } catch (JSONException e) {
    }
    try {
      reEngagement.setImageId(json.getInt("image-id"));
    } catch (JSONException e) {
      Logger.log(TAG, "Exception in trying to set image id");
    }
    try{
      reEngagement.setIconNumber(json.getInt("icon-number"));
    } catch (JSONException e) {
      Logger.log(TAG, "Exception in trying to set icon-number");

    }

    // Start and end are parsed with the US default date format, whatever the device's locale.
    // Unlike the constructor, this path does not reorder the dates.
    try {
      reEngagement.setReEngagementInterval(new Date[]{DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US).parse(json.getString("start")),
          DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US).parse(json.getString("end"))});
    } catch (JSONException | ParseException e) {
      // If either date is missing or fails to parse, both fall back to the full range, even when
      // the other date parsed.
      reEngagement.setReEngagementInterval(new Date[]{new Date(Long.MIN_VALUE), new Date(Long.MAX_VALUE)});
    }
    try {
      // The "banner" value is Base64 text decoded to raw bytes; malformed Base64 makes
      // Base64.decode throw IllegalArgumentException, which this catch does not handle.
      reEngagement.setBitmapBytes(Base64.decode(json.getString("banner"), Base64.DEFAULT));
    } catch (JSONException e) {
    }

    return reEngagement;
  }

  public String getName() {
    return name;
  }

  public void setImageId(int imageId) {
    this.imageId = imageId;
  }

  public void setType(ReEngagementType type) {
    this.type = type;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setBitmapBytes(byte[] bitmapBytes) {
    this.bitmapBytes = bitmapBytes;
  }

  /**
   * The given array is stored by reference, and its length is not checked.
   */
  public void setReEngagementInterval(final Date[] reEngagementInterval) {
    this.reEngagementInterval = reEngagementInterval;
  }

  public ReEngagementType getType() {
    return type;
  }

  public void setIconNumber(int number) {
      this.iconNumber = number;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPrefixPath(String prefixPath) {
    this.prefixPath = prefixPath;
  }

  public byte[] getBitmapBytes() {
    return bitmapBytes;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * A null array and a zero-length array both count as having no bitmap.
   */
  public boolean hasBitmap() {
    return this.bitmapBytes != null && this.bitmapBytes.length > 0;
  }

  public String getId() {
    return id;
  }

  public void setListId(String listId) {
    this.listId = listId;
  }

  public String getPrefixPath() {
    return prefixPath;
  }

  public String getMessage() {
    return message;
  }

  public Date getStartDate() {
    return this.reEngagementInterval[0];
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing getClass means an instance of a subclass never equals a plain ReEngagement.
    if (o == null || getClass() != o.getClass()) return false;

    ReEngagement that = (ReEngagement) o;

    if (imageId != that.imageId) return false;
    if (iconNumber != that.iconNumber) return false;
    if (type != that.type) return false;
    if (id != null ? !id.equals(that.id) : that.id != null) return false;
    if (name != null ? !name.equals(that.name) : that.name != null) return false;
    if (!Arrays.equals(bitmapBytes, that.bitmapBytes)) return false;
    if (prefixPath != null ? !prefixPath.equals(that.prefixPath) : that.prefixPath != null)
      return false;
    if (message != null ? !message.equals(that.message) : that.message != null) return false;
    // Arrays.equals compares the two dates pairwise with Date.equals, that is, by millisecond
    // value.
    if (!Arrays.equals(reEngagementInterval, that.reEngagementInterval)) return false;
    return listId != null ? listId.equals(that.listId) : that.listId == null;

  }

  public Date getEndDate() {
    return this.reEngagementInterval[1];
  }

  public String getListId() {
    return listId;
  }

  public int getIconNumber() {
    return iconNumber;
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, hashing the arrays by content, so any two equal objects
    // produce the same hash.
    int result = type != null ? type.hashCode() : 0;
    result = 31 * result + (id != null ? id.hashCode() : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(bitmapBytes);
    result = 31 * result + (prefixPath != null ? prefixPath.hashCode() : 0);
    result = 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(reEngagementInterval);
    result = 31 * result + (listId != null ? listId.hashCode() : 0);
    result = 31 * result + imageId;
    result = 31 * result + iconNumber;
    return result;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("ReEngagement{");
    sb.append("type=").append(type);
    sb.append(", id='").append(id).append('\'');
    sb.append(", name='").append(name).append('\'');
    // The fixed word PNG is printed whenever the byte array is non-empty; the bytes themselves are
    // never inspected.
    sb.append(", bitmapAsByteArray=").append(bitmapBytes != null && bitmapBytes.length > 0 ? "PNG" : "null");
    sb.append(", prefixPath='").append(prefixPath).append('\'');
    sb.append(", message='").append(message).append('\'');
    sb.append(", reEngagementInterval=").append(Arrays.toString(reEngagementInterval));
    sb.append(", list_id='").append(listId).append('\'');
    sb.append(", image_id=").append(imageId);
    sb.append(", icon_number=").append(iconNumber);
    sb.append('}');
    return sb.toString();
  }

}
