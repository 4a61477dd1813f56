// Stand-in for the PAG animation library (org.libpag): how content is fitted into its target.
package org.libpag;

public class PAGScaleMode {
    /** Drawn at its own size. */
    public static final int None = 0;
    /** Stretched to fill, ignoring the aspect ratio. */
    public static final int Stretch = 1;
    /** Fitted inside, keeping the aspect ratio. */
    public static final int LetterBox = 2;
    /** Fills and crops, keeping the aspect ratio. */
    public static final int Zoom = 3;
}
