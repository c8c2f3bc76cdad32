/*
 * Holds one list row's title, description, rating, phone number, type and image color. The
 * constructor sets all six fields, only getters read them back, and toString prints every field
 * for logging.
 */
package app.calls;

/**
 * A list row holding a title, description, rating, phone number, type and image color.
 */
public final class AbListItem {

    private String title;
    private String description;
    private int rating, type, imageColor;
    private String phoneNumber;

    /**
     * Arguments run title, description, rating, phoneNumber, type, imageColor, which differs from
     * the field order. type and imageColor are adjacent ints, so passing them swapped still
     * compiles.
     */
    public AbListItem(final String title, final String description, final int rating, final String phoneNumber, final int type,
               final int imageColor) {
        this.title = title;
        this.description = description;
        this.rating = rating;
        this.phoneNumber = phoneNumber;
        this.type = type;
        this.imageColor = imageColor;
    }

    public int getImageColor() {
        return imageColor;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getRating() {
        return rating;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ABListItem{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", rating=" + rating +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", type=" + type +
                ", imageColor=" + imageColor +
                '}';
    }
}
