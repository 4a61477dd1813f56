/*
 * Static helpers that copy, read and write whole files by path, reporting I/O failures by printing
 * the stack trace instead of throwing. copyFile and writeFile both call ensureParentDir before
 * opening any stream, so a missing directory chain for the target is created first. Each method,
 * ensureParentDir included, begins by testing one bit of SwordSwitches.switches8. When that bit is
 * set and the SwordProxy call reports isSupported, the method returns at once, with the proxy's
 * result where it has one, and does none of its own file work.
 */
package com.lordaren.statistic.internal.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * 复制文件
     *
     * @param s 源文件(文件不存在则不会复制)
     * @param t 目标文件（目标路径没有会创建）
     */
    public static void copyFile(String s, String t) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[25] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{s, t}, null, 78606).isSupported) {
            return;
        }
        // The target's directories are created before the source is opened, so they are made even
        // when the source is missing; a missing source then surfaces as the FileNotFoundException
        // caught below and nothing is copied.
        ensureParentDir(t);

        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(s).getChannel();
            out = new FileOutputStream(t).getChannel();
            // Asks for the whole source, from position 0 for in.size() bytes, in one transferFrom
            // call.
            out.transferFrom(in, 0, in.size());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each channel is closed in its own try, so a failure closing out still lets in be
            // closed; the null checks cover an open that threw before a channel was assigned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void ensureParentDir(String filePath) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[26] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(filePath, null, 78615).isSupported) {
            return;
        }

        File file = new File(filePath);
        // A path that is not an existing directory is treated as a file, so its parent is the
        // directory to create; a bare file name has a null parent and needs no directory.
        if (!file.isDirectory()) {
            filePath = file.getParent();
            if (filePath == null) {
                return;
            }
        }
        // For an existing directory the path itself is ensured, otherwise its parent: "a/b/c.txt"
        // gives "a/b", and mkdirs creates both a and a/b if absent.
        File targetDir = new File(filePath);
        if (!targetDir.exists()) {
            // The result of mkdirs is ignored, so a failure shows up only later, when a stream on
            // the path fails to open.
            targetDir.mkdirs();
        }
    }

    /**
     * 读取文件
     */
    public static String readFile(String filePath) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[25] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(filePath, null, 78604);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        File file = new File(filePath);
        // A missing file and a failed read both return null, so callers cannot tell them apart; an
        // existing empty file gives an empty string.
        if (!file.exists()) return null;

        // The buffer is sized once from the file length taken before the stream opens.
        byte[] buf = new byte[Long.valueOf(file.length()).intValue()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.read(buf);
            // Decodes with the platform default charset.
            return new String(buf);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after one of the catches above, so null here means the read threw.
        return null;
    }

    /**
     * 保存到文件
     */
    public static void writeFile(String filePath, String content) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[24] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{filePath, content}, null, 78596).isSupported) {
            return;
        }
        File file = new File(filePath);
        // The parent directory must exist before createNewFile, which would otherwise throw.
        ensureParentDir(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // If the empty file cannot be created the method gives up without trying to write.
                return;
            }
        }
        Writer fw = null;
        BufferedWriter bw = null;

        try {
            // FileWriter is opened without the append flag, so existing content is replaced, and
            // it encodes with the platform default charset.
            fw = new FileWriter(file.getAbsoluteFile());
            bw = new BufferedWriter(fw);
            bw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException iox) {
                    iox.printStackTrace();
                }
            }
            // fw is closed on its own for the case where it opened but the BufferedWriter was
            // never built; when bw exists, closing it has already flushed the content through fw.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException iox) {
                    iox.printStackTrace();
                }
            }
        }
    }
}
