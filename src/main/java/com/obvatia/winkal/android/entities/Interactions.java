/*
 * Carries counts of how users interacted with one item (likes, dislikes, abuse reports, comments,
 * prints and shares by channel), plus one date tied to likes and one tied to dislikes. It is a
 * plain mutable holder with only the default constructor, so every field starts null and changes
 * only through its setter, with no check on sign or range.
 */
package com.obvatia.winkal.android.entities;

import java.util.Date;

public final class Interactions {

    /**
     * Counts are boxed Integer, so null stands for a value never set; unboxing one into an int,
     * for example getLikes() + 1, throws NullPointerException when it is null.
     */
    private Integer likes;
    private Integer dislikes;
    private Integer abuseReports;
    private Integer facebookLikes;
    private Integer comments;
    private Integer facebookShares;
    private Integer twitterShares;
    private Integer googleShares;

    private Integer prints;

    /**
     * Date is mutable, and the getters and setters pass the same instance without copying, so
     * changing a returned or passed Date also changes this object.
     */
    private Date likesDate;
    private Date dislikesDate;
    private Integer emailShares;

    public final Integer getLikes() {
        return likes;
    }

    public final Integer getDislikes() {
        return dislikes;
    }

    public final Integer getAbuseReports() {
        return abuseReports;
    }

    public final Integer getFacebookLikes() {
        return facebookLikes;
    }

    public final Integer getComments() {
        return comments;
    }

    public final Integer getFacebookShares() {
        return facebookShares;
    }

    public final Integer getTwitterShares() {
        return twitterShares;
    }

    public final Integer getGoogleShares() {
        return googleShares;
    }

    public final Date getLikesDate() {
        return likesDate;
    }

    public final Date getDislikesDate() {
        return dislikesDate;
    }

    public final void setLikes(final Integer likes) {
        this.likes = likes;
    }

    public final void setDislikes(final Integer dislikes) {
        this.dislikes = dislikes;
    }

    public final void setAbuseReports(final Integer abuseReports) {
        this.abuseReports = abuseReports;
    }

    public final void setFacebookLikes(final Integer facebookLikes) {
        this.facebookLikes = facebookLikes;
    }

    public final void setComments(final Integer comments) {
        this.comments = comments;
    }

    public final void setFacebookShares(final Integer facebookShares) {
        this.facebookShares = facebookShares;
    }

    public final void setTwitterShares(final Integer twitterShares) {
        this.twitterShares = twitterShares;
    }

    public final void setGoogleShares(final Integer googleShares) {
        this.googleShares = googleShares;
    }

    public final Integer getEmailShares() {
        return emailShares;
    }

    public final void setEmailShares(final Integer emailShares) {
        this.emailShares = emailShares;
    }

    public final void setLikesDate(final Date likesDate) {
        this.likesDate = likesDate;
    }

    public final void setDislikesDate(final Date dislikesDate) {
        this.dislikesDate = dislikesDate;
    }

    public final Integer getPrints() {
        return prints;
    }

    public final void setPrints(final Integer prints) {
        this.prints = prints;
    }
}
