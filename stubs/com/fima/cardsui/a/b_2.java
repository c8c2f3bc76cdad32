package com.fima.cardsui.a;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the CardsUI library's card (its own name for it is objects.Card), which no registry serves: a card
 * builds its content view, and the list wires the card's click listener onto that view.
 */
public abstract class b_2 {
	private View.OnClickListener clickListener;

	public b_2() {
	}

	/** builds the card's content view (getCardContent) */
	public abstract View d(Context context);

	/** sets the listener told when the card is tapped (setOnClickListener) */
	public void a(View.OnClickListener listener) {
		clickListener = listener;
	}

	public View.OnClickListener getOnClickListener() {
		return clickListener;
	}
}
