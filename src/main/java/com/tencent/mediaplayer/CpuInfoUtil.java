package com.tencent.mediaplayer;

import com.tencent.qqmusiccommon.util.MLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Writes to the log what may explain a stutter of playback: the present clock of each CPU core
 * and the threads of the process.
 */
public class CpuInfoUtil {

	private static final String TAG = "CpuInfoUtil";

	/** Logs the present frequency (kHz) of each core, as /sys/devices/system/cpu shows it. */
	public static void outputCpuHZToLog() {
		File[] cpus = new File("/sys/devices/system/cpu").listFiles();
		if (cpus == null) {
			return;
		}
		StringBuilder sb = new StringBuilder("cpu freq:");
		for (File cpu : cpus) {
			if (!cpu.getName().matches("cpu[0-9]+")) {
				continue;
			}
			sb.append(' ').append(cpu.getName()).append('=')
					.append(readLine(new File(cpu, "cpufreq/scaling_cur_freq")));
		}
		MLog.i(TAG, sb.toString());
	}

	/** Logs the name, priority and state of every thread of the process. */
	public static void outputThreadInfoToLog() {
		StringBuilder sb = new StringBuilder("threads:");
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			sb.append("\n  ").append(t.getName()).append(" prio=").append(t.getPriority())
					.append(' ').append(t.getState());
		}
		MLog.i(TAG, sb.toString());
	}

	private static String readLine(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			return reader.readLine();
		} catch (IOException e) {
			return "?";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}
}
