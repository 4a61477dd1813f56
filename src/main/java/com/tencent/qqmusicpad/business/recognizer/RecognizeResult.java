package com.tencent.qqmusicpad.business.recognizer;

/**
 * What one recognition found: the song's id, where in the song the recording was, its title and
 * singer, and the id and name of a related song the result offers, with how to offer it.
 */
public class RecognizeResult {
    /** The recognized song's id. */
    public long a;
    /** Position in the song, in seconds, where the recording was taken. */
    public double c;
    /** Song title. */
    public String d;
    /** Singer name. */
    public String e;
    /** Id of the related song offered with the result. */
    public String i;
    /** Name of the related song offered with the result. */
    public String j;
    /** How the related song is offered: 1 plays it straight away, 0 only shows it. */
    public int k;
}
