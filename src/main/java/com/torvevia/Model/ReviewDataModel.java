/*
 * Gson maps "author", "text", "rating" and "date_added" into read-only text fields. The date is
 * kept exactly as the server sends it and is never parsed.
 */
package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One review of a product. The rating is whole-number text such as "4".
 */
public class ReviewDataModel {

    @SerializedName("author")
    private String author;
    @SerializedName("text")
    private String text;
    @SerializedName("rating")
    private String rating;
    @SerializedName("date_added")
    private String reviewDate;

    public String getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public String getRating() {
        return rating;
    }

    public String getReviewDate() {
        return reviewDate;
    }
}
