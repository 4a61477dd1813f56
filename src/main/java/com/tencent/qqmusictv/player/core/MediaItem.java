/*
 * Describes one playable item as an immutable value assembled by Builder. build always packs the
 * clipping settings into ClippingProperties. It creates PlaybackProperties, and a default mediaId,
 * only when a uri is set, so an item without a uri has null playback properties and getUriString
 * returns null. newBuilder copies an item's settings into a fresh Builder so a changed copy can be
 * built. Equality and hashing cover mediaId, clipping and playback properties only; tag, live and
 * position take no part.
 */
package com.tencent.qqmusictv.player.core;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class MediaItem {
    public final String mediaId;
    @Nullable
    public final PlaybackProperties playbackProperties;
    /**
     * Never null when built: build replaces a null builder tag with the empty string.
     */
    public final String tag;
    public final ClippingProperties clippingProperties;
    /**
     * live and position are left out of equals and hashCode, so two items that differ only in
     * these compare equal and hash alike.
     */
    private boolean live;
    private long position;

    /**
     * The copy keeps clipping, mediaId, playback fields and live, but not tag or position, so the
     * rebuilt item gets tag "" and the builder's position default of 0.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public long getPosition() {
        return position;
    }

    /**
     * Returns the uri as a string, or null when the item was built without a uri.
     */
    public String getUriString() {
        if (playbackProperties != null) {
            return playbackProperties.uri.toString();
        }
        return null;
    }

    public boolean isLive() {
        return live;
    }

    public static final class Builder {
        private long startPositionMs;
        private long endPositionMs;
        private boolean startsAtKeyFrame;
        private boolean relativeToLiveWindow;
        private boolean relativeToDefaultPosition;
        @Nullable
        private String mediaId;
        @Nullable
        private String tag;
        @Nullable
        private Uri uri;
        @Nullable
        private String mimeType;
        @Nullable
        private String language;
        @Nullable
        private Uri artworkUri;
        @Nullable
        private Object extras;
        @Nullable
        private String videoResolution;
        private boolean live = false;
        private String cacheKey = null;
        private long position = 0;

        private List<Subtitle> subtitles;

        /**
         * Fresh builders start with endPositionMs at Long.MIN_VALUE rather than 0, and with an
         * empty subtitle list, which PlaybackProperties.equals and hashCode need to be non-null.
         */
        public Builder() {
            this.endPositionMs = Long.MIN_VALUE;
            this.subtitles = Collections.emptyList();
        }

        private Builder(MediaItem mediaItem) {
            // Defaults are set first so that fields the item lacks keep them; every later
            // assignment overwrites them.
            this();
            this.endPositionMs = mediaItem.clippingProperties.endMs;
            this.startsAtKeyFrame = mediaItem.clippingProperties.startsAtKeyFrame;
            this.relativeToLiveWindow = mediaItem.clippingProperties.relativeToLiveWindow;
            this.startPositionMs = mediaItem.clippingProperties.startMs;
            this.relativeToDefaultPosition = mediaItem.clippingProperties.relativeToDefaultPosition;
            this.mediaId = mediaItem.mediaId;
            PlaybackProperties playbackProperties = mediaItem.playbackProperties;
            // An item built without a uri has no playback properties, so these fields keep their
            // defaults and the copy again builds without them.
            if (playbackProperties != null) {
                this.artworkUri = playbackProperties.artworkUri;
                this.language = playbackProperties.language;
                this.mimeType = playbackProperties.mimeType;
                this.uri = playbackProperties.uri;
                this.subtitles = playbackProperties.subtitles;
                this.extras = playbackProperties.extras;
                this.videoResolution = playbackProperties.videoResolution;
                this.cacheKey = playbackProperties.cacheKey;
            }
            this.live = mediaItem.live;
        }

        public Builder setStartPositionMs(long startPositionMs) {
            // Zero is allowed; a negative start throws IllegalArgumentException without a message
            // and leaves the builder unchanged.
            if (startPositionMs < 0) {
                throw new IllegalArgumentException();
            }
            this.startPositionMs = startPositionMs;
            return this;
        }

        public Builder setLive(boolean live) {
            this.live = live;
            return this;
        }

        public Builder setUri(@Nullable Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setUriString(@Nullable String uriString) {
            // A null string clears the uri, so the next build yields no playback properties;
            // otherwise Uri.parse does the conversion.
            return setUri(uriString == null ? null : Uri.parse(uriString));
        }

        public MediaItem build() {
            PlaybackProperties playbackProperties = null;
            // The uri decides whether playback properties exist; mime type, language, subtitles
            // and the other playback fields are dropped when it is null.
            if (this.uri != null) {
                playbackProperties = new PlaybackProperties(this.uri,
                        this.mimeType,
                        this.language,
                        this.subtitles,
                        this.artworkUri,
                        this.extras,
                        this.videoResolution,
                        this.cacheKey);
                // The derived id is written back into the builder, so a later build after setUri
                // with another uri keeps the first id: building with uri "a.mp4", then with
                // "b.mp4", gives mediaId "a.mp4" both times.
                if (this.mediaId == null) {
                    this.mediaId = this.uri.toString();
                }
            }

            // With no uri and no copied id, mediaId stays null here; equals and hashCode accept
            // that.
            String mediaId = this.mediaId;
            ClippingProperties clippingProperties = new ClippingProperties(
                    this.startPositionMs,
                    this.endPositionMs,
                    this.startsAtKeyFrame,
                    this.relativeToLiveWindow,
                    this.relativeToDefaultPosition);
            String tag = this.tag;
            return new MediaItem(
                    mediaId,
                    clippingProperties,
                    playbackProperties,
                    tag == null ? "" : tag,
                    live,
                    position
            );
        }
    }

    /**
     * Built only by Builder.build, always with a non-null uri. cacheKey is stored but left out of
     * equals, hashCode and toString, so two instances that differ only in cache key compare equal.
     */
    public static final class PlaybackProperties {
        public final Uri uri;
        @Nullable
        public final String mimeType;
        @Nullable
        public final String language;
        public final List<Subtitle> subtitles;
        @Nullable
        public final Uri artworkUri;
        @Nullable
        public final Object extras;
        @Nullable
        public final String videoResolution;
        @Nullable
        public final String cacheKey;

        private PlaybackProperties(
                Uri uri,
                @Nullable String mimeType,
                @Nullable String language,
                List<Subtitle> subtitles,
                @Nullable Uri artworkUri,
                @Nullable Object extras,
                @Nullable String videoResolution,
                @Nullable String cacheKey
        ) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.language = language;
            this.subtitles = subtitles;
            this.artworkUri = artworkUri;
            this.extras = extras;
            this.videoResolution = videoResolution;
            this.cacheKey = cacheKey;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PlaybackProperties)) {
                return false;
            }

            PlaybackProperties other = (PlaybackProperties) obj;
            // uri and subtitles are dereferenced directly because build never passes a null uri
            // and subtitles start as an empty list; the nullable fields go through Util.areEqual.
            return uri.equals(other.uri)
                    && Util.areEqual(mimeType, other.mimeType)
                    && Util.areEqual(language, other.language)
                    && subtitles.equals(other.subtitles)
                    && Util.areEqual(artworkUri, other.artworkUri)
                    && Util.areEqual(extras, other.extras)
                    && Util.areEqual(videoResolution, other.videoResolution);
        }

        @Override
        public int hashCode() {
            // Hashes the same seven fields as equals, multiplying by 31 at each step and adding 0
            // for a null field, which keeps equal objects at equal hashes.
            int result = uri.hashCode();
            result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
            result = 31 * result + (language == null ? 0 : language.hashCode());
            result = 31 * result + subtitles.hashCode();
            result = 31 * result + (artworkUri == null ? 0 : artworkUri.hashCode());
            result = 31 * result + (extras == null ? 0 : extras.hashCode());
            result = 31 * result + (videoResolution == null ? 0 : videoResolution.hashCode());
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            // Prints only uri, mime type and video resolution.
            return "{uri:" + uri + " mimeType:" + mimeType + " videoResolution:" + videoResolution + "}";
        }
    }

    /**
     * Mutable subtitle entry with public fields. equals and hashCode dereference uri and language
     * directly, so both must be set before an instance is compared or hashed, including through a
     * list that contains it.
     */
    public static final class Subtitle {
        public Uri uri;
        public String language;
        @Nullable
        public String label;

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Subtitle)) {
                return false;
            }

            Subtitle other = (Subtitle) obj;
            return uri.equals(other.uri)
                    && language.equals(other.language)
                    && Util.areEqual(label, other.label);
        }

        @Override
        public int hashCode() {
            int result = uri.hashCode();
            result = 31 * result + language.hashCode();
            result = 31 * result + (label == null ? 0 : label.hashCode());
            return result;
        }
    }

    /**
     * Clipping window and its flags, compared and hashed field by field.
     */
    public static final class ClippingProperties {
        public final boolean relativeToDefaultPosition;
        public final boolean relativeToLiveWindow;
        public final boolean startsAtKeyFrame;
        public final long endMs;
        public final long startMs;

        private ClippingProperties(
                long startMs,
                long endMs,
                boolean startsAtKeyFrame,
                boolean relativeToLiveWindow,
                boolean relativeToDefaultPosition
        ) {
            this.startMs = startMs;
            this.endMs = endMs;
            this.startsAtKeyFrame = startsAtKeyFrame;
            this.relativeToLiveWindow = relativeToLiveWindow;
            this.relativeToDefaultPosition = relativeToDefaultPosition;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ClippingProperties)) {
                return false;
            }

            ClippingProperties other = (ClippingProperties) obj;
            return startMs == other.startMs
                    && endMs == other.endMs
                    && startsAtKeyFrame == other.startsAtKeyFrame
                    && relativeToLiveWindow == other.relativeToLiveWindow
                    && relativeToDefaultPosition == other.relativeToDefaultPosition;
        }

        @Override
        public int hashCode() {
            // Long hashing folds the high and low 32 bits with xor. For example, the builder
            // default endMs of Long.MIN_VALUE gives 0x8000000080000000, whose low half is
            // Integer.MIN_VALUE, -2147483648.
            int result = Long.valueOf(startMs).hashCode();
            result = 31 * result + Long.valueOf(endMs).hashCode();
            result = 31 * result + (startsAtKeyFrame ? 1 : 0);
            result = 31 * result + (relativeToLiveWindow ? 1 : 0);
            result = 31 * result + (relativeToDefaultPosition ? 1 : 0);
            return result;
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MediaItem)) {
            return false;
        }

        MediaItem other = (MediaItem) obj;
        // mediaId goes through Util.areEqual because an item built without a uri or a copied id
        // carries a null id; build always sets clippingProperties.
        return Util.areEqual(mediaId, other.mediaId)
                && clippingProperties.equals(other.clippingProperties)
                && Util.areEqual(playbackProperties, other.playbackProperties);
    }

    @Override
    public int hashCode() {
        // A null mediaId hashes to 0, consistent with equals accepting null ids.
        int result = mediaId == null ? 0 : mediaId.hashCode();
        // Combines the same three fields as equals in a different order, which still keeps equal
        // items at equal hashes.
        result = 31 * result + (playbackProperties == null ? 0 : playbackProperties.hashCode());
        result = 31 * result + clippingProperties.hashCode();
        return result;
    }

    /**
     * Called only from Builder.build, which supplies a non-null tag and non-null clipping
     * properties.
     */
    private MediaItem(String mediaId, ClippingProperties clippingProperties, @Nullable PlaybackProperties playbackProperties, String tag, boolean live, long position) {
        this.mediaId = mediaId;
        this.playbackProperties = playbackProperties;
        this.tag = tag;
        this.clippingProperties = clippingProperties;
        this.live = live;
        this.position = position;
    }
}
