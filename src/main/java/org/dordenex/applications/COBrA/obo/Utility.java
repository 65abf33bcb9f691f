/*
 * Reads an OBO file into a string and breaks it into tag/value pairs. getFileContent loads the
 * whole file, and tokeniseString splits it into lines, trims them, drops blank ones and joins each
 * line ending in a backslash with the next. Each resulting logical line goes to splitLine, which
 * classifies it as a comment, stanza header or tag line and strips trailing comments through
 * deleteComment. The result is a two-row array: row 0 holds tags and row 1 the matching values.
 * The print helpers and main dump such arrays or stanza vectors to standard output.
 */
package org.dordenex.applications.COBrA.obo;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/* The class to process OBO files 
   This class actually read all obo files (including comments)
   and convert these to two dimentional string arrays via function tokeniseString 
 */

public class Utility
{
	static boolean DEBUG=false;

	/**
	 * Returns null for a null file or a read error; the reader is closed in every case, and close
	 * failures are ignored.
	 */
	public static String getFileContent(File f)
	{
		if (f==null) {return null;}
		FileReader fin=null;

		try
		{
			fin=new FileReader(f);
			final int L=(int)f.length();
			char[] buf=new char[L];
			int offset=0;
			// file length is in bytes, so fewer chars may be available
			for (;offset<L;)
			{
				int n=fin.read(buf,offset,L-offset);
				if (n<0) break;
				offset+=n;
			}
			return new String(buf,0,offset);
		} catch (IOException e) {
			System.out.println("file read error: "+f.toString());
			return null;
		} finally
		{
			try { if (fin!=null) fin.close();}
			catch (IOException ioe){}
		}
	}


	public static String[][] tokeniseString(String fString)
	{
		Vector lines=new Vector();
		Vector tags=new Vector();
		// StringTokenizer skips empty tokens, so consecutive newlines yield no empty entries.
		StringTokenizer tk=new StringTokenizer(fString,"\n",false);
		while (tk.hasMoreElements()) { lines.addElement(tk.nextToken());}
		StringBuffer sbuf=new StringBuffer();

		for (int i=0;i<lines.size();i++)
		{
			StringBuffer L=new StringBuffer((String)lines.elementAt(i));
			while (L.length()>0 && Character.isWhitespace(L.charAt(0))) { L.deleteCharAt(0);}

			if (L.length()>0)
			{
				// Cannot run past the start, because the leading trim stopped at a non-whitespace
				// character.
				while (Character.isWhitespace(L.charAt(L.length()-1))) { L.deleteCharAt(L.length()-1);}

				// Example: "def: a \" followed by "b" becomes one entry, "def: a \<newline>b"; the
				// backslash and a newline are kept.
				if (L.lastIndexOf("\\") == L.length()-1)
				{
					L.append("\n");
					sbuf.append(L);
				}
				else
				{
					sbuf.append(L);
					tags.addElement(sbuf.toString());
					sbuf=new StringBuffer();
				}
			}
		}

		// A continuation still open at end of input is kept, minus the newline appended after its
		// last line.
		if (sbuf.length()!=0) tags.addElement(sbuf.substring(0,sbuf.length()-1).toString());
		String[][] stags=new String[2][tags.size()];

		for (int i=0;i<tags.size();i++)
		{
			String[] t_v=splitLine((String)tags.elementAt(i));
			stags[0][i]=t_v[0];
			stags[1][i]=t_v[1];
		}
		return stags;
	}

	public static String[] splitLine(String line)
	{
		String t=OBO.error;
		String v=line;
		StringBuffer Line=new StringBuffer(line);

		// Expects a non-empty line, since charAt(0) throws otherwise.
		if (Line.charAt(0)=='!') { t="!"; v=Line.deleteCharAt(0).toString();}
						// 行頭が「!」だったなら、tagはコメントのみ
		else if (Line.charAt(0)=='[')
		{
							// 行頭が「[」だったなら、tagはstanza
							// 「]」より後ろの文字列を削除
			int index=Line.indexOf("]");
			// With no ']', indexOf gives -1, index becomes 0 and the loop leaves the line whole;
			// otherwise "[Term] ! x" becomes "[Term]".
			index++;
			while (index>0 && index<Line.length()) Line.deleteCharAt(index);
			t=OBO.stanza;
			v=Line.toString();
		}
		else
		{
			// Colons preceded by an escape are skipped. A line with no usable colon, or one at
			// position 0, keeps the OBO.error tag and the whole line as its value.
			int index=OBO.firstNonEscapedChar(Line,0,':');

			if (index>0)
			{
				t=Line.substring(0,index).toString();
				Line.delete(0,index+1);
				while (Line.length()>0 && Character.isWhitespace(Line.charAt(0))) { Line.deleteCharAt(0);}
				v=deleteComment(Line);
			}
		}
		String[] ret=new String[2];
		ret[0]=t;
		ret[1]=v;
		return ret;
	}

	public static String deleteComment(StringBuffer S)
	{
		// Example: "GO:1 ! cell" gives index 5; the space before it is removed and "GO:1" is
		// returned.
		int index=OBO.firstNonEscapedChar(S,0,'!');

		if (index>=0)
		{
			while (index>0 && Character.isWhitespace(S.charAt(index-1))) { S.deleteCharAt(index-1);index--;}
			return S.substring(0,index);
		}
		else
		{
			return S.toString();
		}
	}

	public static void printArray(String[][] tags)
	{
		// Walks the columns, printing each tag and its value, each followed by "::".
		for (int i=0;i<tags[0].length;i++)
		{
			for (int t=0;t<tags.length;t++)
				System.out.print(tags[t][i]+"::");
			System.out.println();
		}
	}

	public static void printvec(Vector vec)
	{
		for (int i=0;i<vec.size();i++)
		{
			// Every element must be an OBOStanza, or the cast fails.
			System.out.print(((OBOStanza)vec.elementAt(i)).toPrintform()+"\n");
		}
	}

	public static void printvecvec(Vector vec)
	{
		for(int i=0;i<vec.size();i++)
		{
			printvec((Vector)vec.elementAt(i));
			// "<" marks the end of each inner vector's output.
			System.out.println("<");
		}
	}

	public static void main(String[] args)
	{
		if (args.length==1) printArray(tokeniseString(Utility.getFileContent(new File(args[0]))));
		else System.out.println("usage: java Utility <obo-file>");
	}
}
