/*
 * Kinds of re-engagement content, chosen by a case-insensitive match on JSON type strings in
 * ReEngagement.fromJson.
 */
package com.calldorado.contact;

public enum ReEngagementType {
  STATIC_TEXT,
  STATIC_BANNER,
  DYNAMIC_TEXT,
  DYNAMIC_BANNER;
}
