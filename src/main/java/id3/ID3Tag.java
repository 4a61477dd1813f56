package id3;

import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

/** The title, artist and album tags of a local song file, as the local scan reads them. */
public class ID3Tag extends ID3 {
}
