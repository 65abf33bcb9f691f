/*
 * Shows HTML pages in a frame, either as a help browser with Back and Dismiss buttons and a
 * fallback URL, or as a plain viewer with only Dismiss. Each constructor builds the same scroll
 * pane and button bar. It then calls initDoc, which turns the path into a URL, loads it through
 * displayURL and pushes it onto the history stack. Clicked links are pushed and loaded by
 * Hyperactive, and Back pops the current page and shows the one beneath it. The stack keeps
 * visited URLs with the current page on top.
 */
package org.dordenex.applications.COBrA.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Simple HTML viewer and Help Browser */
public class HTMLPanel extends JFrame {

	private JEditorPane htmlPane;
	JButton button;
  JButton back;
	private URL helpURL;
	
  /**
   * The bottom entry is the first page loaded by initDoc. Back only pops while more than one entry
   * remains, so that first page is never removed.
   */
  protected Stack stack=new Stack();

	/** CONSTRUCTORS */
	public HTMLPanel(String urlPath, boolean isOnLine, String backUpURLPath)
	{
		super("COBrA Help Browser");
		constructBrowser(urlPath, isOnLine, backUpURLPath);
	}

	public HTMLPanel(String urlPath, boolean isOnLine)
	{
		super("COBrA");
		constructViewer(urlPath, isOnLine);
	}

	/** Constructs html browser panel */

	public void constructBrowser(String urlPath, boolean isOnLine, String backUpURLPath)
	{	
      htmlPane = new JEditorPane();
      htmlPane.setEditable(false);
      htmlPane.addHyperlinkListener(new Hyperactive());
      JScrollPane htmlView = new JScrollPane(htmlPane);
      htmlView.setBorder(BorderFactory.createEtchedBorder());
      back = new JButton("Back");
      back.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          // Go back to the previously visited page, if any
          if (stack.size() > 1) {
            // Pop drops the current page, and peek shows the previous one without removing it, so
            // it becomes current. For example, a stack of start, a, b becomes start, a, and page a
            // is displayed.
            stack.pop();
            displayURL((URL) stack.peek());
          }
        }
      });
      button = new JButton("Dismiss");
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          dispose();
        }
      });
      JPanel pText = new JPanel();
      pText.add(button);
      pText.add(back);
      htmlView.setMinimumSize(new Dimension(600, 600));
      htmlView.setPreferredSize(new Dimension(600, 600));
      getContentPane().add(pText, BorderLayout.SOUTH);
      getContentPane().add(htmlView, BorderLayout.CENTER);

      // This must follow the creation of htmlPane, because displayURL writes into that pane.
      initDoc(urlPath, isOnLine, backUpURLPath);
      pack();
      setVisible(true);

            
	}

  /** Constructs html viewer panel */
	
  public void constructViewer(String urlPath, boolean isOnLine)
	{
		htmlPane = new JEditorPane();
		htmlPane.setEditable(false);
		htmlPane.addHyperlinkListener(new Hyperactive());
		JScrollPane htmlView = new JScrollPane(htmlPane);
		htmlView.setBorder(BorderFactory.createEtchedBorder());
   	button = new JButton("Dismiss");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dispose();
			}
		});
		JPanel pText = new JPanel();
		pText.add(button);
		htmlView.setMinimumSize(new Dimension(600, 600));
    htmlView.setPreferredSize(new Dimension(600, 600));
		getContentPane().add(pText, BorderLayout.SOUTH);
    getContentPane().add(htmlView, BorderLayout.CENTER);
		initDoc(urlPath, isOnLine);
		pack();
		setVisible(true);
	}

	/** Initializes URL**/
	private void initDoc(String urlPath, boolean isOnLine, String backUpURLPath)
	{
		try {
			String urlString=urlPath;
			// For offline use the path is resolved against the working directory. With user.dir
			// /home/x, separator / and cobra.html, the URL is file:/home/x/cobra.html.
			if (!isOnLine){
				urlString="file:" + System.getProperty("user.dir") +
					System.getProperty("file.separator") + urlPath;
			}
			helpURL = new URL(urlString);
      URL backUpHelpURL= new URL(backUpURLPath);
			displayURL(helpURL, backUpHelpURL);
      // The push happens after displayURL returns, since that method catches its own IOException
      // and returns normally.
      stack.push(helpURL);
		} catch (Exception e) {
			// If either URL cannot be built, displayURL and the push are skipped. The pane then
			// stays empty and the stack stays empty.
			System.err.println("Couldn't create help URL: " + urlPath);
		}
	}
  
  /** Initializes URL **/
	private void initDoc(String urlPath, boolean isOnLine)
	{
		try {
			String urlString=urlPath;
			if (!isOnLine){
				urlString="file:" + System.getProperty("user.dir") +
					System.getProperty("file.separator") + urlPath;
			}
			helpURL = new URL(urlString);
			displayURL(helpURL);
      stack.push(helpURL);
		} catch (Exception e) {
			System.err.println("Couldn't create help URL: " + urlPath);
		}
	}

  /** Displays URL page in a window**/
	private void displayURL(URL url, URL backUpURL)
	{
		try {
			htmlPane.setPage(url);
		} 
    catch (IOException ioe) {
			System.err.println("Attempted to read a bad URL: " + url);
			// The backup URL is tried only when the primary page throws IOException. If both fail,
			// a message naming both URLs replaces the content.
			try {
      	htmlPane.setPage(backUpURL);
      }
      catch (IOException ioe2) {
        System.err.println("Attempted to read a bad URL: " + backUpURL);
        htmlPane.setText("Could not find " + url.toString() + " or connect to " + backUpURL.toString());
      }
		}
	}
  
  /** Displays URL page in a window**/
	final void displayURL(URL url)
	{
		// Used by the viewer's initDoc and by the Back button. On a read failure the pane shows a
		// short message instead of the page.
		try {
			htmlPane.setPage(url);
		} 
    catch (IOException ioe) {
			System.err.println("Attempted to read a bad URL: " + url);
			htmlPane.setText("Could not find " + url.toString());
		}
	}

  /** Allows user to click hyperlinks to connect to other pages **/
	class Hyperactive implements HyperlinkListener {
	
		public void hyperlinkUpdate(HyperlinkEvent e) {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				JEditorPane pane = (JEditorPane) e.getSource();
				try {
          			// The link is pushed before loading so that Back can later return to the page
          			// it replaces.
          			stack.push(e.getURL());
					pane.setPage(e.getURL());
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

  /* MAIN METHOD */
  
	public static void main(String[] args) {
	    // Opens the viewer on cobra.html in the working directory, and closing the window ends the
	    // JVM.
	    JFrame frame = new HTMLPanel("cobra.html", false);
  		frame.addWindowListener(new WindowAdapter() {
  		public void windowClosing(WindowEvent ev) {
  			System.exit(0);
  		}
    });
    
    frame.pack();
    frame.setVisible(true);
	}
}
