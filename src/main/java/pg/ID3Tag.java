package pg;

/** The tags of a local song file as the media store scan reads them (the scan's {@link id3.ID3Tag}). */
public class ID3Tag extends id3.ID3Tag {
}
