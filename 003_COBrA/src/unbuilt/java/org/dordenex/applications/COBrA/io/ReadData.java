/*
 * Reads and writes whole text files and splits text into vectors of tokens, keeping double-quoted
 * fields intact. The dialog methods block on a file chooser and pass the chosen directory and name
 * to getFileContentAsURL or setFileContent. The tokenisers split on quotes first and hand unquoted
 * runs to the addTokens overloads. Those split the runs on the caller's delimiters and, in the
 * nested form, on newlines into rows. All methods are static and print failures rather than throw
 * them.
 */
package org.dordenex.applications.COBrA.io;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ReadData
{

  /**
   * A cancelled dialog leaves the file and directory null, so the user sees a warning and an empty
   * string comes back.
   */
  public static String loadDialog(Frame mf, String title)
  {
    FileDialog fd = new FileDialog(mf, title, FileDialog.LOAD);
    fd.show();
    System.out.println("load directory: " + fd.getDirectory() + " file:" + fd.getFile());
    if ((fd.getFile() != null) && (fd.getDirectory() != null))
    {
      return getFileContentAsURL(fd.getDirectory(), fd.getFile());
    }
    else
    {
      JOptionPane.showMessageDialog(null, "File cannot be loaded", "Warning", JOptionPane.INFORMATION_MESSAGE);
    }
    return "";
  }

  public static void saveDialog(Frame mf, String title, String Data)
  {
    FileDialog fd = new FileDialog(mf, title, FileDialog.SAVE);
    fd.show();
    System.out.println("save directory: " + fd.getDirectory() + " file:" + fd.getFile());
    if ((fd.getFile() != null) && (fd.getDirectory() != null))
    {
      setFileContent(fd.getDirectory(), fd.getFile(), Data);
    }
    else
    {
      System.out.println("save error");
    }
  }

  /**
   * The path is joined to the name with no separator, so it must end with one. Lines come back
   * each ending in a newline, a null or empty name gives a single space, and any exception gives
   * an empty string.
   */
  public static String getFileContentAsURL(String path, String filename)
  {
    if ((filename == null) || (filename.length() == 0))
    {
      return " ";
    }
    String line;
    String urlStr = "file://" + path + filename;
    try
    {
      String fileStr = "";
      URL url = new URL(urlStr);
      InputStream is = url.openStream();
      // A drive-letter path such as C:\dir\ has its colon at index 1. It is reopened with the
      // file: prefix, and a stream with no available bytes, as for an empty file, counts as
      // unreadable.
      if (path.indexOf(':') == 1) // Windows drive letter
      {
        url = new URL("file:" + path + filename);
        is = url.openStream();
        if (is.available() > 0)
        {
          System.out.println("URL: file:" + path + filename);
        }
        else
        {
          JOptionPane.showMessageDialog(null, "File cannot be loaded", "Warning", JOptionPane.INFORMATION_MESSAGE);
          return "";
        }
      }
      else
      {
        System.out.println("URL: " + urlStr);
      }
      BufferedReader in = new BufferedReader(new InputStreamReader(is));
      while ((line = in.readLine()) != null)
      {
        fileStr = fileStr + line + "\n";
      }
      in.close();
      return fileStr;
    }
    catch(Exception e)
    {
      System.out.println("error reading file" + e.toString());
    }
    return "";
  }

  public static String getFileContentAsURL(String urlStr)
  {
    if ((urlStr == null) || (urlStr.length() == 0))
    {
      return " ";
    }
    String line;
    urlStr = "file://" + urlStr;
    System.out.println("URL: " + urlStr);
    try
    {
      String fileStr = "";
      URL url = new URL(urlStr);
      InputStream is = url.openStream();
      System.out.println("input stream length: " + is.available());
      BufferedReader in = new BufferedReader(new InputStreamReader(is));
      while ((line = in.readLine()) != null)
      {
        fileStr = fileStr + line + "\n";
      }
      in.close();
      return fileStr;
    }
    catch(Exception e)
    {
      System.out.println("error" + e.toString());
    }
    return "";
  }

  /**
   * @param path pathname of the file
   * @param filename name of the file
   * @return contents of the file
   */
  public static String getFileContent(String path, String filename)
  {
    if ((filename == null) || (filename.length() == 0))
    {
      return " ";
    }
    char[] buf;
    int len;
    FileReader fr = null;
    try
    {
      File file = new File(path, filename);
      fr = new FileReader(file);
      // The length in bytes can exceed the number of characters decoded, as with multi-byte UTF-8
      // text, so reading stops at end of stream and only pos characters are kept.
      len = (int) file.length();
      buf = new char[len];
      int pos = 0; // current read position in the buffer
      while (pos < len)
      {
        int readChars = fr.read(buf, pos, len - pos);
        if (readChars <= 0)
        {
          break;
        }
        pos += readChars;
      }
      return new String(buf, 0, pos);
    }
    catch(IOException e)
    {
      System.out.println("file read error: " + path + " " + filename);
    }
    finally
    {
      try
      {
        if (fr != null)
        {
          fr.close();
        }
      }
      catch(IOException e)
      {}
    }
    // Read errors, like a null or empty name, give a single space rather than null.
    return " ";
  }

  /**
   * @param path pathname of the file
   * @param filename name of the file
   * @param data data that is to be written
   */
  public static void setFileContent(String path, String filename, String data)
  {
    // A null or empty name is ignored; otherwise FileWriter truncates any existing file and writes
    // with the platform default charset.
    if ((filename == null) || (filename.length() == 0))
    {
      return;
    }
    FileWriter fw = null;
    try
    {
      File file = new File(path, filename);
      fw = new FileWriter(file);
      fw.write(data, 0, data.length());
    }
    catch(IOException e)
    {
      System.out.println("file write error: " + path + " " + filename);
    }
    finally
    {
      try
      {
        if (fw != null)
        {
          fw.close();
        }
      }
      catch(IOException e)
      {}
    }
  }

  public static Vector tokeniseStringToVector(String st, String delim)
  {
    Vector vec = new Vector();
    String s;
    StringTokenizer tokens = new StringTokenizer(st, "\"", true);
    while (tokens.hasMoreElements())
    {
      s = tokens.nextToken();
      // A lone trailing quote fails this test and falls to the else branch, which adds nothing for
      // it.
      if (s.equals("\"") && tokens.hasMoreElements())
      {
        s = tokens.nextToken();
        if (!s.equals("\""))
        {
          vec.addElement(s);
          if (tokens.hasMoreElements())
          {
            s = tokens.nextToken();
            if (!s.equals("\""))
            {
              System.out.println("syntax error: \"s not balanced");
            }
          }
        }
        else
        {
          vec.addElement("");
        }
      }
      else
      {
        // Unquoted text is split only when more tokens follow, so with delimiter space, a b "x y"
        // c gives a, b and x y but not c.
        if (tokens.hasMoreElements())
        {
          addTokens(vec, s, delim);
        }
      }
    }
    return vec;
  }

  /**
   * Newlines in unquoted text end rows, and quoted fields join the current row. The last row is
   * added after the loop, so even empty input gives one empty row.
   */
  public static Vector tokeniseStringToVectorVector(String st, String delim)
  {
    Vector vecvec = new Vector();
    Vector vec = new Vector();
    String s;
    StringTokenizer tokens = new StringTokenizer(st, "\"", true);
    while (tokens.hasMoreElements())
    {
      s = tokens.nextToken();
      if (s.equals("\"") && tokens.hasMoreElements())
      {
        s = tokens.nextToken();
        if (!s.equals("\""))
        {
          vec.addElement(s);
          if (tokens.hasMoreElements())
          {
            s = tokens.nextToken();
            if (!s.equals("\""))
            {
              System.out.println("syntax error: \"s not balanced");
            }
          }
        }
        else
        {
          vec.addElement("");
        }
      }
      else
      {
        vec = addTokens(vecvec, vec, s, delim);
      }
    }
    vecvec.addElement(vec);
    return vecvec;
  }

  public static void addTokens(Vector vec, String st)
  {
    StringTokenizer tokens = new StringTokenizer(st, " \n");
    while (tokens.hasMoreElements())
    {
      vec.addElement(tokens.nextToken());
    }
  }

  /**
   * Returns the count before minus the count after, so three new tokens give -3; callers only
   * compare it with zero.
   */
  public static int addTokens(Vector vec, String st, String delim)
  {
    int size = vec.size();
    StringTokenizer tokens = new StringTokenizer(st, delim);
    while (tokens.hasMoreElements())
    {
      vec.addElement(tokens.nextToken());
    }
    return size - vec.size();
  }

  /**
   * A non-empty line followed by another line is copied into pvec and a fresh row is begun. The
   * last line stays in the returned row, so a field quoted right after a newline joins the row
   * before that newline.
   */
  public static Vector addTokens(Vector pvec, Vector cvec, String st, String delim)
  {
    StringTokenizer tokens = new StringTokenizer(st, "\n");
    while (tokens.hasMoreElements())
    {
      if (addTokens(cvec, tokens.nextToken(), delim) != 0)
      {
        if (tokens.hasMoreElements())
        {
          pvec.addElement(cvec.clone());
        }
      }
      if (tokens.hasMoreElements())
      {
        cvec = new Vector();
      }
    }
    return cvec;
  }

  public static boolean swapTF(boolean TF)
  {
    if (TF)
    {
      return false;
    }
    return true;
  }

  public static void printvec(Vector vec)
  {
    for (int i = 0; i < vec.size(); i++)
    {
      // Each element must be a String, or the cast throws.
      System.out.print((String) vec.elementAt(i) + "|");
    }
  }

  public static void printvecvec(Vector vecvec)
  {
    for (int i = 0; i < vecvec.size(); i++)
    {
      printvec((Vector) vecvec.elementAt(i));
      System.out.println("<");
    }
  }
}
