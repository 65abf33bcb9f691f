package org.dordenex.applications.COBrA.messages;

import java.util.Vector;

/**
  * This class stores and retrieves collections of COBrA Message Objects.
  */
public class MessageVector {
   /**
    * Messages stay in the order they were added, so the last element is the most recently added
    * one.
    */
   Vector messages;       // backing vector where messages are stored

   /** empty constructor **/
   public MessageVector(){
      messages = new Vector();
   }

   /** add a message object to this vector **/
   public void addMessage(Message m){
      messages.add(m);
   }

   /** return a Vector of Message objects **/
   public Vector getMessages(){
      // Returns the backing vector itself, so changes made through it also change this
      // MessageVector.
      return messages;
   }
   
   /** return the latest Message contained in this vector **/
   public Message getLastMessage(){
      // On an empty vector lastElement throws NoSuchElementException rather than returning null.
      return (Message) messages.lastElement();
   }

   /** return the latest Message contained in this vector of the given type **/
   public Message getLastMessage(int type){
      // This also throws when no message of this type exists, because the filtered copy is then
      // empty.
      MessageVector temp = getMessages(type);
      return temp.getLastMessage();
   }

   /** return a MessageVector of Message objects of the given type **/
   public MessageVector getMessages(int type){
      // The result shares the same Message objects and keeps their original order.
      MessageVector retVal = new MessageVector();
      for(int i=0; i<messages.size(); i++){
         if( ((Message) messages.get(i)).getType() == type )
            retVal.addMessage((Message) messages.get(i));         
      }
      return retVal;
   }

   /** return the number of messages contained in this vector **/
   public int size(){
      return messages.size();
   }

   /** return the number of messages contained in this vector of the given type **/
   public int size(int type){
      int total=0;
      for(int i=0; i<messages.size(); i++){
         if(( (Message) messages.get(i)).getType() == type)
            total++;
      }
      return total;
   }

   /** return a String representation of this Message Vector **/
   public String toString(){
      String retVal="";

      for(int i=0; i<messages.size(); i++){
         // Each Message string already ends with a newline, so this leaves a blank line between
         // entries.
         retVal += ((Message) messages.get(i)).toString() + "\n";
      }
      return retVal;
   }

   /** return a XML (string) representation of This MessageVector **/
   public String toXML(){
      String retVal = "<MESSAGELIST>\n";

      for(int i=0; i<messages.size(); i++){
         retVal += ((Message) messages.get(i)).toXML() + "\n";
      }

      retVal += "</MESSAGELIST>";
      return retVal;
   }

}
