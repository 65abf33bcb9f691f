package org.dordenex.applications.COBrA.messages;

import java.util.Date;

/**
  * This class represents COBrA's Message Objects.  Each Message
  * consists of text to be shown to the user, a date-stamp
  * which describes when the Message occured, and a flag indicating
  * the importance of the message.
  */
public class Message {
    /** constant for low priority (verbose) messages **/
    public static final int VERBOSE_MESSAGE = 0;

    /** constant for warning messages **/
    public static final int WARNING_MESSAGE = 1;

    /** constant for error messages **/
    public static final int ERROR_MESSAGE = 2;

    /**
     * Set once in the constructor to the time the message was built; no setter changes it
     * afterwards.
     */
    protected Date date;	   // the date this message was created
    protected String text;	   // the text of the message
    /**
     * Expected to be one of the three constants above; toString and toXML add no type label for
     * any other value.
     */
    protected int type;		   // the type of message (flag)

    /** Create a new message **/
    public Message(String text, int type){
        date = new Date();
        this.text = text;
        this.type = type;
    }

    /** Get the date of this message creation **/
    public Date getDate(){
        return date;
    }

    /** Get the text of this message **/
    public String getText(){
        return text;
    }
    
    /** Get the type of this message **/
    public int getType(){
        return type;
    }
    
    /** Output this message as a string **/
    public String toString(){
        // Example layout: the date, two spaces, "ERROR", two spaces, the text, then a newline.
        String retVal = date.toString() + "  ";

        switch(type){
            case VERBOSE_MESSAGE:
                retVal += "VERBOSE  ";
                break;
            case WARNING_MESSAGE:
                retVal += "WARNING  ";
                break;
            case ERROR_MESSAGE:
                retVal += "ERROR  ";
                break;
        }

        retVal += text + "\n";

        return retVal;
    }

    /** Output this message as XML **/
    public String toXML(){
        String retVal = "<MESSAGE>\n\t<DATE>" + date.toString() + "</DATE>\n\t<TYPE>";
        switch(type){
            case VERBOSE_MESSAGE:
                retVal += "VERBOSE";
                break;
            case WARNING_MESSAGE:
                retVal += "WARNING";
                break;
            case ERROR_MESSAGE:
                retVal += "ERROR";
                break;
        }
        // The text is placed between the TEXT tags exactly as given.
        retVal += "</TYPE>\n\t<TEXT>" + text + "</TEXT>\n</MESSAGE>";
        return retVal;   
    }
}
