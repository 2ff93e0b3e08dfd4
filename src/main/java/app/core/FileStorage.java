/*
 * Builds and hands out the vault's folder tree on external storage. initDirectories fills the
 * static File fields that the other methods read, so it must run before clearTempShare or the
 * media getters are used. Under one hidden root sit a real tree and a fake tree, each with images,
 * audio and video folders, plus a temporary share folder and a DB folder. copyRecursive walks a
 * source tree and passes each file to encryptFile, which moves it in with an .aes suffix.
 */
package app.core;

import android.os.Environment;

import com.normerio.compassflashlightvault.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStorage {
    /**
     * Set by initDirectories and null until it runs.
     */
    public static String appFolderName, fakeAppFolderName, appFolderPath, fakeAppFolderPath;
    public static File rootDir;

    public static File appDir, fakeAppDir, tmpShareDir;
    public static File imagesDir, audioDir, videoDir;
    public static File fakeImagesDir, fakeAudioDir, fakeVideoDir;
    public static File dbDir;
    public static File folderPlusDir;

    /**
     * Deletes only the direct children of tmpShareDir and ignores each delete result. Any error,
     * including a null field before initDirectories has run, is printed and swallowed.
     */
    public static void clearTempShare() {
        try {
            if (tmpShareDir.isDirectory()) {
                for (File child : tmpShareDir.listFiles()) {
                    child.delete();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies source byte for byte into destination with .aes appended, then deletes the source, so
     * the file ends up moved: source /a/x.jpg with destination /v/x.jpg gives /v/x.jpg.aes. I/O
     * errors propagate after the finally block closes both streams.
     */
    public static void encryptFile(String source, String destination) throws IOException {
        InputStream is = new FileInputStream(source);
        OutputStream os = null;
        try {
            os = new FileOutputStream(destination + ".aes");
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            //noinspection ResultOfMethodCallIgnored
            new File(source).delete();
            os.close();
            is.close();
        } finally {
            is.close();
            if (os != null)
                os.close();
        }
    }

    /**
     * Uses the same stream loop as encryptFile, but keeps the source and writes to destination
     * exactly as named.
     */
    public static void copyFile(String source, String destination) throws IOException {
        InputStream is = new FileInputStream(source);
        OutputStream os = null;
        try {
            os = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.close();
            is.close();
        } finally {
            is.close();
            if (os != null)
                os.close();
        }
    }

    /**
     * Recreates source under destination by name. copyRecursive("/a/pics", "/v") makes /v/pics,
     * then /a/pics/x.jpg becomes /v/pics/x.jpg.aes through encryptFile and the original file is
     * deleted, while source folders stay in place. Any exception, such as a null listFiles result
     * for an unreadable folder, is printed and rethrown.
     */
    public static void copyRecursive(String source, String destination) throws IOException {
        try {
            File src = new File(source);
            File dst = new File(new File(destination).getAbsolutePath() + File.separator + src.getName());
            if (src.isDirectory()) {
                if (!dst.exists()) {
                    // mkdir creates one level only; its parent already exists because the
                    // recursion creates folders top-down.
                    dst.mkdir();
                }
                File[] files = new File(source).listFiles();
                for (int i = 0; i < files.length; i++) {
                    copyRecursive(files[i].getAbsolutePath(), dst.getAbsolutePath());
                }
            } else {
                encryptFile(src.getAbsolutePath(), dst.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Creates FolderPlus at the external storage root when it is absent, caches it in
     * folderPlusDir, and does not check the mkdir result.
     */
    public static File getFolderPlusDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        folderPlusDir = new File(path + "/" + "FolderPlus");
        if (!folderPlusDir.exists())
            folderPlusDir.mkdir();
        return folderPlusDir;
    }

    /**
     * Returns the fake-tree folder while MyApplication.initialized is true, otherwise the real
     * one; the image and video getters below follow the same rule.
     */
    public static File getAudioDir() {
        if (MyApplication.initialized)
            return fakeAudioDir;
        return audioDir;
    }

    public static File getImagesDir() {
        if (MyApplication.initialized)
            return fakeImagesDir;
        return imagesDir;
    }

    public static File getVideoDir() {
        if (MyApplication.initialized)
            return fakeVideoDir;
        return videoDir;
    }

    /**
     * Each mkdir makes a single level, so the order matters: the root first, then the two app
     * folders, then their media subfolders. Existing folders are kept, so repeated calls only
     * refresh the static fields.
     */
    public static void initDirectories() {
        appFolderName = "CompassVault";
        fakeAppFolderName = "FakeCompassVault";
        rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + File.separator + ".android_acmecompass");
        if (!rootDir.exists())
            rootDir.mkdir();

        appFolderPath = rootDir.getAbsolutePath() + File.separator + appFolderName;
        appDir = new File(appFolderPath);
        if (!appDir.exists())
            appDir.mkdir();

        fakeAppFolderPath = rootDir.getAbsolutePath() + File.separator + fakeAppFolderName;
        fakeAppDir = new File(fakeAppFolderPath);
        if (!fakeAppDir.exists())
            fakeAppDir.mkdir();

        tmpShareDir = new File(rootDir.getAbsolutePath() + "/.tmpShare");
        if (!tmpShareDir.exists())
            tmpShareDir.mkdir();

        imagesDir = new File(appDir.getAbsolutePath() + "/images");
        if (!imagesDir.exists())
            imagesDir.mkdir();

        audioDir = new File(appDir.getAbsolutePath() + "/audio");
        if (!audioDir.exists())
            audioDir.mkdir();

        videoDir = new File(appDir.getAbsolutePath() + "/video");
        if (!videoDir.exists())
            videoDir.mkdir();

        fakeImagesDir = new File(fakeAppDir.getAbsolutePath() + "/images");
        if (!fakeImagesDir.exists())
            fakeImagesDir.mkdir();

        fakeAudioDir = new File(fakeAppDir.getAbsolutePath() + "/audio");
        if (!fakeAudioDir.exists())
            fakeAudioDir.mkdir();

        fakeVideoDir = new File(fakeAppDir.getAbsolutePath() + "/video");
        if (!fakeVideoDir.exists())
            fakeVideoDir.mkdir();

        dbDir = new File(rootDir.getAbsolutePath() + "/DB");
        if (!dbDir.exists())
            dbDir.mkdir();
    }
}
