/*
 * Runs a shell command on a worker thread and captures its result. ConsoleThread starts the
 * process with Runtime.exec and hands its standard output to a ConsoleReader thread. It then waits
 * for the exit code and stores the exit code and collected output in its own fields for the caller
 * to read. ConsoleReader concatenates every line of the stream into one string. Each method first
 * tests a bit of SwordSwitches.switches7; when it is set and SwordProxy reports the call as
 * supported, the method returns or skips with the proxy's result instead of running its body.
 */
package com.lordaren.statistic.internal.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConsoleUtil extends Thread {

    /**
     * Forwards to executeWithTimeout with 1000L as the third argument.
     */
    public static String execute(String execute, long timeout) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1399] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{execute, timeout}, null, 78397);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return executeWithTimeout(execute, timeout, 1000L);
    }

    public static String executeWithTimeout(String execute, long timeout, long timeout2) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1399] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{execute, timeout, timeout2}, null, 78398);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return null;
    }

    /**
     * 在线程中执行并且将回调拷贝到本地的线程
     *
     * 执行完毕之后将执行结果，返回值存储在此对象之中
     */
    public static class ConsoleThread extends Thread {
        /**
         * Integer.MAX_VALUE here means the command could not be started (IOException) and
         * Integer.MIN_VALUE means the wait was interrupted; otherwise it is the process's exit
         * status, and it stays null until run finishes.
         */
        private Integer exitCode;
        /**
         * Set only when the process ran to exit, and then null if the reader failed; it is left
         * unset on both failure paths.
         */
        private String output;
        /**
         * Passed whole to Runtime.exec(String), which splits it on whitespace into the program and
         * its arguments.
         */
        private String command;

        public String getCommand() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1398] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78390);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return command;
        }

        public void setExitCode(Integer exitCode) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1399] & 1) > 0 && SwordProxy.proxyOneArg(exitCode, this, 78393).isSupported) {
                return;
            }
            this.exitCode = exitCode;
        }

        public void setOutput(String output) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1399] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(output, this, 78395).isSupported) {
                return;
            }
            this.output = output;
        }

        @Override
        public void run() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1398] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 78389).isSupported) {
                return;
            }
            Process process = null;
            try {
                // The reader drains the output while waitFor blocks until the process exits.
                process = Runtime.getRuntime().exec(getCommand());
                ConsoleReader consoleReader = new ConsoleReader(process.getInputStream());
                consoleReader.start();
                int exitCode = process.waitFor();
                try {
                    // Gives the reader at most 1000 ms after exit to reach end of stream; an
                    // interrupt during this wait is ignored so the exit code is still recorded.
                    consoleReader.join(1000);
                } catch (InterruptedException e) {
                    //nothing
                }

                // A reader still blocked is interrupted, and its output, possibly still null, is
                // taken as it stands.
                if(consoleReader.isAlive()) {
                    consoleReader.interrupt();
                }
                String output = consoleReader.getOutput();

                setExitCode(exitCode);
                setOutput(output);
                process.destroy();
            } catch (IOException e) {
                // exec failed, so no process exists to destroy and output stays unset.
                setExitCode(Integer.MAX_VALUE);
            } catch (InterruptedException e) {
                // Only waitFor throws this here, and it runs after exec assigned process, so
                // process is non-null.
                process.destroy();
                setExitCode(Integer.MIN_VALUE);
            }
        }
    }

    /**
     * 获取某个流中的内容
     */
    public static class ConsoleReader extends Thread {

        /**
         * Written once by run: the joined lines, or null if reading threw.
         */
        private String output;
        private InputStream stream = null;

        public ConsoleReader(InputStream stream) {
            setStream(stream);
        }

        public String getOutput() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1398] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78386);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return output;
        }

        public void setOutput(String output) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1398] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(output, this, 78387).isSupported) {
                return;
            }
            this.output = output;
        }

        public void setStream(InputStream stream) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1397] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(stream, this, 78384).isSupported) {
                return;
            }
            this.stream = stream;
        }

        @Override
        public void run() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1397] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 78383).isSupported) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(stream));
                String tempString;
                // readLine drops line terminators and nothing is appended between lines, so a
                // stream "a\nb\n" becomes "ab".
                while ((tempString = bufferedReader.readLine()) != null) {
                    builder.append(tempString);
                }
                bufferedReader.close();

                setOutput(builder.toString());
            } catch (Exception e) {
                // Any failure, including a null stream rejected by InputStreamReader, yields null
                // rather than a partial string.
                setOutput(null);
            } finally {
                // This close covers the path where reading threw; closing an already closed
                // BufferedReader has no effect.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    //nothing
                }
            }
        }
    }
}
