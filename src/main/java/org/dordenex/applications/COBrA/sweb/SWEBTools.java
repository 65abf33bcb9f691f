package org.dordenex.applications.COBrA.sweb;

import com.hp.hpl.jena.rdf.model.Model;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoTerm;

/**
 * Abstract class which provides methods and data structures required
 * for converting the existing XSpan/GO ontolgy to a SWEB-Based
 * mechanism.
 *
 * Specific implementations must be made depending on the type of
 * RDF involved.
 */

public abstract class SWEBTools {

   /**
    * Candidate values for swebModelType.
    */
   public static int GO_RDF = 1;		// flag when using Go's default RDF format
   public static int XSPAN_RDFS = 2;		// Flag when using XSPAN Specific RDFS
   public static int XSPAN_OWL = 3;		// Flag when using an XSPAN Specific OWL format

   /** Data member to represent the format of the internal Jena Model **/
   public int swebModelType;

   /**
    * This is null until setProgressBar is called, so subclasses that update it must allow for it
    * being unset.
    */
   protected JProgressBar progressBar;

   /** return the model type
    * @return the model type **/
   public int getModelType(){
      // This stays 0, which matches none of the flags, until setModelType is called.
      return swebModelType;
   }
   
   /** set the model type
    * @param swebModelType the domain modelType **/
   public void setModelType(int swebModelType){
      // No check is made that the value is one of the flags above.
      this.swebModelType = swebModelType;
   }


   /** method to set this progressbar
    * @param progressBar the progress bar to control **/
   public void setProgressBar(JProgressBar progressBar){
      this.progressBar = progressBar;
   }

   /** abstract method to create a go ontology given a parameter Jena model 
    * @param model a Jena RDF Model
    * @return a GO Ontology from the Model **/
   public abstract GoOntology createOntology(Model model);

   /** abstract method to create a Jena model from a GO Term
    * @param term a GO Term
    * @return a Model of the GO Term. **/
   public abstract Model createModel(GoTerm term);

   /** abstract method to compare two jena Models
    * @param modelA the first model to compare
    * @param modelB the second model to compare
    */
   public abstract void compareModels(Model modelA, Model modelB);


   /** Abstract method to show messages */
   public abstract void showMessage();

}
