/*
 * Plain data object with a text, a star count and a company string. Only the text and the star
 * count have accessors here, and toString prints all three fields in the form "Review [review=...,
 * numberOfStars=..., company=...]".
 */
package app.calls;

public final class Review {
	private String review;
	private int numberOfStars;
	private String company;

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public void setNumberOfStars(int numberOfStars) {
		this.numberOfStars = numberOfStars;
	}

	public int getNumberOfStars() {
		return numberOfStars;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Review [review=");
		builder.append(review);
		builder.append(", numberOfStars=");
		builder.append(numberOfStars);
		builder.append(", company=");
		builder.append(company);
		builder.append("]");
		return builder.toString();
	}
}
