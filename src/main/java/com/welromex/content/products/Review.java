/*
 * Plain data holder for one review: rating, title, description, author name and time text.
 */
package com.welromex.content.products;

public class Review {
    public int rating;
    public String title;
    public String description;
    public String user_name;
    public String time;
}
