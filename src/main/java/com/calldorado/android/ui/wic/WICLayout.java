/*
 * Builds, in code, the in-call window's vertical block of four single-line texts on a dark
 * background: name, number, address and source, in that order. Callers fill each line through its
 * setter; the address and source lines can be hidden, and the source line keeps the source's
 * address as its view tag.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calls.ViewUtils;

import com.calldorado.contact.SearchResponse;

/**
 * The body of the in-call window (WIC): the caller's name (or the search status), number, place
 * and the source the caller was found in.
 */
public class WICLayout extends LinearLayout {
    private final boolean inbound;
    private final TextView name;
    private final TextView phone;
    private final TextView address;
    private final TextView source;
    private SearchResponse search;

    public WICLayout(Context context, boolean inbound) {
        super(context);
        this.inbound = inbound;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 12 dp converted to pixels for the current screen, used on all four sides.
        int padding = ViewUtils.dpToPx(12, context);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.rgb(0x2B, 0x4A, 0x6F));
        // The order of the addText calls fixes the order of the lines from top to bottom; the
        // sizes are in dp.
        name = addText(18);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        phone = addText(15);
        address = addText(13);
        source = addText(12);
        source.setTextColor(Color.rgb(0xC8, 0xD8, 0xEA));
    }

    /**
     * Appends one white, single-line text at the bottom; overlong text is cut with an ellipsis at
     * the end.
     */
    private TextView addText(int sizeDp) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        text.setSingleLine();
        text.setEllipsize(TextUtils.TruncateAt.END);
        addView(text);
        return text;
    }

    public void setCallerName(String callerName) {
        name.setText(callerName);
    }

    /** The number, formatted for the caller's country when a search result tells it. */
    public void setCallerPhoneNumber(String number, SearchResponse search) {
        // Formatting is left to ViewUtils with the search result passed in.
        phone.setText(ViewUtils.formatPhoneNumber(getContext(), number, search));
    }

    /** "City, country"; the line is left out when empty. */
    public void setCallerAddress(String callerAddress) {
        address.setText(callerAddress);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the line.
        address.setVisibility(TextUtils.isEmpty(callerAddress) ? GONE : VISIBLE);
    }

    public void setSearch(SearchResponse search) {
        this.search = search;
    }

    /** The source's name; its address (null for the contacts) is kept as the line's tag. */
    public void setDataSource(String sourceName, String sourceUrl) {
        source.setText(sourceName);
        // The tag only stores the address; no code here reads it.
        source.setTag(sourceUrl);
    }

    /** Shows (true) or hides the line of the source a search result came from. */
    public void setSourceVisible(boolean showSource) {
        source.setVisibility(showSource ? VISIBLE : GONE);
    }

    /** Marks the caller as one of the phone's contacts: the source line shows the contacts. */
    public void setInContacts(boolean inContacts) {
        // false leaves the visibility as it was, so hiding the line takes setSourceVisible(false).
        if (inContacts) {
            source.setVisibility(VISIBLE);
        }
    }

    /** The name the window shows. */
    public String getCallerName() {
        // Returns whatever the name line currently shows, which may be status text set through
        // setCallerName.
        return name.getText().toString();
    }

    public View getAddressView() {
        return address;
    }

    public View getPhoneView() {
        return phone;
    }
}
