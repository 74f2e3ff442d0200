/*
 * Stateless static helpers for the file system. They check and delete files, copy bundled assets
 * recursively into a directory, and create directory chains under the filesystem root. They also
 * check external storage state and free space and classify paths by extension. Most report
 * problems by returning false, null or an empty string; copyAssets prints any IOException instead
 * of throwing it.
 */
package evtenia.net.mobile.chinaunicom.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import evtenia.net.mobile.chinaunicom.media.Mp3Info;

public class FileUtils
{
  /**
   * Returns the cover path only when a file exists there; otherwise, including when the cover path
   * is null, returns null.
   */
  public static String getExistingPath(Mp3Info mp3Info)
  {
    return fileExists(mp3Info.getCoverPath()) ? mp3Info.getCoverPath() : null;
  }

  public static void copyAssets(Context context, String assetPath, String destDir)
  {
    try
    {
      int i = 0;
      // AssetManager.list returns an empty array for a plain file, so an empty listing is treated
      // as a single file to copy.
      String[] children = context.getAssets().list(assetPath);
      if (children.length <= 0)
      {
        InputStream input = context.getAssets().open(assetPath);
        // destDir is joined to assetPath with no separator, so destDir must end with "/". For
        // example, destDir "/sdcard/app/" and asset "docs/a.txt" give the target
        // "/sdcard/app/docs/a.txt".
        File outFile = new File(destDir + assetPath);
        if (!outFile.exists())
          outFile.createNewFile();
        FileOutputStream output = new FileOutputStream(outFile);
        // Copies in 256 KB chunks until read returns -1.
        byte[] buffer = new byte[262144];
        while (true)
        {
          int j = i + 1;
          int count = input.read(buffer);
          if (count == -1)
            break;
          output.write(buffer, 0, count);
          i = j;
        }
        input.close();
        output.close();
        return;
      }
      // For a folder, the matching directory is created first. Each child, with path
      // "assetPath/name", is then copied recursively, so the whole tree is mirrored under destDir.
      File dir = new File(destDir + assetPath);
      dir.mkdirs();
      int length = children.length;
      while (i < length)
      {
        String name = children[i];
        String childPath = assetPath + "/" + name;
        System.out.println("jdoe:\t" + childPath);
        copyAssets(context, childPath, destDir);
        assetPath = childPath.substring(0, childPath.lastIndexOf('/'));
        i++;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public static void deleteFile(File file)
  {
    if (!file.exists())
      return;
    if (file.isFile())
    {
      file.delete();
    }
    else if (file.isDirectory())
    {
      // Children are deleted first because File.delete fails on a non-empty directory. A null
      // result from listFiles is skipped.
      File[] files = file.listFiles();
      if ((files != null) && (files.length != 0))
      {
        for (int i = 0; i < files.length; i++)
          deleteFile(files[i]);
      }
      file.delete();
    }
  }

  // each folder is made from the root, the working directory of an app's process on a device
  public static void createDirs(String path)
  {
    // A leading slash is dropped and every prefix is resolved against "/". So "a/b/c" and "/a/b/c"
    // both create /a, then /a/b, then /a/b/c, one level at a time with mkdir.
    if (path.startsWith("/"))
      path = path.substring(1);
    int i = path.indexOf('/');
    while (i != -1)
    {
      String parent = path.substring(0, i);
      File parentDir = new File("/", parent);
      if (!parentDir.exists())
        parentDir.mkdir();
      int j = i + 1;
      i = path.indexOf('/', j);
    }
    File dir = new File("/", path);
    if (!dir.exists())
      dir.mkdir();
  }

  public static boolean isExternalStorageMounted()
  {
    return Environment.getExternalStorageState().equals("mounted");
  }

  public static boolean hasEnoughSpace(long size)
  {
    // size is compared against getAvailableSdCardSize, which is in megabytes, and must fit three
    // times over: a 100 MB request needs at least 300 MB free.
    if (3L * size <= getAvailableSdCardSize())
      return true;
    return false;
  }

  // free space on external storage in megabytes
  public static long getAvailableSdCardSize()
  {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    // blockSize is a long, so the product is computed in long arithmetic and does not overflow
    // int. For example, 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes,
    // reported as 3906 MB.
    long blockSize = statFs.getBlockSize();
    return statFs.getAvailableBlocks() * blockSize / 1024L / 1024L;
  }

  public static boolean fileExists(String path)
  {
    if (path != null)
      return new File(path).exists();
    return false;
  }

  public static void deletePath(String path)
  {
    if (path != null)
    {
      File file = new File(path);
      // Recurses into directories and deletes only the files below them; the directories
      // themselves are left in place.
      if (file.isDirectory())
      {
        String[] children = file.list();
        for (int i = 0; i < children.length; i++)
          deletePath(path + "/" + children[i]);
      }
      else
      {
        file.delete();
      }
    }
  }

  public static boolean isSupportedFileType(String path)
  {
    boolean supported = true;
    try
    {
      if (path.indexOf(".") != -1)
      {
        // The extension runs from the last dot and is lower-cased. So "Report.PDF" yields ".pdf"
        // and passes, while "notes", with no dot, fails.
        String extension = path.substring(path.lastIndexOf(".")).toLowerCase();
        if ((!".pdf".equals(extension)) && (!".doc".equals(extension)) && (!".docx".equals(extension)) && (!".xls".equals(extension)) && (!".xlsx".equals(extension)) && (!".ppt".equals(extension)) && (!".pptx".equals(extension)) && (!".txt".equals(extension)) && (!".chm".equals(extension)) && (!".mp4".equals(extension)))
          supported = false;
      }
      else
      {
        supported = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      supported = false;
    }
    return supported;
  }

  public static String getFileName(String path)
  {
    if (TextUtil.isEmpty(path))
      return "";
    // With no separator, lastIndexOf gives -1 and the whole path is returned.
    return path.substring(1 + path.lastIndexOf(File.separator));
  }

  public static String getFileExtension(String path)
  {
    if (TextUtil.isEmpty(path))
      return "";
    // With no dot, the whole path comes back, so "song" yields "song" rather than an empty
    // extension.
    return path.substring(1 + path.lastIndexOf('.'));
  }
}
