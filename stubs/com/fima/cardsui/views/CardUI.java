package com.fima.cardsui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fima.cardsui.objects.Card;

/**
 * Stand-in for the CardsUI library's card list, which no registry serves: a scrolling column of cards, each shown
 * as soon as it is added, its view answering taps with the card's click listener.
 */
public class CardUI extends ScrollView {
	private final LinearLayout cards;

	public CardUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		cards = new LinearLayout(context);
		cards.setOrientation(LinearLayout.VERTICAL);
		addView(cards, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** removes every card */
	public void clearCards() {
		cards.removeAllViews();
	}

	/** adds a card at the bottom and shows it */
	public void addCard(Card card) {
		android.view.View view = card.getCardContent(getContext());
		view.setOnClickListener(card.getOnClickListener());
		cards.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
