package pi;

/**
 * A Java object that stands for an object of the video player library's native side, by its
 * native reference.
 */
public class IRefObject {
    protected final long nativeRef;

    public IRefObject(long nativeRef) {
        this.nativeRef = nativeRef;
    }
}
