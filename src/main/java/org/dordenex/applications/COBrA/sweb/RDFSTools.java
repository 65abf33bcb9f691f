package org.dordenex.applications.COBrA.sweb;

import com.hp.hpl.jena.rdf.model.InfModel;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.reasoner.ValidityReport;
import com.hp.hpl.jena.reasoner.rulesys.GenericRuleReasoner;
import com.hp.hpl.jena.reasoner.rulesys.Rule;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoDbxref;
import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipVector;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.exceptions.InvalidParameterException;
import org.dordenex.applications.COBrA.io.GoXMLReader;
import org.dordenex.applications.COBrA.io.Namespace;
import org.dordenex.applications.COBrA.messages.Message;
import org.dordenex.applications.COBrA.messages.MessageVector;
import org.dordenex.applications.COBrA.util.HTMLPanel;

/**
 * Validation, comparison, merging and rule inference of GO ontologies
 * through RDFS models and the Jena inference engines.
 */

public class RDFSTools extends SWEBTools{
    
    int swebModelType;
    /** namespace of RDF properties. */
    public Namespace namespace;
    /** Data structure to translate GO relationship types. */
    protected HashMap relationshipTypes;
    /** Inverse of relationshipTypes, used when generating RDF. */
    protected HashMap relationshipTypesForRDFGen;    
    /** Message store */
    MessageVector messages;
    /** May be populated or not. */
    protected HashMap goTermMap;
    /** Progress bar updated while models are built and read;
     *  may be null. */
    JProgressBar progressBar;    
    /** Holds messages in html */
    String message;
    /** Where messages will be written to*/
    String outputFile = "analysis.html";
    /** The start of every report, set again once showMessage has written one */
    static final String REPORT_HEADER = "<html><title>Analysis of RDFS Models</title>\n <h3>Analysis of RDFS Models </h3>\n<body>\n";
    /** Whether the last report was written to outputFile */
    private boolean reportWritten;

    public RDFSTools(HashMap relationshipTypes){
        setModelType(SWEBTools.XSPAN_RDFS);
        namespace = new Namespace(Namespace.RDFS_ED);
        messages = new MessageVector();        
        addLine(relationshipTypes.toString());
        this.relationshipTypes = relationshipTypes;        
        progressBar = null;        
        message = REPORT_HEADER;
        /** invert the relationship type hash table
         *  Although profligate, creating a second structure
         *  reduces effort in lookups */
        HashMap rt = new HashMap();
        // If two relationship types map to the same value, only one of their keys survives in the
        // inverted table.
        for (Object key : relationshipTypes.keySet()) {
            String new_key = (String)key;
            rt.put(relationshipTypes.get(key),new_key);
        }       
        relationshipTypesForRDFGen = rt;
    }    
    // Send a line of text to the output string
    public void addLine(String line){
        // The report text grows until showMessage writes it and starts a new report. The first
        // file written also holds the relationship table added by the constructor.
        message = message + line + "<br>\n";
    }        
    // Send a line of text to the output string, without <br>    
    public void addLineNoBR(String line){
        message = message + line + "\n";
    }    
    /** Sets the progress bar to which calls to update
     *  progress shall be made. */
    public void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }    
    /** Validates the ontology as an RDFS model and shows the analysis as html. */
    public void validateRDFS(GoOntology go){
        // Returns with no report for a null ontology, a missing root or a childless root;
        // createModel returns null for a childless root.
        if(go == null) return;
        if( (go.getRootTerm() == null) ||
            (go.getRootTerm().getChildren().size() == 0)) return;
        
        Model mod = null;
        InfModel infmod = null;
        Model originalModel = createModel(go.getRootTerm());        
        Model fullModel = originalModel;
        
        URL namespaceDoc = null;        
        try {
            // The schema is fetched over the network on every call. If it cannot be read,
            // validation runs on the ontology's own model only.
            namespaceDoc = new URL("http://www.dordenex.org/obo.rdfs");
            GoXMLReader gx = new GoXMLReader(namespaceDoc.openConnection());               
            mod = gx.readRDF();            
           
        }catch(IOException e){
            addLine("Unable to open connection to " + namespace.DEFAULT_NS);
        }         
         // analyze the model
        if (mod != null) {
          // The union gives the RDFS reasoner the schema's class and property declarations along
          // with the ontology statements.
          fullModel = mod.union(originalModel);  
          addLine("Base model has size: " + fullModel.size() );
          addLine("Base model includes the XSPAN RDFS ontology ");          
          infmod = ModelFactory.createRDFSModel(fullModel) ;
        } else {
          addLine("Base model has size: " + originalModel.size() );
          addLine("Base model excludes the XSPAN RDFS ontology, so validation is limited");          
          infmod = ModelFactory.createRDFSModel(originalModel) ;
        }
        addLine("Inferred model has size: " + infmod.size()) ;     

        // check the model for datatype validity
        ValidityReport report = infmod.validate();
        addLine("<p><b>Calling Jena RDFS validation</b> - checking datatypes only");
        if (report.isValid()) {
            addLine("RDFS model is valid");
        } else {
            addLine("<b>RDFS model is NOT valid</b>");
        }
        // Reports are listed whether or not the model is valid, so warnings also appear for a
        // valid model.
        Iterator i = report.getReports();
        if (i.hasNext()) {
            addLineNoBR("Reports:\n<ul>");
            while (i.hasNext()) {
                addLineNoBR("<li>" + i.next());
            }
            addLine("</ul>");
        }
        
        // Analyze subClassOf relations
        // This could be done with a rule
        addLine("<p><b>Analysis of subClassOf Relationships</b>");
        if (checkSubClass(fullModel,infmod)) {
            addLine("No equivalent classes detected in the ontology");     
        } 
        // Analyze part_of relations, using a transitivity rule
        // to find out which parts are equivalent
        GenericRuleReasoner reasoner = new GenericRuleReasoner(Rule.parseRules("[rule1:(?a http://www.dordenex.org/obo.rdfs#part_of ?b) (?b http://www.dordenex.org/obo.rdfs#part_of ?c) -> (?a http://www.dordenex.org/obo.rdfs#part_of ?c)]")) ;
        // Built over fullModel without the RDFS inferences, so only part_of statements feed this
        // rule.
        InfModel part_of_inf = ModelFactory.createInfModel(reasoner, fullModel);
        addLine("<p><b>Analysis of part_of Relationships</b>");
        if (checkPart_of(fullModel,part_of_inf)) {
            addLine("No equivalent parts detected in the ontology");     
        }
 
        // check the structure of the graph for cycles
        addLine("<p><b>Analysis of Graph Structure</b>");
        Stack s = new Stack();
        Vector v = new Vector();
        // The walk starts from a relationship wrapping the root with a placeholder type, so the
        // root sits on the stack like any other term.
        if (checkChildren(s,new GoRelationship(go.getRootTerm(),new GoRelationshipType(null,null,"")),v)) {
            addLine("No cycles detected in the graph");            
        } else {
           addLineNoBR("Graph contains a cycle at:\n<ul>");
           for (int j=0;j<v.size();j++) {
               addLineNoBR("<li> " + 
                                     ((GoRelationship)v.elementAt(j)).toString() 
                                     + " " +((GoRelationship)v.elementAt(j)).getRelative().getIdPrefix() 
                                     + ":" +((GoRelationship)v.elementAt(j)).getRelative().getId());
           }
           addLine("</ul>");
        }
        addLine("\n</html>");
        showMessage();        
    }
    /** Check to see if a model expresses part-of relations between classes in both directions */
    public boolean checkPart_of(Model fullModel, Model infModel) {

        Vector synSets = new Vector();     
        /* check for equivalent classes in model  */
        StmtIterator iter = 
            (fullModel.listStatements(new SimpleSelector(null, ResourceFactory.createProperty("http://www.dordenex.org/obo.rdfs#part_of"), (RDFNode) null) {
                 public boolean selects(Statement s)
                 {return (s.getObject() instanceof Resource);}
                 }));
        // Returns true only when no asserted part_of statement has its reverse among the inferred
        // statements. The break below reports each asserted statement at most once.
        boolean isEquivalent = true;
        
        while (iter.hasNext()) {
            Statement mainStmt = iter.nextStatement();
            Resource mainSubject = mainStmt.getSubject();
            Resource mainObject = (Resource) mainStmt.getObject();
            /* If the pairs of resources (subject and object) occur 
             * left/right and right/left, they are equivalent parts */
            StmtIterator innerIter = 
                (infModel.listStatements(new SimpleSelector( mainObject,ResourceFactory.createProperty("http://www.dordenex.org/obo.rdfs#part_of"), mainSubject)));
            while (innerIter.hasNext()) {
                Statement inferredStmt = innerIter.nextStatement();
                Resource infSub = inferredStmt.getSubject();
                Resource infObj = (Resource)inferredStmt.getObject();
                if ( (mainSubject.getLocalName().equals(infObj.getLocalName())) && (mainSubject.getNameSpace().equals(infObj.getNameSpace()))
                     && (mainObject.getLocalName().equals(infSub.getLocalName())) && (mainObject.getNameSpace().equals(infSub.getNameSpace()))        )
                     {
                    addLine("Class " + mainSubject.getLocalName().toString() + " is equivalent to class "
                                     + mainObject.getLocalName().toString() + " [" 
                                     + mainObject.getLocalName().toString() + " may be a sub-part of itself]");
                     if (isEquivalent) {isEquivalent = false;}
                     break;
                }
            }            
        }
        return isEquivalent;
    }    
    /** Check to see if a model expresses subClass relations between classes in both directions */
    public boolean checkSubClass(Model fullModel, Model infModel) {

        Vector synSets = new Vector();     
        /* check for equivalent classes in model  */
        StmtIterator iter = 
            (fullModel.listStatements(new SimpleSelector(null, RDFS.subClassOf, (RDFNode) null) {
                 public boolean selects(Statement s)
                 {return (s.getObject() instanceof Resource);}
                 }));
        // Returns true only when no asserted subClassOf statement has its reverse in the inferred
        // model. RDFS makes subClassOf transitive, so A subClassOf B, B subClassOf C, C subClassOf
        // A yields B subClassOf A, and A is reported equivalent to B. An asserted A subClassOf A
        // is always reported.
        boolean isEquivalent = true;
        
        while (iter.hasNext()) {
            Statement mainStmt = iter.nextStatement();
            Resource mainSubject = mainStmt.getSubject();
            Resource mainObject = (Resource) mainStmt.getObject();
            /* If the pairs of resources (subject and object) occur 
             * left/right and right/left, they are equivalent classes */
            StmtIterator innerIter = 
                (infModel.listStatements(new SimpleSelector( mainObject,RDFS.subClassOf, mainSubject)));
            while (innerIter.hasNext()) {
                Statement inferredStmt = innerIter.nextStatement();
                Resource infSub = inferredStmt.getSubject();
                Resource infObj = (Resource)inferredStmt.getObject();
                if ( (mainSubject.getLocalName().equals(infObj.getLocalName())) && (mainSubject.getNameSpace().equals(infObj.getNameSpace()))
                     && (mainObject.getLocalName().equals(infSub.getLocalName())) && (mainObject.getNameSpace().equals(infSub.getNameSpace()))        )
                     {
                    addLine("Class " + mainSubject.getLocalName().toString() + " is equivalent to class "
                                     + mainObject.getLocalName().toString() + " [" 
                                     + mainObject.getLocalName().toString() + " may be a subclass of itself]");
                     if (isEquivalent) {isEquivalent = false;}
                     break;
                }
            }            
        }
        return isEquivalent;
    }     
    /** Checks a GoRelationship for cycles by searching the
     *  children for an occurrence of the parent term. Problem GoRelationships are collected in v. */
    protected boolean checkChildren(java.util.Stack parents, GoRelationship rel, java.util.Vector v){
        GoRelationshipVector children;
        GoRelationship child;
        boolean continueCheck = true;

        // Stack.search returns -1 when rel is not on the current path. Equality is
        // GoRelationship.equals, so a cycle is found when an equal relationship recurs below
        // itself.
        int search = parents.search(rel);
        
        /* rel is a parent*/
        if(search  != -1){ 
            // A repeated relationship is recorded once in v and not descended into, which keeps
            // the walk finite on a cyclic graph.
            continueCheck = false;

            /* check for duplicates before adding*/
              boolean isNew = true;
               for (int i=0; i < v.size(); i++) {
                   if ( ((GoRelationship)v.elementAt(i)).equals(rel) ) {
                         isNew = false;
                         break;
               }
            }
            if(isNew) { v.addElement(rel);}
            return continueCheck;

        }

        // The stack holds the path from the root down to rel. It is popped after the children so
        // that siblings never count as each other's ancestors.
        parents.push(rel);

        children = rel.getRelative().getChildren();
        // All children are checked even after a cycle is found, so every cycle lands in v. A term
        // reachable by several paths is checked once per path.
        for(int i = 0; i < children.size(); i++){
            child = children.getRelationship(i);

            if(! checkChildren(parents, child, v)){
                continueCheck = false;
            }
        }
        parents.pop();

        return continueCheck;
    }
    /** Opens an HTML window with viewer */
    public void showMessage() {
        // The panel is given the file name, so the file is written before the panel opens.
        writeFile(message);
        message = REPORT_HEADER;
        if (reportWritten) {
            HTMLPanel html = new HTMLPanel(outputFile,false); 
        }
    }            
    /** Compares the RDFS models of two ontologies and shows the result as html. */
    public void compare(GoOntology go1, GoOntology go2) {
        if(go1 == null) return;
        if( (go1.getRootTerm() == null)) return;
        if(go2 == null) return;
        if( (go2.getRootTerm() == null)) return;
        // Each guard returns silently. createModel returns null for a root without children, so
        // both roots must have children.
        if( (go1.getRootTerm().getChildren().size() == 0) ||
            (go2.getRootTerm().getChildren().size() == 0)) return;
        Model model1 = createModel(go1.getRootTerm());        
        Model model2 = createModel(go2.getRootTerm());

        compareModels(model1,model2);
        addLine("\n</html>");
        showMessage();        
    }

    /** Merges two ontologies through the union of their RDFS models. */
    public GoOntology merge(GoOntology go1, GoOntology go2) {
        if(go1 == null) return null;
        if( (go1.getRootTerm() == null) ) return null;
        if(go2 == null) return null;
        if( (go2.getRootTerm() == null) ) return null;
        // Changes the roots of both ontologies in place before the models are built.
        makeCommonRoot(go1,go2);
        if (go1.getRootTerm().getChildren().size() == 0) return null;
        // The model names a term by namespace, prefix and id, so terms sharing these become one
        // resource in the union.
        Model merged = createModel(go1.getRootTerm()).union(createModel(go2.getRootTerm()));
        return createOntology(merged);
    }
    /** Applies the given Jena rules to the ontology's model and returns the inferred ontology. */
    public GoOntology infer(GoOntology go, String rules) {
        if(go == null) return null;
        if( (go.getRootTerm() == null) ) return null;
        // Null is returned for a null or empty rule string, as well as for a missing or childless
        // root.
        if((rules == null) || (rules.equals(""))) return null;

        if( (go.getRootTerm().getChildren().size() == 0) ) return null;
        Model mod = createModel(go.getRootTerm());
        GenericRuleReasoner reasoner = new GenericRuleReasoner(Rule.parseRules(rules));
        // createOntology reads the inferred statements along with the asserted ones, so derived
        // relationships become links between terms.
        InfModel result = ModelFactory.createInfModel(reasoner, mod);


        return createOntology(result);
    }
    public void makeCommonRoot(GoOntology parent, GoOntology child){
      // If child's root has no children consider it replaced
      if (child.getRootTerm().getChildren().size() == 0) {
          child.setRootTerm(parent.getRootTerm());
          return;
      }
      GoTerm rootParent = parent.getRootTerm();

      // check for equality
      if (rootParent.getChildren().size() > 0) {
      // With equal roots, both ontologies keep their own root; their models name it alike.
      if (rootParent.equals(child.getRootTerm())) {
          return;
      }
      // The link from the new root to the child's old root uses the type of the parent root's
      // first child relationship.
      GoRelationshipType rt = ((GoRelationship) (rootParent.getChildren().elementAt(0))).getRelationshipType();
      addLine("root relationship:"+rt.toString() );
      GoRelationship relationship = null;
      
      /* create a new root parents and modify the existing ontology */
        parent.setRootTerm((GoTerm)rootParent.clone());
        GoTerm newRootParent = (GoTerm)rootParent.clone();
      
        child.setRootTerm(child.getRootTerm());     

      relationship = new GoRelationship(child.getRootTerm(), rt);
      newRootParent.addChild(relationship);

      relationship = new GoRelationship(newRootParent, rt);
      child.getRootTerm().addParent(relationship);
      child.setRootTerm(newRootParent);
     
      } else {
      // if root has no children return the ontology of the other root
      parent.setRootTerm(child.getRootTerm());
      }
    }
    /** Set up a complete ontology from a model */
    public GoOntology createOntology(Model model){
        // Create an empty GO ontology
        GoOntology go = new GoOntology();      
        // generate a root node to which all orphan nodes child attach
        generateRoot(go);        
        // The generated root is attached before the null check. The passes below read the
        // goTermMap field rather than their map argument, so makeGoTerms must run first.
        if(model == null) return null;
        addLine("RDF model has size: " + model.size() + "\n");
        // populates a map with the GoTerms
        goTermMap = makeGoTerms(model);
        // adds properties and relationships to the GoTerms
        completeGoTerms(model,goTermMap);
        // link the top of the ontology to the root node
        setRootLink(go,goTermMap);
 
        return go;
    }
    
    
    private boolean generateRoot(GoOntology go){
        GoTerm root;
        String name = "root";
        String id = "00:00";

        try {
            root = new GoTerm(name, id);
            // AUTOGEN status keeps createModel from writing this root as a resource and keeps
            // setRootLink from counting it as a root candidate.
            root.setStatus(GoTerm.AUTOGEN);
            go.setRootTerm(root);
        } catch(InvalidParameterException e){
            messages.addMessage(new Message("Error while generating root node: " + e.getMessage(), 2));
            return false;
        }
        
        return true;
    }
    
    public HashMap makeGoTerms(Model model) {
        // The field is replaced here. If a failure below returns null, the field still holds the
        // terms built so far.
        goTermMap = new HashMap();        
        // find all the resources with "rdf:type"
        // makes an iterator over all RDF Statements in
        // the model that match the SimpleSelector
        StmtIterator sIter = (model.listStatements(new SimpleSelector(null, RDF.type, (RDFNode) null) {
          public boolean selects(Statement s)
          {return (s.getObject() instanceof Resource);}
           } ));
          
          /* This loop iterates over all statements in the model to get the type for 
           * every resource that has one
           */
          while (sIter.hasNext()) {
               Statement s = sIter.nextStatement();
               Resource subject = s.getSubject();
               String localName = subject.getLocalName();
               String nameSpace = subject.getNameSpace();
               Resource object = (Resource) s.getObject();
               String objectMod = object.getLocalName();
               String objectProp = object.getNameSpace();
               try {
                   // Resource names are written as prefix, '.', id, so replacing '.' with ':'
                   // rebuilds the term key; a local name "X.12" becomes "X:12".
                   localName = localName.replace('.',':');
                   // A subject with several rdf:type statements keeps only the last one read,
                   // because put replaces the earlier term.
                   GoTerm gt = new GoTerm("", localName);                   
                   gt.setNameSpace(nameSpace);
                   gt.setRDFType(objectMod);
                   gt.setRDFTypeNameSpace(objectProp);
                   // Store the GoTerm in the map
                   goTermMap.put(localName,gt);
               } catch(InvalidParameterException e){
                  messages.addMessage(new Message("Error while generating GoTerms: " + e.getMessage(), 2));

                  return null;
               }
           }
           // find all the resources with "namespace:name" regardless whether they have rdf:type found above
           
           sIter = (model.listStatements(new SimpleSelector(null, null, (RDFNode) null) {
                   // The name predicate is matched by local name only, so a name property in any
                   // namespace qualifies.
                   public boolean selects(Statement s)
                   {return (s.getPredicate().getLocalName().equals(Namespace.NAME) );}
                   }));

           while (sIter.hasNext()) {
               Statement b = sIter.nextStatement();
               // get the localName for the subject
               Resource subject = b.getSubject();
               String localName = subject.getLocalName();
               String nameSpace = subject.getNameSpace();
           
               try {
                   localName = localName.replace('.',':');
                   // Subjects that have a name but no rdf:type become EXTERNAL; subjects already
                   // typed are left as they are.
                   if(! goTermMap.containsKey(localName)) {
                       GoTerm gt = new GoTerm("", localName);
                       gt.setNameSpace(nameSpace);
                       gt.setStatus(GoTerm.EXTERNAL);
                       // Store the GoTerm in the map
                       goTermMap.put(localName,gt);
                   }
               } catch(InvalidParameterException e){
                  messages.addMessage(new Message("Error while generating GoTerms: " + e.getMessage(), 2));

                  return null;
               }
           }
           return goTermMap;
    }
    
   
    // Iteratively adds links to existing goterms
    // The map is not passed because the namespace is needed
    public void completeGoTerms(Model model, HashMap ugoTermMap){
        // A progress bar 80 units wide is used, amount of progress per iteration is
        long np = model.size()/80;// number of statements per tick in bar

        // the literal properties and the relationships first
        iterateOverPropertyOnLiteral(model, namespace.NAME_PROP,np);
        // The name pass runs before the relationship passes, which create EXTERNAL terms for
        // objects not yet in the map. The literal passes after them also fill those new terms.
        iterateOverPropertyOnResource(model, namespace.SUBCLASSOF_PROP,np);
        iterateOverPropertyOnResource(model, namespace.PART_OF_PROP,np);
        iterateOverPropertyOnResource(model, namespace.SUBEVENToF_PROP,np);
        iterateOverPropertyOnResource(model, namespace.LINEAGE_PROP,np);
        iterateOverPropertyOnResource(model, namespace.IS_REFERENCE_PROP,np);
        iterateOverPropertyOnResource(model, namespace.HAS_MAPPING_PROP,np);
        iterateOverPropertyOnLiteral(model, namespace.SYNONYM_PROP, np);
        iterateOverPropertyOnLiteral(model, namespace.DEFINITION_PROP, np);
        iterateOverPropertyOnLiteral(model, namespace.N_ASSOCIATIONS_PROP, np);
        iterateOverPropertyOnLiteral(model, namespace.ACCESSION_PROP, np);
        iterateOverPropertyOnLiteral(model, Namespace.CREATOR, np);
        iterateOverPropertyOnLiteral(model, Namespace.DATE, np);
        // now the blank nodes
       iterateOverPropertyOnBlank(model, namespace.DBXREF_PROP, np);
      }

    /** For every statement of the given property, links the subject GoTerm
     *  as a child of the object GoTerm. If the object has no GoTerm yet,
     *  an external GoTerm is created for it.
     *  Stops at the first statement whose object is not a resource.
     */
    public void iterateOverPropertyOnResource(Model model, Property property, long np) {
        String objectMod = "";
        long count = 0;
        StmtIterator sIter;
        Resource r;
        String key = "";
        String propertyLocalName;
        // Handle resources by introducing the edge between the terms
        propertyLocalName=Namespace.getGORelation(property.getLocalName());
        if (propertyLocalName == null) { return;}
        sIter = (model.listStatements(new SimpleSelector(null, property, (RDFNode) null)));
        while (sIter.hasNext()) {            
            Statement b = sIter.nextStatement();                     
    
            // get the localName for the subject
            Resource subject = b.getSubject();
            key = subject.getLocalName().replace('.',':');

            RDFNode object = b.getObject();
            if(object instanceof Resource){
                // get the localName for the object
                objectMod = ( (Resource) object).getLocalName().replace('.',':');
            }else{
                // A literal object ends the whole pass, so later statements of this property are
                // not linked.
                return;
            }

            // Statements whose subject is not a known term are ignored.
            if(goTermMap.containsKey(key)){
                
                GoTerm term;
                GoTerm parentTerm;
                GoRelationship relationship;
                
                if(goTermMap.containsKey(objectMod)){
                    term = (GoTerm) goTermMap.get(key);
                    parentTerm = (GoTerm) goTermMap.get(objectMod);
                    /* since the subject has objectMod, objectMod must be a parent of key */
                    GoRelationshipType rt = (GoRelationshipType) relationshipTypes.get(propertyLocalName);
                    // The subject is the child and the object the parent. The link is stored on
                    // both terms with the same type.
                    relationship = new GoRelationship(term, rt);
                    parentTerm.addChild(relationship);
                    /* add the matching relationship from the child to its parent */
                    relationship = new GoRelationship(parentTerm, rt);
                    term.addParent(relationship);
                }else{                    
                    // if the entry is not set, it's because the term doesn't exist
                    // Create an external term, mark as external and save it 
                    try{                        
                        term = (GoTerm) goTermMap.get(key);
                        String pre = ((Resource)object).getNameSpace();
                        parentTerm = new GoTerm("",objectMod);
                        parentTerm.setStatus(GoTerm.EXTERNAL);
                        parentTerm.setNameSpace(pre);
                        // Storing the new external term lets later statements that point at the
                        // same object reuse it.
                        goTermMap.put(objectMod,parentTerm);
                        GoRelationshipType rt = (GoRelationshipType) relationshipTypes.get(propertyLocalName);
                        relationship = new GoRelationship(term,rt);
                        parentTerm.addChild(relationship);
                        relationship = new GoRelationship(parentTerm, rt);
                        term.addParent(relationship);
                    } catch(InvalidParameterException e){
                       messages.addMessage(new Message("Error while generating GoTerms: " + e.getMessage(), 2));

                       // A failure ends the pass for this property.
                       return;
                    }                    
                }
            }
        }
    }
    /** Iterate over a property for which values are literals (as opposed to blank or resource) */
    public void iterateOverPropertyOnLiteral(Model model, Property property, long np) {
        String objectMod = "";
        String objectProp = "";
        long count = 0;
        Resource r;
        String key;
        String propertyLocalName;

        propertyLocalName = property.getLocalName();
        SimpleSelector sel = new SimpleSelector(null, property, (RDFNode) null);
        StmtIterator sIter = model.listStatements(sel);
        while (sIter.hasNext()) {
            Statement b = sIter.nextStatement();
            // np is model size divided by 80, and a tick comes every np+1 statements. With 400
            // statements np is 5, so the bar moves once per 6 statements; below 80 statements np
            // is 0 and every statement ticks.
            if (count == np) {
                count = 0;
                if (progressBar != null) {
                    progressBar.setValue(progressBar.getValue() + 1);                        }
            } else {
                ++count;
            }
          // get the localName for the subject
          
          Resource subject = b.getSubject();
          key = subject.getLocalName().replace('.',':');
          RDFNode object = b.getObject();          
            if (goTermMap.containsKey(key)) {
                GoTerm term;
                term = (GoTerm) goTermMap.get(key);

                // The first five properties are told apart by local name; creator and date are
                // compared with the whole property.
                if (propertyLocalName.equals(Namespace.NAME)) {
                    term.setName(object.toString());
                } else {
                    if (propertyLocalName.equals(Namespace.SYNONYM)) {
                        term.addSynonym(object.toString());
                    } else {
                        if (propertyLocalName.equals(Namespace.DEFINITION)) {                            
                            term.setDefinition(object.toString());
                        } else {
                        if (propertyLocalName.equals(Namespace.N_ASSOCIATIONS)) {                                
                            term.setN_Associations(object.toString());
                        } else {                                
                            if (propertyLocalName.equals(Namespace.ACCESSION)) {
                                term.setAccession(object.toString());
                            } else {
                                if (property.equals(Namespace.CREATOR)) {
                                    term.setCreator(object.toString());
                                } else {
                                    if (property.equals(Namespace.DATE)) {
                                        term.setDate(object.toString());
                                    }
                                }
                            }
                        }
                    }                
                    }                
                }
            } 
        }

    }
    /** Iterate over a property for which values are blank  */
    public void iterateOverPropertyOnBlank(Model model, Property property, long np) {
        String objectMod = "";
        String objectProp = "";
        long count = 0;
        Resource r;
        String key;
        String propertyLocalName;

        propertyLocalName = property.getLocalName();
        SimpleSelector sel = new SimpleSelector(null, property, (RDFNode) null);
        StmtIterator sIter = model.listStatements(sel);
        while (sIter.hasNext()) {
            
            Statement b = sIter.nextStatement();
            if (count == np) {
                count = 0;
                if (progressBar != null) {
                    progressBar.setValue(progressBar.getValue() + 1);                        }
            } else {
                ++count;
            }

          // get the localName for the subject
          
          Resource subject = b.getSubject();
          key = subject.getLocalName().replace('.',':');         
          
          RDFNode object = b.getObject(); 
          if (goTermMap.containsKey(key)) {
              GoTerm term;                
              if (object instanceof Resource) {
                term = (GoTerm) goTermMap.get(key);                
                Resource objR = (Resource) object;

                if (propertyLocalName.equals(Namespace.DBXREF)) {
                    // Look in the dbXRef object for the DATABASE_SYMBOL property
                    Statement st1 = objR.getProperty(namespace.DATABASE_SYMBOL_PROP);
                    // Look in the dbXRef object for the REFERENCE property
                    Statement st2 = objR.getProperty(namespace.REFERENCE_PROP);
                    // first check for both existence
                    if ( (st1 != null) && (st2 != null)) {
                        // A dbxref is added only when both symbol and reference are present. If
                        // either has several values, Jena's getProperty returns an arbitrary one.
                        String databaseSymbol = st1.getObject().toString();
                        String dbCrossReference = st2.getObject().toString();
                        term.addDbxref(new GoDbxref(databaseSymbol,
                                                          dbCrossReference));
                    }
                }
            }
            }
        }  
    }    
    /** Resolves dangling relationships, must call after all GoTerms are built. */    
    public void setRootLink(GoOntology go, HashMap terms){
        int numRoots = 0;
        GoTerm root;
        GoRelationshipType rt = null;
        GoRelationship relationship = null;
        GoTerm rootCandidate =null;

        // Terms hung under the generated root are linked with the type stored under "%".
        rt = (GoRelationshipType) relationshipTypes.get("%");
        

        root = go.getRootTerm();

        Collection collection = terms.values();
        Iterator i = collection.iterator();       

        // A root candidate is a default term without parents.
        // If there is exactly one, it becomes the root of the ontology;
        // if there are several, they are all linked to the generated root.
        while(i.hasNext() && (numRoots < 2) ){
            // The scan stops at the second candidate, so numRoots ends as 0, 1 or 2. Candidates
            // must be DEFAULT, which excludes EXTERNAL terms and the generated root.
            GoTerm candidate = (GoTerm) i.next();
            if( (candidate.getStatus() == GoTerm.DEFAULT) && 
                (candidate.getParents().size() == 0) )
                { numRoots++; rootCandidate = candidate; }
        }
        // a) don't set root if there is none, b) don't set the root if there is more than one
        if (numRoots == 0) {
              null_link:
                    {
                  // With no candidate, the generated root stays in place with no children.
                  messages.addMessage(new Message("The ontology contains no root term.", 1));
                  
                      break null_link;
                  }
              }
         else if (numRoots == 1) {

            // A single candidate replaces the generated root.
            go.setRootTerm(rootCandidate);
            messages.addMessage(new Message("Setting root: " + rootCandidate.toString() + ".", 1));
            System.out.print("setting root: " + rootCandidate.toString() + "\n");
        } else {
            if (numRoots > 1) 
              {messages.addMessage(new Message("The ontology contains multiple root terms - now linked to 'root'.", 1));                  
              }

            Collection terms1 = terms.values();
            Iterator i1 = terms1.iterator();
            while( i1.hasNext() ) {
                GoTerm term = (GoTerm) i1.next();
                /* find all default terms without parents */
                if((term.getStatus() == GoTerm.DEFAULT) &&
                   (( numRoots == 0 ) || (term.getParents().size() == 0))  ){
                    
                    // Every DEFAULT term without parents is hung under the generated root and
                    // linked in both directions.
                    relationship = new GoRelationship(root, rt);                    
                    term.addParent(relationship);
                    /* add the term as a child of the root */
                    relationship = new GoRelationship(term, rt);                    
                    root.addChild(relationship);
                    
                    System.out.print("No parent for: " + term.toString() + "\n");
                    
                }
            }
        }
    }    
    /** compares the contents of two models */
    public void compareModels (Model left, Model right){ 
        addLine("Comparing left and right RDFS models");
        addLine("Left model contains " + left.size() + " statements");
        addLine("Right model contains " + right.size() + " statements");

        // When the models share no statement, nothing beyond this line is reported.
        if (left.containsAny(right)) {
            addLine("RDFS models contain statements in common");
        // Jena's isomorphism test matches blank nodes by structure, so models that differ only in
        // blank node identity count as isomorphic.
        if (left.isIsomorphicWith(right)) {
            addLine("RDFS models are isomorphic");
        } else {
            addLine("RDFS models are NOT isomorphic");

            // compare the two models - output the statements that are in
            // left but not right and vice-versa
            Model diff = left.difference(right);
            Property p = null;
            StmtIterator sdi = 
                (diff.listStatements(new SimpleSelector(null, null, (RDFNode) null) {
                     // Statements whose subject is a blank node are left out of the listing, but
                     // diff.size() still counts them, so the count can exceed the lines printed.
                     public boolean selects(Statement s)
                     { if(s.getSubject().isAnon()) {
                         return false;
                         } else {
                         return true;}}}));
            addLine("Left RDFS model contains " 
                            + diff.size() + " more statements than right model (left minus right)");
            while (sdi.hasNext()) {
                Statement s = sdi.nextStatement();
                printFullSPO(s);
            }
            diff = right.difference(left);
            sdi = 
                (diff.listStatements(new SimpleSelector(null, null, (RDFNode) null) {
                     public boolean selects(Statement s)
                     { if(s.getSubject().isAnon()) {
                         return false;
                         } else {
                         return true;}}}));
            addLine("Right RDFS model contains " 
                            + diff.size() + " more statements than left model (right minus left)");
            while (sdi.hasNext()) {
                Statement s = sdi.nextStatement();
                printFullSPO(s);
            }
            
            // These containment lines are reached only for models that share a statement and are
            // not isomorphic.
            if (left.difference(right).size() == 0) {
                if (right.difference(left).size() > 0) {
                    addLine("Right RDFS model contains the left model");
                }
            }
            if (right.difference(left).size() == 0) {
                if (left.difference(right).size() > 0) {
                    addLine("Left RDFS model contains the right model");
                }
            }    
            Model inter = left.intersection(right);
            sdi = 
                (inter.listStatements(new SimpleSelector(null, null, (RDFNode) null) {
                     public boolean selects(Statement s)
                     { if(s.getSubject().isAnon()) {
                         return false;
                         } else {
                         return true;}}}));
            addLine("RDFS models intersect in "
                            + inter.size() + " statements");
        }                
        } else {
            addLine("RDFS models contain NO statements in common");
        }
    }    
    /* Creates an RDF model from a GO ontology by creating
       all its children recursively. The rootTerm paramater is
       the term from which the model is to be created.*/
    public Model createModel(GoTerm rootTerm) {
        Model mod = ModelFactory.createDefaultModel();
        GoRelationshipVector ch = rootTerm.getChildren();
        // Returns null when the root has no children; the public entry points check for this
        // first.
        if (ch.isEmpty()) {
            System.out.println("The ontology " + rootTerm.getName() + "with the id " + rootTerm.getId() + " contains no go terms.");
            return null;
        }
        // This is integer division. Three children give 26 per step (78 in all), and more than 80
        // children give 0, so the bar does not move here.
        int stepSize = 80/ch.size();
        // An AUTOGEN root is not written; its children are added without any link to it.
        if (rootTerm.getStatus()!= GoTerm.AUTOGEN) {
            String sub = rootTerm.getIdPrefix() + "." + rootTerm.getId();
            Resource subjectResource = mod.createResource( rootTerm.getNameSpace() + sub);
            Resource objectResource = mod.createResource(namespace.DEFAULT_NS + rootTerm.getRDFType());
            subjectResource.addProperty(RDF.type, objectResource);
            subjectResource.addProperty(
               namespace.NAME_PROP, rootTerm.getName());
       /** 
        * Call the addMoreStatements method to add more
        * statements that are managed by this class.
        */
        addMoreStatements(mod, rootTerm, subjectResource);

        GoRelationshipVector paRt =  rootTerm.getParents();
        for (int i = 0; i < paRt.size(); i++) {
            // A parent link that cannot be written makes the whole model null.
            if ( ! danglingParentCheck(mod, paRt.getRelationship(i), subjectResource)) {
                return null;
            }
        }        
        for (int j = 0; j < ch.size(); j++) {
            if (progressBar!=null){
                progressBar.setValue(progressBar.getValue() + stepSize);
            }
            // A false result only cuts that child's subtree short; the other children are still
            // added.
            addStatement(mod, ch.getRelationship(j), subjectResource);
            
        }        
        } else {
            for (int j = 0; j < ch.size(); j++) {
                if (progressBar!=null){
                    progressBar.setValue(progressBar.getValue() + stepSize);
                }
                // Unlike the three-argument form, this one also writes rdf:type for external
                // terms.
                addStatement(mod, ch.getRelationship(j));

            }
        }
        return mod;
    }

    /** The method called for every relationship of every term with its children */
    private boolean addStatement(Model mod, GoRelationship rel, Resource subjectResource) {       
        
        // A relationship type with no entry in the inverted table gives false. Callers skip that
        // relationship and go on with its siblings.
        if (! relationshipTypesForRDFGen.containsKey(rel.getRelationshipType())) {
            // relationshipType is not in the table, so ignore this relationship
            return false;
        }
        String pro = (String)  relationshipTypesForRDFGen.get(rel.getRelationshipType());
        Property relation = namespace.getRDFSProperty(pro);
        GoTerm o = rel.getRelative();
        String sort = o.getIdPrefix() + "." + o.getId();
        Resource relativeResource = null;
        relativeResource = mod.createResource(o.getNameSpace() + sort);
        // The edge is written before the type check, so every path that reaches a term records its
        // own link. The term's properties and children are written only the first time.
        relativeResource.addProperty(relation, subjectResource);
        // If the relative already has a type it has been added before,
        // so don't attach its properties again
        if (mod.contains(relativeResource, RDF.type)) {
            return true;
        }
        if (o.getStatus() != GoTerm.EXTERNAL) {
                relativeResource.addProperty(RDF.type,
                                   mod.createResource(namespace.DEFAULT_NS + o.getRDFType()));
             }
        /** 
         * Call the addMoreStatements method to add more
         * statements that are managed by this class.
         */
        addMoreStatements(mod, o, relativeResource);

        GoRelationshipVector paRs =  rel.getRelative().getParents();
        for (int i = 0; i < paRs.size(); i++) {
            if ( ! danglingParentCheck(mod, paRs.getRelationship(i), relativeResource)) {
                return false;
            }
        }        
        GoRelationshipVector chRs = rel.getRelative().getChildren();
        if (chRs.isEmpty()) {
            return true;
        }
        for (int j = 0; j < chRs.size(); j++) {
            GoRelationship snu = chRs.getRelationship(j);
	
            addStatement(mod, snu, relativeResource);
        }		
        return true;
        }

        /**
         * Used only for children of the generated root; no link to that root is written.
         */
        private boolean addStatement(Model mod, GoRelationship rel) {
            GoTerm o = rel.getRelative();
            String sort = o.getIdPrefix() + "." + o.getId();
            Resource relativeResource = null;
            relativeResource = mod.createResource(o.getNameSpace() + sort);
            // If these already exist, don't create them
            if (mod.contains(relativeResource, RDF.type)) {
                return true;
                }
            relativeResource.addProperty(RDF.type,
                       mod.createResource(namespace.DEFAULT_NS + o.getRDFType()));
            addMoreStatements(mod, o, relativeResource);
            
            GoRelationshipVector paRel = rel.getRelative().getParents();
            for (int i = 0; i < paRel.size(); i++) {
                if ( ! danglingParentCheck(mod, paRel.getRelationship(i), relativeResource)) {
                    return false;
                }
            }        
            GoRelationshipVector chRL = rel.getRelative().getChildren();
            if (chRL.isEmpty()) {
                return true;
            }
            for (int j = 0; j < chRL.size(); j++) {
                GoRelationship snu = chRL.getRelationship(j);
		addStatement(mod, snu, relativeResource);
            }		
            return true;
            }

    // Links a resource to its parent if that parent is an external term,
    // since external terms are not otherwise written to the model
    private boolean danglingParentCheck(Model mod, GoRelationship relationshipToParent, Resource subjectResource) {
        GoTerm t = relationshipToParent.getRelative();
        if (t.getStatus() != GoTerm.EXTERNAL) {
            return true;
        } else {
            // An external parent with an unmapped relationship type returns false, which callers
            // treat as failure.
            if (! relationshipTypesForRDFGen.containsKey(relationshipToParent.getRelationshipType())) {
            // relationshipType is not in the table
            return false;
            }
            String pro = (String)  relationshipTypesForRDFGen.get(relationshipToParent.getRelationshipType());
            Property relation = namespace.getRDFSProperty(pro);
            String sort = t.getIdPrefix() + "." + t.getId();
            Resource relativeResource = null;
            relativeResource = mod.createResource(t.getNameSpace() + sort);
            // The subject points at the parent, the same child-to-parent direction that
            // addStatement writes.
            subjectResource.addProperty(relation, relativeResource);
            return true;
        }
    }    
    private void addMoreStatements(
        Model mod, GoTerm o, Resource relativeResource) {        
        String oo = o.getName();
        if (oo != "") {
         relativeResource.addProperty(namespace.NAME_PROP, oo);
        }
        String as = o.getN_Associations();
        if (as != "") {
         relativeResource.addProperty(namespace.N_ASSOCIATIONS_PROP, as);
        }
        String df = o.getDefinition();
        if (df != "") {
            relativeResource.addProperty(namespace.DEFINITION_PROP, df);
        }
        String acc = o.getAccession();
        if (acc != "") {
            relativeResource.addProperty(namespace.ACCESSION_PROP, acc);
        }
        String cre = o.getCreator();
        if (cre != "") {
            relativeResource.addProperty(Namespace.CREATOR, cre);
        }
        String dat = o.getDate();
        if (dat != "") {
            relativeResource.addProperty(Namespace.DATE, dat);
        }
        for (int i = 0; i < o.getSynonyms().size(); i++) {
            String syn = o.getSynonyms().getString(i);
            relativeResource.addProperty(namespace.SYNONYM_PROP, syn);
        }
        for (int j = 0; j < o.getDbxRefs().size(); j++) {
            // Create a blank node for a dbxref object, with the database_symbol
            // and reference as properties of the blank node
            String s1 = o.getDbxRefs().getDbxref(j).getDatabaseSymbol();
            String s2 = o.getDbxRefs().getDbxref(j).getDbCrossReference();
            // Each dbxref gets a fresh blank node, so two equal dbxrefs become two nodes and both
            // are read back.
            relativeResource.addProperty(namespace.DBXREF_PROP, 
                                         mod.createResource()
                                         .addProperty(namespace.DATABASE_SYMBOL_PROP, s1) 
                                         .addProperty(namespace.REFERENCE_PROP, s2));
        }

    }
    public void printSPO(Statement a) {
        printSPO(a.getSubject(), a.getPredicate(), a.getObject());
    }    
    public void printFullSPO(Statement a) {
        printFullSPO(a.getSubject(), a.getPredicate(), a.getObject());

    }
    /** print statement to console output */
    public void printSPO(Resource s, Property p, RDFNode o) {
          System.out.print( s.getLocalName());
          System.out.print("\t" + p.getLocalName() + " ");
            if (o instanceof Resource) {
              System.out.print("\t" + ((Resource) o).getLocalName());
            } else {
              System.out.print("\t\"" + o.toString() + "\"");
            }
        System.out.print("\n");
    }
    /** print statement as html */
    public void printFullSPO(Resource s, Property p, RDFNode o) {
        addLine("&lt " + s.toString() + " " + p.toString() + " " + o.toString() + " &gt");
    }    
    public void writeFile(String issues){
        File localfile;
        FileWriter writer = null;
        reportWritten = false;
        try {
            // The report goes to the working directory under outputFile, replacing any earlier
            // report. An IOException is recorded in the messages and the report is not shown.
            localfile = new File(System.getProperty("user.dir"),outputFile);
            writer = new FileWriter(localfile);
            writer.write(issues, 0, issues.length());
            reportWritten = true;
        } catch (IOException e) {
            messages.addMessage(new Message("Error while writing " + outputFile + ": " + e.getMessage(), 2));
            return;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ex) {
                reportWritten = false;
            }
        }
    }     
}
