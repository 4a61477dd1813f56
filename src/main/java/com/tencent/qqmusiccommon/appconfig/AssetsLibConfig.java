/*
 * Holds a static table of expected properties for bundled native library files, filled once when
 * the class loads. For each file name it stores a size, an MD5 hex string and a second checksum
 * kept as a decimal string. It also keeps the list of names in insertion order.
 */
package com.tencent.qqmusiccommon.appconfig;

import java.util.ArrayList;
import java.util.HashMap;

public class AssetsLibConfig {
    /**
     * The maps are public, mutable and unsynchronized, so any class can read or change them after
     * loading; a name with no entry in a map makes that map's get return null.
     */
    public static HashMap<String, Long> fileSizes = new HashMap<>();
    public static HashMap<String, String> fileMd5s = new HashMap<>();
    public static HashMap<String, String> fileChecksums = new HashMap<>();
    /**
     * Keeps insertion order, which the HashMaps do not, so iterating this list visits the
     * libraries in a fixed order.
     */
    public static ArrayList<String> libraryNames = new ArrayList<>();

    static {
        // Each library takes four statements, one per collection, all under the same file-name
        // key; adding or removing a library means touching all four to keep them in step.
        fileSizes.put("libdesdecrypt.so", 17548L);
        fileMd5s.put("libdesdecrypt.so", "b879b64af7eef7b189d26a28563885e9");
        fileChecksums.put("libdesdecrypt.so", "3577963675");
        libraryNames.add("libdesdecrypt.so");
        fileSizes.put("libencrypt.so", 478580L);
        fileMd5s.put("libencrypt.so", "f39a004c3287ee85535961e265a0a53d");
        fileChecksums.put("libencrypt.so", "2068834095");
        libraryNames.add("libencrypt.so");
        fileSizes.put("libsearch.so", 79092L);
        fileMd5s.put("libsearch.so", "744b9394343a826e06fc1324d52f03cf");
        fileChecksums.put("libsearch.so", "1978409184");
        libraryNames.add("libsearch.so");
        fileSizes.put("libfingerprint_jni.so", 95516L);
        fileMd5s.put("libfingerprint_jni.so", "b0fbbc52b01e3610fe8ad44151f4cbeb");
        fileChecksums.put("libfingerprint_jni.so", "4092754349");
        libraryNames.add("libfingerprint_jni.so");
        fileSizes.put("libmonitorav.so", 99564L);
        fileMd5s.put("libmonitorav.so", "dcb2bd461455e82e5617e347c70996ec");
        fileChecksums.put("libmonitorav.so", "2341455349");
        libraryNames.add("libmonitorav.so");
        fileSizes.put("libSongUrlFactory.so", 296248L);
        fileMd5s.put("libSongUrlFactory.so", "a043a0b2ca9fa212e340cdfd55e8d01f");
        fileChecksums.put("libSongUrlFactory.so", "282032244");
        libraryNames.add("libSongUrlFactory.so");
        fileSizes.put("libexpress_verify.so", 50356L);
        fileMd5s.put("libexpress_verify.so", "9c95f41b585836106f31496d75d86254");
        fileChecksums.put("libexpress_verify.so", "990220853");
        libraryNames.add("libexpress_verify.so");
        fileSizes.put("libWXVoice.so", 99640L);
        fileMd5s.put("libWXVoice.so", "c840b62e19cc0808276c4191c1e9a363");
        fileChecksums.put("libWXVoice.so", "465821211");
        libraryNames.add("libWXVoice.so");
    }
}
