/*
 * Runs a shell command through Runtime.exec on a worker thread and gathers its standard output,
 * either returning it as one string or passing each line to a listener. Both entry points are
 * static synchronized, so calls run one at a time under the Console.class lock. The caller waits
 * up to timeout ms for a CommandThread, which starts an OutputReaderThread on the process output,
 * waits up to commandTimeout ms for it, then destroys the process. The static listener is shared
 * state: set for the length of executeWithListener and read by the reader after each line.
 */
package com.tencent.qqmusiccommon.networkdiagnosis;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class Console {
    /**
     * Volatile because the reader thread reads it while the calling thread sets and clears it;
     * null means no line callbacks and makes CommandThread wait for the process to exit.
     */
    private static volatile ConsoleResponseListener listener = null;

    /**
     * Read and reset only inside the two synchronized methods, under the Console.class lock.
     */
    private static State state = State.idle;

    /**
     * Uses 10000 ms as the command timeout, the longest the worker waits for the output to end.
     */
    public static String execute(String command, long timeout)
    {
        return execute(command, timeout, 10000);
    }

    /**
     * Lines come back joined without separators, so output "a" then "b" returns "ab"; null comes
     * back when the process could not start or the worker has no result when timeout ms run out.
     */
    public synchronized static String execute(String command, long timeout, long commandTimeout)
    {
        try {
            if (state == State.executing) {
                try
                {
                    // wait gives up the Console.class lock until notifyAll in another call's
                    // finally block wakes this one.
                    Console.class.wait();
                }
                catch (InterruptedException e)
                {
                    MLog.e("Console", e);
                }
            }

            CommandThread commandThread = new CommandThread(command, commandTimeout);
            commandThread.start();

            try
            {
                // An interrupt here is swallowed, so the call goes on and returns whatever result
                // exists.
                commandThread.join(timeout);
            }
            catch (InterruptedException localInterruptedException)
            {
            }
            if (commandThread.isAlive()) {
                // The call does not wait after interrupting, so the worker and its process may
                // still be running when it returns.
                commandThread.interrupt();
            }

            return commandThread.getResult();
        }
        finally
        {
            // Done in finally so a waiting caller is woken even if this call threw.
            state = State.idle;
            Console.class.notifyAll();
        }
    }

    public static void executeWithListener(String command, long timeout, ConsoleResponseListener listener)
    {
        executeWithListener(command, timeout, 10000, listener);
    }

    public synchronized static void executeWithListener(String command, long timeout, long commandTimeout, ConsoleResponseListener listener)
    {
        try
        {
            if (state == State.executing)
            {
                try
                {
                    Console.class.wait();
                }
                catch (InterruptedException e)
                {
                    MLog.e("Console", e);
                }
            }

            // Set before the worker starts so the reader sees it from the first line and the
            // worker skips waitFor.
            setListener(listener);

            CommandThread commandThread = new CommandThread(command, commandTimeout);
            commandThread.start();
            try
            {
                commandThread.join(timeout);
            }
            catch (InterruptedException localInterruptedException)
            {
            }
            if (commandThread.isAlive()) {
                commandThread.interrupt();
            }

            // Lines the reader gets after this point reach no listener.
            clearListener();
        }
        finally
        {
            state = State.idle;
            Console.class.notifyAll();
        }
    }

    private static void clearListener()
    {
        listener = null;
    }

    private static void setListener(ConsoleResponseListener listener)
    {
        Console.listener = listener;
    }

    private static enum State
    {
        executing, 
        idle;
    }

    public static class CommandThread extends Thread
    {
        String result = null;
        String command = null;
        long timeout = 0L;

        public CommandThread(String command, long timeout)
        {
            this.command = command;
            this.timeout = timeout;
        }

        public void run()
        {
            Runtime rt = Runtime.getRuntime();
            Process p = null;
            Console.OutputReaderThread outputReaderThread = null;
            try
            {
                p = rt.exec(this.command);
                outputReaderThread = new Console.OutputReaderThread(p.getInputStream());
                outputReaderThread.start();
                // With a listener the thread goes straight to joining the reader, so lines arrive
                // while the process runs.
                if (Console.listener == null) {
                    p.waitFor();
                }
            }
            catch (IOException localIOException)
            {
            }
            catch (InterruptedException localInterruptedException)
            {
            }
            // p stays null when exec threw, so no result is set and getResult returns null.
            if (p != null)
            {
                try
                {
                    outputReaderThread.join(this.timeout);
                }
                catch (InterruptedException localInterruptedException1)
                {
                }

                if (outputReaderThread.isAlive()) {
                    outputReaderThread.interrupt();
                }

                // getOutput is still null if the reader has not finished, so the result can be
                // null even for a started process.
                setResult(outputReaderThread.getOutput());

                p.destroy();
            }
        }

        public String getResult()
        {
            return this.result;
        }

        public void setResult(String result)
        {
            this.result = result;
        }
    }

    public static class OutputReaderThread extends Thread
    {
        private String output;
        private InputStream input;

        public OutputReaderThread(InputStream input)
        {
            this.input = input;
        }

        public void run()
        {
            BufferedReader responseBuffer = new BufferedReader(new InputStreamReader(this.input));

            StringBuilder response = new StringBuilder();
            try
            {
                String line;
                while ((line = responseBuffer.readLine()) != null)
                {
                    response.append(line);
                    // Copied to a local so a listener cleared between the check and the call is
                    // not used.
                    ConsoleResponseListener currentListener = Console.listener;
                    if (currentListener != null) {
                        currentListener.onDataReceive(line);
                    }
                }
                responseBuffer.close();
            }
            catch (IOException e)
            {
                MLog.e("Console", e);
            }
            finally
            {
                try
                {
                    responseBuffer.close();
                }
                catch (IOException localIOException1)
                {
                }
            }
            // Set after the stream ends or a read fails, holding the lines read so far.
            setOutput(response.toString());
        }

        public void setOutput(String output)
        {
            this.output = output;
        }

        public String getOutput()
        {
            return this.output;
        }
    }
}
