/*
 * Static helpers that copy, delete, rename, test, split and open files and directories. Every copy
 * helper ends in copyFile(String, String), which creates missing parent folders and the target
 * file and then streams the bytes. deleteDirectory recurses depth-first through deleteFile and
 * stops at the first failure. Most helpers report trouble through a boolean result, a log line or
 * a silent return. The open helpers start an explorer process with a quoted, backslash-separated
 * path.
 */
package com.beldatra.omc.cme.util;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.GeneralAwares;
import com.beldatra.omc.cme.general.agg.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileUtil.class);

    /**
     * Private so the class is used only through its static methods.
     */
    private FileUtil() {

    }

    /**
     * Copies one file into a folder under its own name: /a/x.txt into /b gives /b/x.txt. If
     * destFilePath is an existing regular file, nothing happens; a missing folder is created later
     * by copyFile.
     */
    public static void copyFileToFolder(String srcFilePath, String destFilePath) throws FileNotFoundException, IOException {
        File desFile = new File(destFilePath);
        File srcFile = new File(srcFilePath);

        if (desFile.isFile()) {
            return;
        }
        copyFile(srcFile, new File(destFilePath, srcFile.getName()));
    }

    /**
     * Like the two-argument form, but writes the copy as fileNewName. It skips when the
     * destination exists and is not a directory.
     */
    public static void copyFileToFolder(String srcFilePath, String destFilePath, String fileNewName) throws FileNotFoundException, IOException {
        File desFile = new File(destFilePath);
        if (desFile.exists() && !desFile.isDirectory()) {
            return;
        }
        copyFile(new File(srcFilePath), new File(desFile, fileNewName));
    }

    /**
     * Recreates srcDir as a subfolder of destFolder and copies the whole tree into it, so /s/conf
     * copied to /d gives /d/conf/.... It returns quietly when srcDir is not a directory or the
     * target folder cannot be made.
     */
    public static void copyDirectoryToFolder(String srcDir, String destFolder) throws FileNotFoundException, IOException {
        File srcFile = new File(srcDir);
        if (!srcFile.isDirectory()) {
            return;
        }
        String name = srcFile.getName();

        File destFile = new File(destFolder + File.separator + name);
        if (!destFile.exists() && !destFile.mkdirs()) {
            return;
        }

        File[] subFiles = srcFile.listFiles();

        // Files keep their names inside the new folder, and each subdirectory recurses, adding one
        // level under destFile.
        for (File sub : subFiles) {
            if (sub.isFile()) {
                copyFileToFolder(sub.getAbsolutePath(), destFile.getAbsolutePath());
            } else {
                copyDirectoryToFolder(sub.getAbsolutePath(), destFile.getAbsolutePath());
            }
        }
    }

    /**
     * Flattens the tree: files from every level land directly in destFolder, so /s/a.txt and
     * /s/sub/b.txt become /d/a.txt and /d/b.txt. When two files share a name, the one copied later
     * replaces the earlier copy.
     */
    public static void copySrcDirFileToDstFolder(String srcDir, String destFolder) throws FileNotFoundException, IOException {
        File srcFile = new File(srcDir);
        if (!srcFile.isDirectory()) {
            return;
        }

        File destFolderPath = new File(destFolder);
        if (!destFolderPath.exists() && !destFolderPath.mkdirs()) {
            return;
        }

        File[] subFiles = srcFile.listFiles();
        for (File sub : subFiles) {
            if (sub.isFile()) {
                copyFileToFolder(sub.getAbsolutePath(), destFolderPath.getAbsolutePath());
            } else {
                copySrcDirFileToDstFolder(sub.getAbsolutePath(), destFolderPath.getAbsolutePath());
            }
        }
    }

    /**
     * Makes sure the parent folders and the target file exist, then streams the bytes across.
     * FileOutputStream truncates an existing target, so its old content is replaced.
     */
    public static void copyFile(String srcFilePath, String destFilePath) throws FileNotFoundException, IOException {
        File file = new File(destFilePath);
        // A bare file name has no parent, so no folder is created for it. If mkdirs fails, the
        // copy is abandoned with only a debug log, and the caller gets no exception.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            File parentFile = new File(file.getParent());
            if (!parentFile.mkdirs()) {
                LOGGER.debug("Create directory failed!");
                return;
            }
        }

        if (!file.exists() && !file.createNewFile()) {
            LOGGER.debug("Create file failed!");
            return;
        }

        FileInputStream fisTemplet = null;
        FileOutputStream fos = null;
        try {
            fisTemplet = new FileInputStream(srcFilePath);
            // 100 KiB buffer; read returns how many bytes it filled, and only those first j bytes
            // are written each round.
            byte[] data = new byte[100 * 1024];
            int j = 0;
            fos = new FileOutputStream(file);
            while ((j = fisTemplet.read(data)) != -1) {
                fos.write(data, 0, j);
            }
        } finally {
            // The finally block runs after success or failure and hands both streams, possibly
            // still null, to closeQuietly; an IOException from the copy still reaches the caller.
            Closeables.closeQuietly(fos);
            Closeables.closeQuietly(fisTemplet);
        }

    }

    /**
     * copy file.
     * 
     * @param srcFile
     * @param dstFile
     * @throws IOException 
     * @throws FileNotFoundException 
     */
    public static void copyFile(File srcFile, File dstFile) throws FileNotFoundException, IOException {
        copyFile(srcFile.getAbsolutePath(), dstFile.getAbsolutePath());
    }

    /**
     * Returns true only for an existing regular file that File.delete removes. Directories,
     * missing paths and null (turned into an empty path) return false and log an error.
     */
    public static boolean deleteFile(String fileName) {

        File file = new File(Strings.nullToEmpty(fileName));
        if (file.isFile() && file.exists() && file.delete()) {
            return true;
        } else {
    	    LOGGER.error("deleteFile failed:{}", fileName);
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return deleteFile(file.getAbsolutePath());
    }

    public static boolean deleteDirectory(String dir) {
        // Null or empty returns false without touching the disk.
        if (Strings.isNullOrEmpty(dir)) {
            return false;
        }
        return deleteDirectory(new File(Strings.nullToEmpty(dir)));
    }

    /**
     * Delete the directory and all sub directories/ sub files.
     * 
     * @param dir
     * @return true if all sub directories/ sub files can be deleted, else
     *         return false;
     */
    public static boolean deleteDirectory(File dir) {
        if (null == dir) {
            return false;
        }
        // Children are removed before the directory itself, because File.delete only removes an
        // empty directory.
        if (dir.exists() && dir.isDirectory()) {
            boolean deleted = true;
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    // The first failure ends the loop; entries deleted so far stay deleted and
                    // later ones are left untouched.
                    deleted = deleteFile(files[i].getAbsolutePath());
                    if (!deleted) {
                        break;
                    }
                } else {
                    deleted = deleteDirectory(files[i].getAbsolutePath());
                    if (!deleted) {
                        break;
                    }
                }
            }
            if (!deleted) {
                LOGGER.info("delete dir failure");
                return false;
            }
            // delete the now empty directory itself
            return dir.delete();
        } else {
            // Reached both for a missing path and for a path that is a regular file.
            LOGGER.info("the dir" + dir + "is not exisit");
            return false;
        }

    }

    /**
     * Deletes only the regular files directly inside dir, leaving subdirectories and their
     * contents alone. Failures of single deletes are ignored, so true only means that dir was an
     * existing directory.
     */
    public static boolean deleteAllFilesInDirectory(String dir) {
        File dirFile = new File(dir);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    deleteFile(files[i]);
                }
            }
            return true;
        } else {
            LOGGER.info("the dir" + dir + "is not exisit");
            return false;
        }
    }
    
    public static void deleteTxtCsvFileUnderDir(String dir) {
        // The name is lower-cased before matching, so REPORT.TXT and data.Csv are removed too.
        // Subdirectories are not entered.
        deleteFileUnderDirBySuffix(dir, Lists.newArrayList(".txt",".csv"));
    }
    
    private static void deleteFileUnderDirBySuffix(String dir, List<String>suffixLst) {
        File dirFile = new File(dir);
        File[] files = dirFile.listFiles();
        // listFiles gives null when dir is missing or is not a directory, so the call does nothing
        // then.
        if (files == null) {
            return;
        }
        
        for (File file : files) {
            if (file.isFile()) {
                for(String suffix:suffixLst){
                    if (file.getName().toLowerCase(Locale.US).endsWith(suffix) && !file.delete()) {
                        LOGGER.error("deleteFile failed:{}", file.getAbsolutePath());
                    }
                }
                
            } 
        }

    }

    /**
     * Directories and missing paths return false without trying; otherwise the boolean from
     * File.renameTo is returned unchanged.
     */
    public static boolean renameFileName(String srcFilePath, String newFilePath) {
        File file = new File(srcFilePath);
        if (file.exists() && file.isFile()) {
            return file.renameTo(new File(newFilePath));
        } else {
            return false;
        }
    }

    /**
     * determine if the file exists
     * 
     * @param fileName
     * @return true if file fileName exists, else false
     */
    public static boolean fileExists(String fileName) {
        File file = new File(Strings.nullToEmpty(fileName));
        return file.exists() && file.isFile();
    }

    /**
     * determine if the directory filePath exists.
     * 
     * @param filePath
     * @return true if filePath is an existing directory
     */
    public static boolean isDirPathExists(String filePath) {
        File file = new File(Strings.nullToEmpty(filePath));
        return file.exists() && file.isDirectory();
    }

    /**
     * check the directory filePath if exists, then return true, else create the
     * directory filePath
     * 
     * @param filePath
     * @return if the directory filePath exists return true, else return false
     *         after verifying the directory
     */
    public static boolean directoryCheck(String filePath) {
        // An existing path that is a plain file returns false and is left as it is; a missing path
        // is created together with its parents.
        File file = new File(Strings.nullToEmpty(filePath));
        if (file.exists()) {
            return file.isDirectory();
        } else {
            return file.mkdirs();
        }
    }

    /**
     * get the file/directory name from filePath.
     * 
     * @param filePath
     * @return null if the filePath specifies directory
     */
    public static String getFileNameFromPath(String filePath) {
        String fileName = null;
        try {
            File file = new File(Strings.nullToEmpty(filePath));
            // A path that does not exist is not a directory, so its last segment is returned:
            // /tmp/newdir gives "newdir".
            if (!file.isDirectory()) {
                fileName = file.getName();
            } else {
                fileName = null;
            }
        } catch (Exception ex) {
            LOGGER.debug(ex.getMessage(), ex);
        }
        return fileName;
    }

    /**
     * get the parent dir of the filePath.
     * 
     * @param filePath
     * @return the default export directory under the cme temp directory if
     *         error happens, else the dir.
     */
    public static String getFileBelongDir(String filePath) {
        // Fallback answer: the export folder under the cme temp directory from the global path
        // layout. It is computed first so every failure branch can return it.
        String fileDir = new File(GeneralAwares.pathLayout().getCmeTempDirectory(),"export").getAbsolutePath();
        try {
            File file = new File(Strings.nullToEmpty(filePath));
            if (file.isDirectory()) {
                return filePath;
            } else if (file.isFile()) {
                return file.getParent();
            } else {
                // For a path that does not exist, a dot is taken to mean a file name, so the text
                // before the last separator is used as the directory: /out/r.csv gives /out.
                int lastIndexofDot = filePath.lastIndexOf(".");
                int lastFileseparator = filePath.lastIndexOf(File.separator);
                if (lastIndexofDot != -1) {
                    if (lastFileseparator != -1) {
                        String dirStr = filePath.substring(0, lastFileseparator);
                        File dir = new File(Strings.nullToEmpty(dirStr));
                        if (dir.exists()) {
                            return dirStr;
                        } else {
                            // A missing directory is probed by creating it and then deleting it,
                            // and dirStr is returned only if both succeed. Parent folders that
                            // mkdirs created along the way are not removed.
                            if (dir.mkdirs()) {
                                if (dir.delete()) {
                                    return dirStr;
                                } else {
                                    return fileDir;
                                }
                            } else {
                                return fileDir; // 如果目录不存在，又创建失败，则设置一个有效默认值
                            }
                        }
                    } else {
                        // A dotted name with no separator, such as r.csv, has no directory part,
                        // so the fallback is used.
                        return fileDir;
                    }
                } else {
                    if (file.exists()) { // 传入的可能是尚未创建的文件夹路径，先创建验证，再删除
                        return filePath;
                    } else {
                        if (file.mkdirs()) {
                            if (file.delete()) {
                                return filePath;
                            } else {
                                return fileDir;
                            }
                        } else {
                            return fileDir;// 如果目录不存在，又创建失败，则设置一个有效默认值
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception gives the fallback, including the NullPointerException when a null
            // filePath reaches lastIndexOf.
            LOGGER.debug(e.getMessage());
            return fileDir;
        }
    }
    
    /**
     * @param fileName a file name, which maybe a file path
     * @return the file extension name. Ex: when input fileName is
     *         "D:\home\logFile.log", this method will return ".log" <br>
     *         when the fileName without extension name, this method will return
     *         empty string.
     */
    public static String getFileExtendName(String fileName) {
        if (fileName == null) {
            throw new IllegalArgumentException("fileName is null");
        }

        // The result keeps the dot and covers only the last extension: x.tar.gz gives ".gz".
        int lastIndexofDot = fileName.lastIndexOf(".");
        if (lastIndexofDot == -1) {
            return "";
        } else {
            return fileName.substring(lastIndexofDot);
        }
    }

    /**
     * @param fileName
     *            a file name, which maybe a file path
     * @return the file name without extension. Ex: when input fileName is
     *         "D:\home\logFile.log", this method will return "D:\home\logFile"<br>
     *         or input fileName is "logFile.log", this method will return "logFile".
     */

    public static String getFileNameWithoutExtendName(String fileName) {
        if (fileName == null) {
            throw new IllegalArgumentException("fileName is null");
        }

        // x.tar.gz gives "x.tar"; a name with no dot is returned unchanged.
        int lastIndexofDot = fileName.lastIndexOf(".");
        if (lastIndexofDot == -1) {
            return fileName;
        } else {
            return fileName.substring(0, lastIndexofDot);
        }
    }

    /**
     * Directories are shown with explorer, and regular files are passed to openFile. True only
     * means the process was started; a missing path logs an error and returns false.
     */
    public static boolean openDirectory(String dir) {
        File file = new File(Strings.nullToEmpty(dir));
        if (file.exists()) {
            if (file.isDirectory()) {
                LOGGER.debug("open directory, file: " + dir);
                Runtime r = Runtime.getRuntime();
                try {
                    dir = dir.replace("/", "\\");
                    // On a platform whose separator is a backslash, C:/out/ becomes C:\out\ after
                    // the replace and then C:\out here.
                    if (dir.endsWith(File.separator)) {
                        dir = dir.substring(0, dir.length() - 1);
                    }
                    String cmdPara = "\"" + dir + "\"";
                    r.exec(new String[] { "explorer", cmdPara });
                    return true;
                } catch (Exception e) {
                    String errLog = "open file failed, file: " + Strings.nullToEmpty(dir);
                    LOGGER.error(errLog, e);
                    return false;
                }
            } else if (file.isFile()) {
                return openFile(dir);
            }
        }
        LOGGER.error("can not open file: " + Strings.nullToEmpty(dir));
        return false;
    }

    /**
     * filePath is trimmed first, so a null path throws a NullPointerException here before
     * nullToEmpty is reached. A directory is handed to openDirectory, but this method still
     * returns false for it.
     */
    public static boolean openFile(String filePath) {

        filePath = filePath.trim();
        File file = new File(Strings.nullToEmpty(filePath));
        if (file.exists()) {
            if (!file.isDirectory()) { // not a directory

                // Upper-casing with Locale.US makes the test ignore case: page.html and PAGE.Html
                // match, page.htm does not.
                if (file.getName().toUpperCase(Locale.US).endsWith(".HTML")) {
                    return openHtmlFile(file);
                }

                LOGGER.debug("filePath: " + filePath);
                Runtime r = Runtime.getRuntime();
                try {
                    filePath = file.getAbsolutePath().replace("/", "\\");
                    r.exec(new String[] { "explorer", "\"" + filePath + "\"" });
                    return true;
                } catch (Exception e) {
                    String errLog = "openFile Exception, file: " + Strings.nullToEmpty(filePath);
                    LOGGER.error(errLog, e);
                    return false;
                }
            } else {
                openDirectory(filePath);
            }
        } else {
            LOGGER.debug("openFile failed, filePath not exsit:" + filePath);
        }
        return false;
    }

    private static boolean openHtmlFile(File file) {
        LOGGER.debug("openHtmlFile() filePath: " + file.getAbsolutePath());
        Runtime r = Runtime.getRuntime();
        try {
            String filePath = file.getAbsolutePath().replace("/", "\\");
            r.exec(new String[] { "explorer", "\"" + filePath + "\"" });
            return true;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return false;
    }

    /**
     * Adds File.separator only when it is missing, so wrapping an already wrapped path adds
     * nothing. A null path throws a NullPointerException.
     */
    public static String wrapPath(String filePath) {
        if (filePath.endsWith(File.separator)) {
            return filePath;
        }
        return filePath + File.separator;
    }

}
