package com.lordaren.statistic.internal.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.regex.Pattern;

/**
 * CPU facts read from /sys.
 */
public final class CpuUtil {

    private static final Pattern CPU_DIR = Pattern.compile("cpu[0-9]+");

    private CpuUtil() {
    }

    /**
     * The number of CPU cores the kernel lists, or the processors the VM sees when /sys cannot be
     * read.
     */
    public static int getCoreCount() {
        try {
            File[] cpus = new File("/sys/devices/system/cpu/").listFiles(
                    file -> CPU_DIR.matcher(file.getName()).matches());
            if (cpus != null && cpus.length > 0) {
                return cpus.length;
            }
        } catch (Throwable ignore) {
            // fall back below
        }
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * The highest maximum frequency of any core, in kHz; 0 when unknown.
     */
    public static long getFrequency() {
        long max = 0;
        int count = getCoreCount();
        for (int i = 0; i < count; i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Long.parseLong(line.trim()));
                }
            } catch (Throwable ignore) {
                // skip this core
            }
        }
        return max;
    }
}
