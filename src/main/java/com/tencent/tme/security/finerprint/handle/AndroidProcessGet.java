/*
 * Guesses the CPU family by scanning /proc/cpuinfo line by line. It returns "arm", "x86", or ""
 * when neither marker line is found or reading fails.
 */
package com.tencent.tme.security.finerprint.handle;

import com.tencent.tme.security.utils.TMEFile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class AndroidProcessGet {

    public static String getCpuArchitecture() {

        String cpuArch = "";
        BufferedReader is = null;
        try {
            is = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            String line;
            // The first matching line decides the answer. A line starting with "Processor" gives
            // "arm", and one starting with "model name" gives "x86". The test is case-sensitive:
            // "processor\t: 0" matches neither.
            while ((line = is.readLine()) != null) {
                if (!line.startsWith("Processor")) {
                    if (line.startsWith("model name")) {
                        cpuArch = "x86";
                        break;
                    }
                } else {
                    cpuArch = "arm";
                    break;
                }
            }
            is.close();
        } catch (Exception e) {
        } finally {
            // Runs on both the normal and the exception path, so the reader is released even when
            // a read throws.
            TMEFile.closeQuietly(is);
        }
        return cpuArch;
    }

}
