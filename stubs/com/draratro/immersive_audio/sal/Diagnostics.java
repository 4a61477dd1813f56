// Stand-in for part of the immersive-audio vendor SDK, which is not available: collects the
// service's diagnostic records; the stand-in collects none.
package com.draratro.immersive_audio.sal;

public class Diagnostics {
}
