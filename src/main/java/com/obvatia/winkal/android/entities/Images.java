/*
 * Holds up to six Image references for one item, one per size or variant, each replaceable after
 * construction through its own setter. Any field may be null, and the no-argument constructor
 * leaves all six unset.
 */
package com.obvatia.winkal.android.entities;

public final class Images {

    private Image thumbnail;
    private Image medium;
    private Image large;
    private Image fb;
    private Image fbBig;
    private Image gif;

    public Images() {
        super();
    }

    /**
     * Sets five of the six variants; gif stays null here and is filled only through setGif.
     */
    public Images(final Image thumbnail, final Image medium, final Image large, final Image fb, final Image fbBig) {
        super();
        this.thumbnail = thumbnail;
        this.medium = medium;
        this.large = large;
        this.fb = fb;
        this.fbBig = fbBig;
    }

    public final Image getThumbnail() {
        return thumbnail;
    }

    public final void setThumbnail(final Image thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final Image getMedium() {
        return medium;
    }

    public final void setMedium(final Image medium) {
        this.medium = medium;
    }

    public final Image getLarge() {
        return large;
    }

    public final void setLarge(final Image large) {
        this.large = large;
    }

    public final Image getFb() {
        return fb;
    }

    public final void setFb(final Image fb) {
        this.fb = fb;
    }

    public final Image getFbBig() {
        return fbBig;
    }

    public final void setFbBig(final Image fbBig) {
        this.fbBig = fbBig;
    }

    public final Image getGif() {
        return gif;
    }

    public final void setGif(final Image gif) {
        this.gif = gif;
    }

    /**
     * Names five variants and has no GIF constant; nothing in this class links a constant to a
     * field.
     */
    public enum TYPE {THUMBNAIL, MEDIUM, LARGE, FACEBOOK, NO_WATERMARK}
}
