package com.obvatia.winkal.android.entities;

/**
 * One content of the feed: its title, its images and its type. Two contents are equal when their
 * ids are.
 */
public class UserContent {

    public enum Type {IMAGE, GIF}

    private String id;
    private String title;
    private Images images;
    private Type type;
    private boolean liked;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Images getImages() {
        return images;
    }

    /** The type the backend gave. */
    public Type getTypeConstant() {
        return type;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof UserContent && id != null && id.equals(((UserContent) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
