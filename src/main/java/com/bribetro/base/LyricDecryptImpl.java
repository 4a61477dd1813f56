package com.bribetro.base;

/**
 * 歌词解密接口，解析器在需要解密时调用
 */
public interface LyricDecryptImpl {
    /**
     * @param lyric : 加密的歌词
     * @return 解密后的歌词，失败时为 null
     */
    String doDecryptionLyric(String lyric);
}
