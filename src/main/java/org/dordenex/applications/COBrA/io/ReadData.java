/*
 * Static helpers load and save whole text files through Swing or AWT file dialogs, read files
 * through file: URLs, and split text into tokens or rows of tokens, keeping double-quoted fields
 * whole. File contents are built line by line, with each line followed by a newline. Failures are
 * not thrown: they are printed to the console, sometimes with a warning dialog, and most loaders
 * then return an empty string. The tokenisers share the addTokens overloads, and
 * vecVecToVecStringArray turns a tokenised table into pairs of columns.
 */
package org.dordenex.applications.COBrA.io;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * static functions for reading data from files
*/
public class ReadData { 
  
  //opens a dialog to fill input field with file contents
  public static String loadDialog( JFrame me, File defaultDirectory )
  {
    JFileChooser chooser = new JFileChooser(defaultDirectory);
    int returnVal = chooser.showOpenDialog(me);
    // Any answer but approve shows a warning and yields the empty string.
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      File f = chooser.getSelectedFile();

      FileReader fileReader = null;
       try {
	   // A chosen file that cannot be opened yields the empty string after the stack trace.
	   fileReader = new FileReader(f);
       } catch( FileNotFoundException e) {
	   e.printStackTrace();
	   return "";
       }

      if(fileReader != null) {
         // getFileContent returns null on a read error, so content, and the result, may be null.
         String content = getFileContent(fileReader);
         try {
           // Closed here because getFileContent leaves its reader open.
           fileReader.close();
         } catch(IOException e) {
           e.printStackTrace();
         }
         return content;
      }
    }
    else {
	JOptionPane.showMessageDialog(null, "File cannot be loaded", "Warning", JOptionPane.INFORMATION_MESSAGE);
	return "";    
    }
    return "";    
  }


  public static void saveDialog( JFrame me, File defaultDirectory, String content )
  {
    JFileChooser chooser = new JFileChooser(defaultDirectory);
    int returnVal = chooser.showSaveDialog(me);
    // A cancelled dialog writes nothing and reports nothing.
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      File f = chooser.getSelectedFile();
      ReadData.setFileContent( f, content );
    }
  }

  public static String loadDialog(Frame mf, String title)
  {
    FileDialog fd = new FileDialog(mf, title, FileDialog.LOAD);
    // The dialog is modal, so show() returns once the user has picked a file or cancelled; a
    // cancel leaves getFile() null.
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
      // A cancel is only logged to the console, with no dialog.
      System.out.println("save error");
    }
  }

  public static String getFileContentAsURL(String path, String filename)
  {
    // A missing name returns a single space, unlike the empty string returned on other failures.
    if ((filename == null) || (filename.length() == 0))
    {
      return " ";
    }
    String line;
    String urlStr = "file://" + path + filename;
    try
    {
      String fileStr = "";
      URL url;
      InputStream is;
      // e.g. "C:\data\" has ':' at index 1 and is used as "file:C:\data\x.txt", with no slashes
      // after the scheme.
      if (path.indexOf(':') == 1) // Windows drive letter
      {
        url = new URL("file:" + path + filename);
        is = url.openStream();
        // On this branch a stream reporting no available bytes, such as an empty file, is treated
        // as unreadable.
        if (is.available() > 0)
        {
          System.out.println("URL: file:" + path + filename);
        }
        else
        {
          is.close();
          JOptionPane.showMessageDialog(null, "File cannot be loaded", "Warning", JOptionPane.INFORMATION_MESSAGE);
          return "";
        }
      }
      else
      {
        url = new URL(urlStr);
        is = url.openStream();
        System.out.println("URL: " + urlStr);
      }
      BufferedReader in = new BufferedReader(new InputStreamReader(is));
      // Every line gets a "\n" appended, so any line ending becomes \n and non-empty text always
      // ends with one.
      while ((line = in.readLine()) != null)
      {
        fileStr = fileStr + line + "\n";
      }
      in.close();
      return fileStr;
    }
    catch(Exception e)
    {
      // Any failure, such as a malformed URL or a missing file, is printed and gives the empty
      // string.
      System.out.println("error reading file" + e.toString());
    }
    return "";
  }

  /**
   * @param path pathname of the file
   * @param filename name of the file
   * @param data data that is to be written
   */
  public static void setFileContent(String path, String filename, String data)
  {
    if ((filename == null) || (filename.length() == 0))
    {
      return;
    }
    FileWriter fw = null;
    try
    {
      // File(path, filename) inserts the separator itself, unlike the URL readers; an existing
      // file is overwritten.
      File file = new File(path, filename);
      fw = new FileWriter(file);
      fw.write(data, 0, data.length());
    }
    catch(IOException e)
    {
      // Write errors are printed and not rethrown.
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

  public static String getFileContentAsURL(String filename) {
      if(filename == null || filename.length() == 0)
	  return " ";

      String filenameURL = "file://" + filename;

      try {
	  String buffer = "";
	  URL fileURL;
	  
	  if(filename.indexOf(':') != 1) {
	      fileURL = new URL(filenameURL);
	      InputStream inputStream = fileURL.openStream();
	      System.out.println("URL: "+filenameURL);
	      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
	      String temp;
	      while( (temp = bufferedReader.readLine()) != null) {
		  buffer += temp + "\n";
	      }
	      bufferedReader.close();
	      return buffer;
	  }

	  InputStream inputStream2 = null;
	  fileURL = new URL("file:"+filename);
	  inputStream2 = fileURL.openStream();
	  // As above, zero available bytes means the file is reported as unreadable.
	  if(inputStream2.available() > 0) {
	      System.out.println("URL: file:"+filename);
	      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream2));
	      String temp;
	      try {
		  while( (temp = bufferedReader.readLine()) != null) {
		      buffer += temp + "\n";
		  }
	      } finally {
		  // The reader is closed even if a line read fails; the exception still reaches the outer
		  // catch.
		  bufferedReader.close();
	      }
	      return buffer;
	  }
	  else {
	      inputStream2.close();
	      JOptionPane.showMessageDialog(null, "File cannot be loaded", "Warning", JOptionPane.INFORMATION_MESSAGE);
	      return "";
	  }
      }
      catch(Exception e) {
	  System.out.println("error reading file"+e.toString());
      }
      return "";
  }


  /**
   * Reads to the end of the stream, appending "\n" after every line; returns null on a read error
   * and leaves closing the reader to the caller.
   */
  public static String getFileContent(InputStreamReader inputStreamReader) {
      String buffer = "";
      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
      try {
	  String temp;
	  while( (temp = bufferedReader.readLine()) != null) {
	      buffer += temp + "\n";
	  }
      }
      catch( IOException e) {
	  e.printStackTrace();
	  return null;
      }
      return buffer;
  }

  /**
   * Does nothing for a null file; otherwise it overwrites the file, printing and swallowing any
   * write error.
   */
  public static void setFileContent(File f, String buffer)
  {
    if(f == null) {
      return;
    }

    FileWriter writer = null;
   
      try{
      writer = new FileWriter(f);

      writer.write(buffer, 0, buffer.length());
      }
      catch (IOException e) {
	   System.out.println("file write error: "+f.getPath());
	   return;
      }
      finally {
	   try {
	     if (writer != null)
		  writer.close();
	    } catch (IOException f_e) {
		;
	    }
      }
  }

  /**
   * Splits s into a flat list: text between a pair of double quotes becomes one element kept
   * verbatim, an empty pair becomes an empty element, and text outside quotes is split on the
   * characters in lim. E.g. s = a b "c d" e with lim " " gives [a, b, c d, e].
   */
  public static Vector tokeniseStringToVector(String s, String lim)
  {
    Vector v = new Vector();
    // The true flag returns each quote as its own token, which is how opening and closing quotes
    // are recognised.
    StringTokenizer ct = new StringTokenizer(s, "\"",true);
    while(ct.hasMoreElements()) {
      String		t = ct.nextToken();
      // A quote at the very end has nothing after it, so it falls to the else branch as plain
      // text.
      if(t.equals("\"") && ct.hasMoreElements()) {
        String  s2 = ct.nextToken();
        if(!s2.equals("\"")) {
           v.addElement(s2);
           if(ct.hasMoreElements()) {
             // Consumes the closing quote; any other token there is reported as unbalanced.
             String  s3 = ct.nextToken();
             if(!s3.equals("\"")) {
               System.out.println("syntax error: \"s not balanced");
             }
           }
        }
        else v.addElement(""); // empty string: ""
      }
      else {
        addTokens(v,t,lim);
      }
    }
    return v;
  }

  /**
   * Like tokeniseStringToVector, but it groups elements into rows, one Vector per input line, and
   * returns a Vector of those rows. E.g. "a b\nc d" with lim " " gives [[a, b], [c, d]].
   */
  public static Vector tokeniseStringToVectorVector(String s, String lim)
  {
    Vector v = new Vector();
    Vector v2 = new Vector();
    StringTokenizer ct = new StringTokenizer(s, "\"",true);
    while(ct.hasMoreElements()) {
      String		t = ct.nextToken();
      if(t.equals("\"") && ct.hasMoreElements()) {
        String  s2 = ct.nextToken();
        if(!s2.equals("\"")) {
           // Quoted fields join the open row and never end it, even when they contain newlines.
           v2.addElement(s2);
           if(ct.hasMoreElements()) {
             String  s3 = ct.nextToken();
             if(!s3.equals("\"")) {
               System.out.println("syntax error: \"s not balanced");
             }
           }
        }
        else v2.addElement(""); // empty string: ""
      }
      else {
        // addTokens may push finished rows into v and returns the still-open row, which must
        // replace v2.
        v2 = addTokens(v,v2,t,lim);
        // A segment ending in a newline closes the open row before the next quote, unless nothing
        // follows or the row is empty.
        if(t.endsWith("\n") && ct.hasMoreElements() && v2.size() > 0) {
          v.addElement(v2);
          v2 = new Vector();
        }
      }
    }
    // The last row is always added, so the result has at least one row, possibly an empty one.
    v.addElement(v2);
    return v;
  }

  /**
   * Splits only on spaces and newlines, appending each word to v.
   */
  public static void addTokens(Vector v, String ss) {
    StringTokenizer st = new StringTokenizer(ss," \n");
    while(st.hasMoreElements()) {
      String		t = st.nextToken();
      v.addElement(t);
    }
  }

  /**
   * Returns vsize - v.size(), that is, minus the number of tokens added, so 0 means none; callers
   * only compare it with zero.
   */
  public static int addTokens(Vector v, String ss, String lim) {
    int vsize = v.size();
    int added = 0;
    StringTokenizer st = new StringTokenizer(ss,lim);
    while(st.hasMoreElements()) {
      String    t = st.nextToken();
      v.addElement(t);
    }
    added = vsize - v.size();
    return added;
  }

  /**
   * Splits ss into lines, adds each line's tokens to the open row v2, and pushes a copy of the row
   * into v for each line followed by another. E.g. "a b\nc d" with an empty v2 pushes [a, b] and
   * returns [c, d] as the open row.
   */
  public static Vector addTokens(Vector v, Vector v2, String ss, String lim) {
    // A newline at the start of the segment ends the open row.
    if(ss.startsWith("\n") && v2.size() > 0) {
      v.addElement(v2);
      v2 = new Vector();
    }
    // StringTokenizer skips empty lines, so consecutive newlines produce no empty rows.
    StringTokenizer st = new StringTokenizer(ss,"\n");
    while(st.hasMoreElements()) {
      String		t = st.nextToken();
      int added = addTokens(v2,t,lim);
      // Only a line that produced tokens becomes a row; the last line stays open and is returned.
      if(added != 0 && st.hasMoreElements()) {
        v.addElement(v2.clone());
      }
      if(st.hasMoreElements()) {
        // A fresh row starts for every following line, including after a line that yielded no
        // tokens.
        v2 = new Vector();
      }
    }
    return v2;
  }

  /**
   * Returns the negation of b.
   */
  public static boolean swapTF(boolean b) {
    if(b) return false;
    else return true;
  }

  /**
   * Turns rows into pairs String[]{a, b}, choosing the two columns from the first row only. Two
   * columns give 0 and 1, and three columns whose first has no ':' give 1 and 2. Otherwise the
   * first two columns containing ':' are used; e.g. a first row [GO:1, is_a, GO:2] picks columns 0
   * and 2.
   */
  public static Vector vecVecToVecStringArray(Vector vv) {
    Vector vs = new Vector();
    if(vv.size() > 0) {
      Vector v = (Vector)vv.elementAt(0);
      if(v.size() >= 2) { // at least two columns
        int n1 = -1;
        int n2 = -1;
        if(v.size() == 2) {
          n1 = 0;
          n2 = 1;
        }
        else if(v.size() == 3 &&
           ((String)v.elementAt(0)).indexOf(':') < 0) {
           n1 = 1;
           n2 = 2;
        }
        else {
          for(int i=0; i<v.size() && n2 == -1; i++) {
            if(n1 == -1 && ((String)v.elementAt(i)).indexOf(':') >= 0)
              n1 = i;
            else if(n1 >= 0 && ((String)v.elementAt(i)).indexOf(':') >= 0)
              n2 = i;
          }
        }
        // null when no two columns qualify, as with a first row that has only one column
        // containing ':'.
        if(n1 < 0 | n2 < 0) return null;
        // Every row must have the chosen column indexes, since they come from the first row alone.
        for(int j=0; j<vv.size(); j++) {
          String[]  tf = new String[2];
          tf[0] =  (String)((Vector)vv.elementAt(j)).elementAt(n1);
          tf[1] =  (String)((Vector)vv.elementAt(j)).elementAt(n2);
          vs.addElement(tf);
        }
        return vs;
      }
    }
    return null;
  }

  /**
   * Elements must be Strings; each is printed followed by '|' with no line break.
   */
  public static void printvec(Vector v) {
    for(int i=0; i<v.size(); i++) {
      System.out.print(((String)v.elementAt(i))+"|");
    }
  }
  /**
   * Prints each row and ends it with '<' and a newline.
   */
  public static void printvecvec(Vector vv) {
    for(int i=0; i<vv.size(); i++) {
        printvec((Vector)vv.elementAt(i));
        System.out.println("<");
    }
  }
}
