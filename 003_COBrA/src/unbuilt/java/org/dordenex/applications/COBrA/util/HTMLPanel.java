/*
 * Shows HTML help pages in a window, either as a browser with Back and Dismiss buttons or as a
 * viewer with only Dismiss. Each constructor creates the history stack and then builds the window,
 * which loads the first page through initDoc, packs itself and shows itself. Pages are loaded by
 * displayURL or directly by the hyperlink listener. Each page reached through initDoc or a clicked
 * link is pushed onto the shared stack, and the Back action pops that stack to step backward.
 * Dismiss only hides the frame.
 */
package org.dordenex.applications.COBrA.util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HTMLPanel extends JFrame {
   private JEditorPane htmlPane;
   JButton button;
   JButton back;
   private URL helpURL;
   /**
    * History of visited URLs, with the page on show at the top. It must exist before the construct
    * methods run, since initDoc pushes onto it.
    */
   protected Stack stack;

   /**
    * Browser form. backupHelpURL is tried only when the page at helpURL cannot be read.
    */
   public HTMLPanel(String helpURL, boolean entire, String backupHelpURL){
      super("COBrA Help Browser");
      stack = new Stack();
      constructBrowser(helpURL, entire, backupHelpURL);
   }

   public HTMLPanel(String helpURL, boolean entire){
      super("COBrA");
      stack = new Stack();
      constructViewer(helpURL, entire);
   }

   public void constructBrowser(String fileName, boolean entire, String backupHelpURL){
      htmlPane = new JEditorPane();
      htmlPane.setEditable(false);
      htmlPane.addHyperlinkListener(new Hyperactive());
      JScrollPane scroller = new JScrollPane(htmlPane);
      scroller.setBorder(BorderFactory.createEtchedBorder());
      back = new JButton("Back");
      Action backAction = new AbstractAction(){
         public void actionPerformed(ActionEvent evt){
            // the top of the stack is the page being shown; go to the one below it
            URL url = (URL) stack.pop();
            // When a page lies below the current one, that page is shown and stays on the stack as
            // the new top. For example, stack [A, B] becomes [A] and A is shown.
            if(!stack.empty()) url = (URL) stack.peek();
            displayURL(url);
            // When only one page was on the stack, the pop emptied it, so the same page is shown
            // again and pushed back. With [A], the result is [A] again.
            if(stack.empty()) stack.push(url);
         }
      };
      back.addActionListener(backAction);
      button = new JButton("Dismiss");
      Action buttonAction = new AbstractAction() {
         public void actionPerformed(ActionEvent evt){
            setVisible(false);
         }
      };
      button.addActionListener(buttonAction);
      JPanel bPanel = new JPanel();
      bPanel.add(back);
      bPanel.add(button);

      scroller.setMinimumSize(new Dimension(600,600));
      scroller.setPreferredSize(new Dimension(600,600));
      getContentPane().add(bPanel, "South");
      getContentPane().add(scroller, "Center");

      initDoc(fileName, entire, backupHelpURL);
      pack();
      setVisible(true);
   }

   public void constructViewer(String fileName, boolean entire){
      htmlPane = new JEditorPane();
      htmlPane.setEditable(false);
      htmlPane.addHyperlinkListener(new Hyperactive());
      JScrollPane scroller = new JScrollPane(htmlPane);
      scroller.setBorder(BorderFactory.createEtchedBorder());
      button = new JButton("Dismiss");
      Action buttonAction = new AbstractAction() {
         public void actionPerformed(ActionEvent evt){
            setVisible(false);
         }
      };
      button.addActionListener(buttonAction);
      JPanel bPanel = new JPanel();
      bPanel.add(button);

      scroller.setMinimumSize(new Dimension(600,600));
      scroller.setPreferredSize(new Dimension(600,600));
      getContentPane().add(bPanel, "South");
      getContentPane().add(scroller, "Center");
      initDoc(fileName, entire);
      pack();
      setVisible(true);
   }

   private void initDoc(String fileName, boolean entireURL, String backupHelpURL){
      String urlName = fileName;
      try{
         if(!entireURL){
            // A relative name is resolved against the working directory, so with user.dir "/app"
            // and "cobra.html" the URL becomes "file:/app/cobra.html".
            urlName = "file:" + System.getProperty("user.dir") + System.getProperty("file.separator") + fileName;
         }         
         helpURL = new URL(urlName);
         // A missing or malformed backup URL is skipped, so the main URL is still shown and
         // pushed.
         URL backupURL = null;
         try{
            backupURL = new URL(backupHelpURL);
         } catch(Exception e) {
            System.err.println("Couldn't create backup help URL: " + backupHelpURL);
         }
         if(backupURL == null) displayURL(helpURL);
         else displayURL(helpURL, backupURL);
         // The main URL is pushed even when the backup page was the one shown.
         stack.push(helpURL);
      } catch(Exception e) {
         System.err.println("Couldn't create help URL: " + fileName);
      }
      
   }

   private void initDoc(String fileName, boolean entireURL){
      String urlName = fileName;
      try{
         if(!entireURL){
            urlName = "file:" + System.getProperty("user.dir") + System.getProperty("file.separator") + fileName;
         }         
         helpURL = new URL(urlName);
         displayURL(helpURL);
         stack.push(helpURL);
      } catch(Exception e) {
         System.err.println("Couldn't create help URL: " + fileName);
      }
   }

   /**
    * Falls back to backupURL only when reading url throws an IOException. If both fail, the pane
    * shows a plain message naming both URLs.
    */
   private void displayURL(URL url, URL backupURL){
      try{
         htmlPane.setPage(url);
      } catch(IOException ioe) {
         System.err.println("Attempted to read a bad URL: " + url);
         try{
            htmlPane.setPage(backupURL);
         } catch(IOException ioe2) {
            System.err.println("Attempted to read a bad URL: " + backupURL);
            htmlPane.setText("Could not find " + url.toString() + " or connect to " + backupURL.toString());
         }
      }      
   }

   final void displayURL(URL url){
      try{
         htmlPane.setPage(url);
      } catch(IOException ioe){
         System.err.println("Attempted to read a bad URL: " + url);
         htmlPane.setText("Could not find " + url.toString());
      }
   }

   /**
    * Acts only on ACTIVATED events (clicks) and ignores entering and exiting links. The clicked
    * URL is pushed first, then loaded into the pane that raised the event.
    */
   class Hyperactive implements HyperlinkListener {
      public void hyperlinkUpdate(HyperlinkEvent evt){
         if(evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
            JEditorPane pane = (JEditorPane) evt.getSource();
            try {
               stack.push(evt.getURL());
               pane.setPage(evt.getURL());
            } catch (Throwable t) {
               t.printStackTrace();
            }
         }
      }
   }

   /**
    * Opens cobra.html from the working directory in viewer form. Closing the window ends the
    * program, whereas Dismiss only hides it.
    */
   public static void main(String[] args){
      JFrame mainFrame = new HTMLPanel("cobra.html", false);
      mainFrame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent we){
            System.exit(0);
         }
      });
      mainFrame.pack();
      mainFrame.setVisible(true);
   }
}
