package com.tencent.qqmusic.sword.cmd;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the command files installed for one build of the program, named by its sword id. A command
 * file is kept in the app's files under {@code sword/<swordId>/<version>}, so installed commands
 * are restored at the next {@link #init}, and the commands of an earlier build are dropped then
 * (an upgrade). The files are only kept: no command is loaded or run from them, so no method is
 * ever taken over.
 */
public class CmdManager {

    public static final int ERR_OK = 0;
    /** The command file to add does not exist or is empty. */
    public static final int ERR_FILE_MISSING = 1;
    /** Copying or deleting the command file failed. */
    public static final int ERR_FILE_IO = 2;
    /** {@link #init} has not run, or no context was set. */
    public static final int ERR_NOT_INIT = 3;
    /** No installed command has the version to remove. */
    public static final int ERR_NOT_INSTALLED = 4;

    private static final String TAG = "Sword##CmdManager";
    private static final String CMD_DIR = "sword";

    /**
     * Told about installed, removed, restored and upgraded commands.
     */
    public interface Callback {

        void notifyAddCmd(String version, int errCode);

        void notifyRemoveCmd(String version, int errCode);

        /** Commands installed in an earlier run were restored by {@link #init}. */
        void notifyRestore(List<String> versions);

        /** {@link #init} dropped the commands of an earlier build. */
        void notifyUpgrade();

        void notifyException(int errCode, Object obj, String message, Throwable throwable);
    }

    private static volatile CmdManager instance;

    private Context context;
    private ClassLoader classLoader;
    private Callback callback;
    private String swordId = "";
    private File cmdDir;
    private boolean debugSwordCmdOpen;

    /** Installed command versions, in install order, with their files. */
    private final Map<String, File> installed = new LinkedHashMap<>();
    private final List<String> restored = new ArrayList<>();
    private final List<String> upgraded = new ArrayList<>();

    private CmdManager() {
    }

    public static CmdManager getInstance() {
        if (instance == null) {
            synchronized (CmdManager.class) {
                if (instance == null) {
                    instance = new CmdManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The class loader commands are meant for.
     */
    public synchronized void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public synchronized ClassLoader getClassLoader() {
        return classLoader;
    }

    public synchronized void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Restores the commands installed for {@code swordId} and deletes those kept for any other
     * build. Needs the context set first.
     */
    public void init(String swordId) {
        Callback cb;
        List<String> restoredNow;
        boolean upgradedNow;
        synchronized (this) {
            if (context == null) {
                SwordLog.getInstance().logE(TAG, "init without context, swordId = " + swordId);
                return;
            }
            this.swordId = swordId == null ? "" : swordId;
            File root = new File(context.getFilesDir(), CMD_DIR);
            cmdDir = new File(root, this.swordId);
            installed.clear();
            restored.clear();
            upgraded.clear();
            File[] builds = root.listFiles();
            if (builds != null) {
                for (File build : builds) {
                    if (build.getName().equals(this.swordId)) {
                        continue;
                    }
                    File[] oldCmds = build.listFiles();
                    if (oldCmds != null) {
                        for (File oldCmd : oldCmds) {
                            upgraded.add(oldCmd.getName());
                        }
                    }
                    deleteRecursively(build);
                }
            }
            File[] cmds = cmdDir.listFiles();
            if (cmds != null) {
                for (File cmd : cmds) {
                    if (cmd.isFile() && cmd.length() > 0) {
                        installed.put(cmd.getName(), cmd);
                        restored.add(cmd.getName());
                    }
                }
            }
            SwordLog.getInstance().logI(TAG, "init swordId = " + this.swordId + ", restored = " + restored + ", upgraded = " + upgraded);
            cb = callback;
            restoredNow = new ArrayList<>(restored);
            upgradedNow = !upgraded.isEmpty();
        }
        if (cb != null) {
            if (!restoredNow.isEmpty()) {
                cb.notifyRestore(restoredNow);
            }
            if (upgradedNow) {
                cb.notifyUpgrade();
            }
        }
    }

    /**
     * The sword id given to {@link #init}: the build the installed commands belong to.
     */
    public synchronized String getVersion() {
        return swordId;
    }

    /**
     * Switches the debug commands on or off.
     */
    public synchronized void openDebugSwordCmd(boolean open) {
        debugSwordCmdOpen = open;
    }

    public synchronized boolean isDebugSwordCmdOpen() {
        return debugSwordCmdOpen;
    }

    /** True when the last {@link #init} restored installed commands. */
    public synchronized boolean hasRestore() {
        return !restored.isEmpty();
    }

    /** True when the last {@link #init} dropped the commands of an earlier build. */
    public synchronized boolean hasUpgradle() {
        return !upgraded.isEmpty();
    }

    public synchronized List<String> getAllInstalledCmdVersion() {
        return new ArrayList<>(installed.keySet());
    }

    /**
     * Every command version kept for this build. Commands are installed as soon as their file is
     * kept, so this is the installed list.
     */
    public synchronized List<String> getAllCmdVersion() {
        return new ArrayList<>(installed.keySet());
    }

    /** The versions dropped by the last {@link #init} because they belong to another build. */
    public synchronized List<String> getAllUpgradeCmdVersion() {
        return new ArrayList<>(upgraded);
    }

    /** Whether a loaded command patches the method; commands are only kept, never loaded, so none does. */
    public boolean isSupport(int methodId) {
        return false;
    }

    /** The loaded commands run before the method: none, as no command is loaded. */
    public ArrayList<BeforeCmd> getBeforeCmd(int methodId) {
        return null;
    }

    /** The loaded command run in place of the method: none, as no command is loaded. */
    public ReplaceCmd getReplaceCmd(int methodId) {
        return null;
    }

    /** The loaded commands run after the method: none, as no command is loaded. */
    public ArrayList<AfterCmd> getAfterCmd(int methodId) {
        return null;
    }

    /**
     * Installs the command file at {@code path} as {@code version}, replacing an installed command
     * of that version. The callback is told the result.
     *
     * @return true when the command is installed
     */
    public boolean addCmdFile(String path, String version) {
        int errCode;
        Throwable error = null;
        Callback cb;
        synchronized (this) {
            cb = callback;
            File source = path == null ? null : new File(path);
            if (cmdDir == null || version == null || version.isEmpty()) {
                errCode = ERR_NOT_INIT;
            } else if (source == null || !source.isFile() || source.length() == 0) {
                errCode = ERR_FILE_MISSING;
            } else {
                File target = new File(cmdDir, version);
                try {
                    if (!cmdDir.isDirectory() && !cmdDir.mkdirs()) {
                        throw new IOException("cannot create " + cmdDir);
                    }
                    copy(source, target);
                    installed.put(version, target);
                    errCode = ERR_OK;
                } catch (IOException e) {
                    target.delete();
                    error = e;
                    errCode = ERR_FILE_IO;
                }
            }
        }
        if (error != null) {
            SwordLog.getInstance().logE(TAG, "addCmdFile failed, version = " + version, error);
            if (cb != null) {
                cb.notifyException(errCode, version, "addCmdFile", error);
            }
        }
        SwordLog.getInstance().logI(TAG, "addCmdFile version = " + version + ", errCode = " + errCode);
        if (cb != null) {
            cb.notifyAddCmd(version, errCode);
        }
        return errCode == ERR_OK;
    }

    /**
     * Uninstalls the command of {@code version} and deletes its file. The callback is told the
     * result.
     */
    public void removeCmdFile(String version) {
        int errCode;
        Callback cb;
        synchronized (this) {
            cb = callback;
            File file = installed.remove(version);
            if (file == null) {
                errCode = ERR_NOT_INSTALLED;
            } else if (file.exists() && !file.delete()) {
                errCode = ERR_FILE_IO;
            } else {
                errCode = ERR_OK;
            }
        }
        SwordLog.getInstance().logI(TAG, "removeCmdFile version = " + version + ", errCode = " + errCode);
        if (cb != null) {
            cb.notifyRemoveCmd(version, errCode);
        }
    }

    private static void copy(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
