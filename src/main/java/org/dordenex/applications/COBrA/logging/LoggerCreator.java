/*
 * Configures one shared named logger. The public create methods set its level and, for the XML and
 * text forms, open a file handler with the matching formatter and attach it. The static fields
 * hold the last handler and formatter made, and getLogger looks up the same logger by name.
 */
package org.dordenex.applications.COBrA.logging;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.XMLFormatter;

public class LoggerCreator
{
  protected static Logger logger;
  protected static Handler fileHandler;
  protected static Formatter formatter;

  public static void createXMLLogger(String filename, Level lvl) throws IOException
  {
    createLogger(filename, lvl);
    formatter = new XMLFormatter();
    fileHandler.setFormatter(formatter);
    // Each call adds another handler, so calling a create method twice writes records to both
    // files.
    logger.addHandler(fileHandler);
  }

  public static void createTextLogger(String filename, Level lvl) throws IOException
  {
    createLogger(filename, lvl);
    formatter = new SimpleFormatter();
    fileHandler.setFormatter(formatter);
    logger.addHandler(fileHandler);
  }

  public static void createNullLogger()
  {
    createLogger(Level.OFF);
  }

  protected static void createLogger(String filename, Level lvl) throws IOException
  {
    createLogger(lvl);
    fileHandler = new FileHandler(filename);
  }

  protected static void createLogger(Level lvl)
  {
    logger = Logger.getLogger("org.dordenex.applications.COBrA.Logger");
    logger.setLevel(lvl);
  }

  public static Logger getLogger()
  {
    return Logger.getLogger("org.dordenex.applications.COBrA.Logger");
  }

}
