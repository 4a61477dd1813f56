// Stand-in for the PAG SDK's native-library loader (loader.NativeLoader): loads a library by the
// name that the PAG classes give it ("libpag" loads libpag.so).
package loader;

public class NativeLoader {
    public static void load(String name) {
        System.loadLibrary(name.startsWith("lib") ? name.substring(3) : name);
    }
}
