package com.tencent.qqmusicplayerprocess.songinfo;

class SongInitializeError extends Error {
}
