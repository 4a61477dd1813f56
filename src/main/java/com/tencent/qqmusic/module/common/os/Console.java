/*
 * Runs a shell command through Runtime.exec and returns its standard output as one string.
 * execCommand and execCommandWithTimeout pass the command and timeout down to readCommandOutput,
 * which does the work. Output is returned only when the process finishes in time with exit code 0.
 * Every other outcome yields null, and an empty command yields an empty string. Any method may be
 * taken over by SwordProxy when a SwordSwitches.switches7 bit is set.
 */
package com.tencent.qqmusic.module.common.os;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

public class Console extends Thread {

    /**
     * 默认超时阀值
     * 1s
     */
    public static String execCommand(String command, long timeout) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1048] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{command, timeout}, null, 75587);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return execCommandWithTimeout(command, timeout, 1000);
    }

    public static String execCommandWithTimeout(String command, long timeout, long maxTimeout) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1048] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{command, timeout, maxTimeout}, null, 75588);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Shell Command
        String output = readCommandOutput(command, timeout);

        return output;
    }

    /**
     * @param command 命令
     * @param timeout 超时时间，毫秒
     * @return 响应值
     */
    public static String readCommandOutput(final String command, long timeout) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1048] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{command, timeout}, null, 75589);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // TextUtils.isEmpty covers both null and "", so neither one reaches exec.
        if (TextUtils.isEmpty(command)) {
            return "";
        }
        StringBuilder resultBuilder = new StringBuilder();

        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            // Starts as true so that the branch below API 26, which waits without a time limit,
            // counts as finished.
            boolean finished = true;
            /*
             * Only on Android >= 8.0 supports 'waitFor' timeout
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Returns false if the process is still running after timeout milliseconds; that
                // process is then destroyed in finally.
                finished = process.waitFor(timeout, TimeUnit.MILLISECONDS);
            } else {
                process.waitFor();
            }

            // Output is read only after the process has ended, and lines are joined without
            // separators, so "a\nb" comes back as "ab".
            if (finished && process.exitValue() == 0) {
                while ((line = reader.readLine()) != null) {
                    resultBuilder.append(line);
                }
                return resultBuilder.toString();
            }
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            // waitFor clears the interrupt flag when it throws, so the flag is set again for
            // callers to see.
            Thread.currentThread().interrupt();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }

            // destroy runs on every path, including after a normal exit, so a timed-out process
            // does not stay alive.
            if (process != null) {
                // Kill process
                process.destroy();
            }
        }

        // This is reached on failure, a timeout, a nonzero exit or an interrupt; the interrupt
        // flag is restored.
        return null;
    }
}
