package filechooser

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback

/** A page asks to choose files: whoever takes the event answers [callback] with the chosen files' addresses, or null. */
class FileChooserEvent(val callback: ValueCallback<Array<Uri>>)
