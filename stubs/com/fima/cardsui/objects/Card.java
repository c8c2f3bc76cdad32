package com.fima.cardsui.objects;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the CardsUI library's card, which no registry serves: a card builds its content view, and the list
 * wires the card's click listener onto that view.
 */
public abstract class Card {
	private View.OnClickListener clickListener;

	public Card() {
	}

	/** builds the card's content view */
	public abstract View getCardContent(Context context);

	/** sets the listener told when the card is tapped */
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public View.OnClickListener getOnClickListener() {
		return clickListener;
	}
}
