/*
 * Shows one feed item as a card: getCardContent inflates the card layout, fills title, date and
 * the description's plain text, and, when no bitmap is held yet, hides the image view and starts
 * an ImageLoadTask for an image URL found in the description. That task calls back onImageLoaded,
 * which keeps the bitmap and reveals it, so a later getCardContent shows it without another
 * download. A click marks the item read, which dims the card the next time it is built, and opens
 * its link in a browser.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleCard extends com.fima.cardsui.objects.Card implements View.OnClickListener, ImageCallback, Comparable {
	
	public ArticleCard(de.nava.informa.core.ItemIF article, Context context) {
		this.article = article;
		this.context = context;
	}

	/**
	 * Example: if this item is dated later than other, the date comparison is positive and the
	 * negation makes it negative, so this card sorts first.
	 */
	public int compareByDateDesc(ArticleCard other) {
		// Negated so the natural order is by date, descending.
		return -(getDate().compareTo(other.getDate()));
	}

	@Override
	public void onImageLoaded(Bitmap image) {
		if (image != null) {
			this.image = image;
			showImage();
		}
	}

	@Override
	public int compareTo(Object another) {
		return compareByDateDesc((ArticleCard) another);
	}

	@Override
	public View getCardContent(Context context) {
		LayoutInflater li = LayoutInflater.from(context);
		// inflate the layout
		cardView = li.inflate(R.layout.card_article, null);
		TextView title, date, desc;
		title = (TextView) cardView.findViewById(R.id.articleTitle);
		date = (TextView) cardView.findViewById(R.id.articleDate);
		desc = (TextView) cardView.findViewById(R.id.articleDesc);

		title.setText(article.getTitle());
		date.setText(article.getDate() == null ? "" : article.getDate().toString());
		desc.setText(Jsoup.parse(article.getDescription()).text());

		Document parsedDesc = Jsoup.parse(article.getDescription());

		if (image == null) {
			Elements imgTags = parsedDesc.getElementsByTag("img");
			String imageUrl = null;

			// Every img tag with a non-empty src overwrites imageUrl, so the last such tag in the
			// description wins.
			for (Element imgTag : imgTags) {
				if (!imgTag.attr("src").equals(""))
					imageUrl = imgTag.attr("src");
			}

			ImageView imageView = (ImageView) cardView.findViewById(R.id.articleImage);
			imageView.setVisibility(View.GONE);

			if (imageUrl != null) {
				ImageLoadTask imageLoadTask = new ImageLoadTask(this);
				imageLoadTask.execute(new String[]{imageUrl});
			}
		} else
			showImage();

		// dim articles that were already read
		if (!article.getUnRead()) {
			cardView.setAlpha(0.5f);
		}

		return cardView;
	}

	public void showImage() {
		// Relies on cardView having been set by getCardContent; if called before that, cardView is
		// null and this throws.
		ImageView imageView = (ImageView) cardView.findViewById(R.id.articleImage);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageBitmap(image);
	}

	public Date getDate() {
		// an item without a date sorts as the oldest
		return article.getDate() == null ? new Date(0) : article.getDate();
	}

	private View cardView;
	private de.nava.informa.core.ItemIF article;
	private Context context;
	private Bitmap image;

	@Override
	public void onClick(View arg0) {
		article.setUnRead(false);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(article.getLink().toString()));
		// startActivity from a non-Activity context requires this flag, so with it the link opens
		// whichever kind of context was passed in.
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(browserIntent);
	}

}
