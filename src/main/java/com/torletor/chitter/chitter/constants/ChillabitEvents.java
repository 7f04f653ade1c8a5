package com.torletor.chitter.chitter.constants;

/**
 * Fixed values sent as analytics properties, as enum constants (their names are the values).
 */
public final class ChillabitEvents {

    private ChillabitEvents() {
    }

    public enum Location {
        CHATS, DETAILED_POST, HINT, LEADERBOARD, NOTIFICATION, PROFILE, TAG_LIST
    }

    public enum PictureType {
        GALLERY, CAMERA
    }

    public enum PostType {
        SNAPSHOT
    }

    public enum ProfileFields {
        RELATIONSHIP, SNAPCHAT, DEPARTMENT
    }

    public enum Relationship {
        SELF, OTHER
    }

    public enum ViewType {
        LIST_VIEW
    }

    public enum WallTypes {
        NEWEST, TRENDING
    }
}
