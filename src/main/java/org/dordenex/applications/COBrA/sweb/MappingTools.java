package org.dordenex.applications.COBrA.sweb;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipType;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.io.Namespace;
import org.dordenex.applications.COBrA.messages.MessageVector;
import org.dordenex.applications.COBrA.util.UserProfile;

/**
 * Mapping utilities over GoOntology trees: building an ontology from a lexical pair list,
 * structural checks of such a list, reading mapping pairs back from a tree, and growing matches
 * from leaves towards roots. Pairs are String[2] with a source-side id at [0] and a target-side id
 * at [1].
 */
public class MappingTools
{

    int swebModelType;
    public Namespace namespace;
    /**
     * Static and set only by the constructor, so each new instance replaces it for all instances.
     * The static methods that look up types here need one MappingTools built first.
     */
    protected static HashMap relationshipTypes;
    MessageVector messages;
    protected HashMap goTermMap;
    JProgressBar progressBar;
    
    String message;
    /**
     * Codes for the relation between two terms of one side. eql is 0, so a matrix cell never
     * filled reads as eql and is skipped by the scoring.
     */
    int eql= 0;
    int none= 1;
    int sub= 2;
    int spr= 3;
    public MappingTools( HashMap relationshipTypes )
    {
        namespace= new Namespace( Namespace.OWL_ED );
        messages= new MessageVector();
        addLine( relationshipTypes.toString() );
        MappingTools.relationshipTypes= relationshipTypes;
        progressBar= null;
        message= "<html><title>Analysis of OWL Models</title>\n"+
                 " <h3>Analysis of Ontology Mappings </h3>\n"+
                 "<body>\n";
    }
 
 
    // add a line to a message
    public void addLine( String line )
    {
        // The report accumulates for the life of the instance; every analysis appends to the same
        // text.
        message+= line + "<br>\n";
    }
    
    
    /*
     * Generate an ontology model from a lexical mapping.
     */
    public GoOntology generateOntologyFromMap( GoOntology sourceOntology, 
                                               GoOntology targetOntology,
                                               GoOntology externalOntology,
                                               Vector mapping,
                                               UserProfile userProfile )
    {
        // Mapping nodes are named in this namespace; source and target terms use the GO namespace.
        String namespaceMap= "http://www.ontology-maps.example/lexmap#";
        String namespaceGO=  Namespace.GO_NS;
        String namespaceO=   Namespace.OWL_ED;

        try
        {
            // check parameters
            if ( ( sourceOntology == null ) | ( targetOntology == null ) | ( externalOntology == null ) |
                 ( mapping == null     ) | ( userProfile == null ) ) return null;
        
            // fixed
            Property subClassOf= ResourceFactory.createProperty( Namespace.W3C_RDFS
                                                               + Namespace.SUBCLASSOF );
            Property name= ResourceFactory.createProperty
                               ( namespaceO + Namespace.NAME );
            Property hasMapping= ResourceFactory.createProperty
                               ( namespaceO + Namespace.HAS_MAPPING );
            Model model= ModelFactory.createDefaultModel();  
            String date= ( new Date() ).toString();
            String prefix= userProfile.getIDPrefix();
            // Every element of mapping must be a String[] of at least two ids, or the cast and
            // index throw and the method returns null.
            int l= mapping.size();
            GoTerm rootTerm= externalOntology.getRootTerm();              
            String key= rootTerm.getIdPrefix() + "." +
                        rootTerm.getId();            
            // The root of the external ontology becomes the superclass of every mapping node
            // created below.
            Resource treeRoot = model.createResource( rootTerm.getNameSpace() + key );
            treeRoot.addProperty( namespace.NAME_PROP, rootTerm.getName() );
            Resource termResource= model.createResource( namespaceO +
                                                         Namespace.TERM );
            treeRoot.addProperty( RDF.type, termResource );  // assign type
            // convert map from left.right format to OWL tree
            for ( int i= 0; i < l; i++ )
            {            
                String left2=  ((String [] )mapping.elementAt( i ))[ 0 ];
                String right2= ((String [] )mapping.elementAt( i ))[ 1 ];

                // make names complete
                String leftUri=  namespaceGO + left2.replace( ':', '.' );
                String rightUri= namespaceGO + right2.replace( ':', '.' );
                // Mapping nodes are numbered from 1 in list order: with prefix "ab" the third pair
                // becomes ...lexmap#ab.3. A pair listed twice gets two mapping nodes.
                String key1= namespaceMap + prefix +
                             "." + (i + 1);
                Resource treeChild1= model.createResource( leftUri );
                Resource treeChild2= model.createResource( rightUri );
                Resource treeChild3= model.createResource( key1 );
             
                treeChild1.addProperty( RDF.type, termResource );
                treeChild2.addProperty( RDF.type, termResource );
                treeChild3.addProperty( RDF.type, termResource );
                
                String leftName=  "none";
                // findTerm returns null for an id missing from the ontology, and getRelative()
                // then throws. The catch below turns that into a null result for the whole call.
                leftName=  findTerm( sourceOntology, left2.replace( '.', ':' ) ).getRelative().getName();
                String rightName=  "none";                
                rightName= findTerm( targetOntology, right2.replace( '.', ':' ) ).getRelative().getName();
                treeChild1.addProperty( name, leftName );
                treeChild2.addProperty( name, rightName );                                            
                treeChild1.addProperty( hasMapping, treeChild3 );

                treeChild2.addProperty( hasMapping, treeChild3 );
                treeChild3.addProperty( name, leftName + "_" + rightName + "_mapping" );
                // Both terms point to the mapping node through hasMapping, and the mapping node
                // hangs under the external root. All mapping nodes from one call share one
                // creation date string.
                treeChild3.addProperty( subClassOf, treeRoot );
                treeChild3.addProperty( Namespace.DATE, date );
                treeChild3.addProperty( Namespace.CREATOR,
                                        userProfile.getName() );
            }

            // generate a Go Ontology from this OWL
            OWLTools owlTools= new OWLTools( relationshipTypes );
            GoOntology go= owlTools.createOntology( model );
            return go;
        }
        catch (Exception e )
        {
            // Any failure, including one bad pair, discards the whole model.
            return null;
        }
    }
    
    
    /**
     * Analyze the structure of a mapping of a list of pairs on the list of descendants of
     * of left and right terms. 
     */
    public String structureMapOntologies( GoOntology sourceOntology, GoOntology targetOntology, 
                                        Vector mapping )
    {
        int left = 0;
        int right = 1;
        
        try 
        {
            String namespace = "http://www.geneontology.org/go#";
            addLine("<b>Structural Analysis of Lexical Mappings</b>");
        
            // for terms, make sure that they are all present and list the term id as
            // a key and the relationship as the value in a map.
            //
            int items = mapping.size();
            
            // look up the relationship for each left or right term
        String key;
        String value;
        GoRelationship rel;
        
        // Cell [i][j] holds how the term of pair j relates to the term of pair i on one side. The
        // diagonal stays 0 (eql).
        int [][] leftMatrix = new int[items][items];
        int [][] rightMatrix = new int[items][items];
        int [] score = new int [items];
        int [] positiveEvidence = new int [items];
        HashMap table = new HashMap(); // map id of term to relationship

        // find which are the left and the right terms based 
        // on whether the term is found in the source ontology
        for (int i = 0; i < items; i++)
        {
            key = ((String [])mapping.elementAt(i))[left];
            value = ((String [])mapping.elementAt(i))[right];
            String k = key.replace('.',':');
            String v = value.replace('.',':');

            // The caller's pairs are changed in place: when [0] is not in the source ontology, [0]
            // and [1] are swapped. The swap stays in effect after return, so [0] is the
            // source-side id afterwards.
            if (!table.containsKey(key))
            {
                rel = findTerm( sourceOntology, key );
                if (rel != null )
                    table.put( key, rel );
                else 
                {
                    // swap left and right
                    ((String [])mapping.elementAt(i))[left] = new String (((String [])mapping.elementAt(i))[right]);
                    ((String [])mapping.elementAt(i))[right] = new String (key);
                    String swapped = ((String [])mapping.elementAt(i))[left];
            
                    if (!table.containsKey(swapped))
                    {
                        rel = findTerm( sourceOntology, swapped );
                        if (rel != null )
                            table.put( swapped, rel );
                        else 
                            System.out.println("rel is null for " + swapped + " " + value);
                    }
                }
            }
        }
        // Set when any id cannot be resolved. The report is still produced but flagged.
        boolean hasError = false;
        
        // now fill in the leftMatrix.
        for (int i = 0; i < items; i++)
        {
            key = ((String [])mapping.elementAt(i))[left];
            rel = (GoRelationship)table.get( key );
            if (rel == null)
            {
                addLine( "error term not found:" + key );
                hasError = true;
                // This break leaves the whole left-matrix loop. Later rows keep their default eql
                // cells.
                break;
            }
            // Only the lower triangle is computed; each cell also writes its mirror, so every
            // unordered pair of rows is resolved once.
            for (int j=0; j<i; j++)
            {
                if (j<i)
                {
                value = ((String [])mapping.elementAt(j))[left];
                GoRelationship rel2;
                
                // if a match
                if (key.equals(value))
                {
                    leftMatrix[i][j] = eql;
                    leftMatrix[j][i] = eql;

                }
                else
                {
                    // value is not the same, look up what rel is
                    rel2 = (GoRelationship)table.get( value );
                    if (rel2 == null)
                    {
                        addLine( "error term not found:" + value );
                        hasError = true;
                        // This break leaves only the j loop, and the next row is still processed.
                        break;
                    }

                    // now see if they are in a parent-child relationship
                    if ( checkParents( rel2, rel ) )
                    {
                        // Term j is an ancestor of term i, so the cell is spr and the mirrored
                        // cell is sub.
                        leftMatrix[i][j] = spr;
                        leftMatrix[j][i] = sub;
                    }
                    else if ( checkParents( rel, rel2 ) )
                    {
                        leftMatrix[i][j] = sub;
                        leftMatrix[j][i] = spr;
                    }
                    else
                    {
                        leftMatrix[i][j] = none;
                        leftMatrix[j][i] = none;
                    }
                }
                }
            }
        }
        // now look up and build the table for the right terms.
        table = new HashMap();
        // Target ids are resolved in targetOntology alone; the swap above has already put them at
        // [1].
        for (int i = 0; i < items; i++)
        {
            value = ((String [])mapping.elementAt(i))[right];
            if (!table.containsKey(value))
            {
                rel = findTerm( targetOntology, value );
                if (rel != null )
                    table.put( value, rel );
                else System.out.println("rel is null for " + value);
            }
        }
        
        // now fill in the rightMatrix
        for (int i = 0; i < items; i++)
        {
            key = ((String [])mapping.elementAt(i))[right];
            rel = (GoRelationship)table.get( key );
            if (rel == null)
            {
                addLine( "error term not found:" + key );
                hasError = true;
                break;
            }
            for (int j=0; j<i; j++)
            {
                if (j<i)
                {
                value = ((String [])mapping.elementAt(j))[right];
                GoRelationship rel2;
                
                // if a match
                if (key.equals(value))
                {
                    rightMatrix[i][j] = eql;
                    rightMatrix[j][i] = eql;

                }
                else
                {
                    // value is not the same, look up what rel is
                    rel2 = (GoRelationship)table.get( value );
                    if (rel2 == null)
                    {
                        addLine( "error term not found:" + value );
                        hasError = true;
                        break;
                    }

                    // now see if they are in a parent-child relationship
                    if ( checkParents( rel2, rel ) )
                    {
                        rightMatrix[i][j] = spr;
                        rightMatrix[j][i] = sub;
                    }
                    else if ( checkParents( rel, rel2 ) )
                    {
                        rightMatrix[i][j] = sub;
                        rightMatrix[j][i] = spr;
                    }
                    else
                    {
                        rightMatrix[i][j] = none;
                        rightMatrix[j][i] = none;
                    }
                }
                }
            }
        }
        
        // for each pair, compare its relationships on the left side
        // with those on the right side and score the evidence

        for (int i=0; i< items; i++)
        {
            // -1 marks the pair incompatible, 0 means no evidence, and 1 means positive evidence.
            positiveEvidence[i] = 0;
            for (int j=0; j< items; j++)
            {
                // Pairs sharing a term with pair i on either side give no evidence.
                if (j!=i && leftMatrix[i][j]!=eql && rightMatrix[i][j]!=eql)
                {
                // A positive match is the same non-none relation on both sides. For example, if j
                // is an ancestor of i in both ontologies, score[i] goes up by one.
                if (positiveMatch( leftMatrix[i][j], rightMatrix[i][j]))
                {
                    score[i]++;
                    // -1 is sticky: once a pair is incompatible, later positive matches raise its
                    // score but do not change its class.
                    if (positiveEvidence[i] != -1)
                        positiveEvidence[i] = 1;
                    
                }
                else if (!compatibleMatch( leftMatrix[i][j], rightMatrix[i][j]))
                {
                    // Reached only when both cells differ and neither is none. That is sub on one
                    // side against spr on the other, a reversed hierarchy.
                    if (incompatibleMatch( leftMatrix[i][j], rightMatrix[i][j]))
                    {
                        positiveEvidence[i] = -1;
                        
                    }
               }
               }

            }
        }
        
        addLine("Left Ontology: Relationships between terms");
         
        // Each table has items × items cells, so it is printed only for fewer than 50 pairs.
        if (mapping.size()<50)
            addTable( mapping, leftMatrix, left);
        else addLine("  --- too many mappings to print in a table");
        
        addLine("Right Ontology: Relationships between terms");
        
        if (mapping.size()<50)
            addTable( mapping, rightMatrix, right);
        else addLine(" --- too many mappings to print in a table");
        
        addLine("<p>");
        
        addLine("<b>Analysis of Mapping Pairs</b>");

        // Results are printed even after an error, with this warning before them.
        if (hasError)
            addLine("<b>AN ERROR WAS DETECTED - DISREGARD RESULTS</b>");

        int totalPositive = 0;
        int totalNegative = 0;
        int totalScore = 0;
        for (int i = 0; i<items; i++)
        {
            // Appended without a line break, so the pair, its score and the evidence label from
            // addLine share one line.
            message += ((String [])mapping.elementAt(i))[left]+" - "+
                       ((String [])mapping.elementAt(i))[right];
            
            message += "  Score: "+score[i];
            if (positiveEvidence[i] == -1)
            {
                totalNegative ++;
                addLine(" [incompatible] ");
            }
            if (positiveEvidence[i] == 0)
                addLine(" [no evidence] ");
            if (positiveEvidence[i] == 1)
            {
                addLine(" [positive evidence] ");
                totalPositive++;
                totalScore += score[i];
            }
        }
        
        addLine("Number of matches: "+items);
        
        // These are double divisions, so zero compatible pairs gives NaN rather than an exception.
        // The line using it is printed only when totalPositive is nonzero. With an empty mapping
        // the percentages are NaN.
        String average = Double.toString((double)totalScore / (double)totalPositive );
        // Percentages are cut to 5 characters, not rounded: 200.0/3 prints as "66.66", and "100.0"
        // fits as is.
        if (average.length()>5) average = average.substring(0,5);
        String compatPercent = Double.toString( 100.0 * (double)totalPositive / (double)items );
        if (compatPercent.length()>5) compatPercent= compatPercent.substring(0,5);
        
        // Pairs neither compatible nor incompatible.
        int unknown = items-totalPositive-totalNegative;
        String nopercent = Double.toString( 100.0 * (double)unknown / (double)items );
        if (nopercent.length()>5) nopercent= nopercent.substring(0,5);
        
        String incompatPercent = Double.toString( 100.0 * (double)totalNegative / (double)items );
        if (incompatPercent.length()>5) incompatPercent= incompatPercent.substring(0,5);
        
        if (totalPositive != 0)
            addLine(" Compatible: "+totalPositive+ " Total Score: "+totalScore+ "  Average: "+average+" ("+compatPercent+"%)");           
        addLine(" No evidence:    "+unknown+" ("+nopercent+"%)");
        addLine(" Incompatible:   "+totalNegative+" ("+incompatPercent+"%)");
        
        // Returns the whole accumulated report, not only this analysis.
        return message;
            
        }
        catch (Exception e)
        {
            // On failure the report keeps whatever lines were appended before the exception.
            return null;
        }
    }

    /**
     * A predicate for checking if a statement is present in a model.
     */
   public boolean modelContains( Model model, Resource subj,  Property prop, Resource obj )
    {
        return model.contains( subj, prop, obj );
    }
   
   /**
    * True when both sides show the same relation and it is not none.
    */
   public boolean positiveMatch ( int v, int u)
   {
   
    //for positive evidence
    
    if (v == u && v != none)
        return true;
    
    return false;
   }

   /**
    * True when exactly one side is none: a relation on one side only is neither support nor
    * conflict.
    */
   public boolean compatibleMatch ( int v, int u)
   {
    
    if (v != u && ( v==none || u== none))
        return true;
    return false;
   }
   
   /**
    * True for sub on one side and spr on the other, in either order.
    */
   public boolean incompatibleMatch( int w, int v)
   {
    if (( (w ==sub && v==spr) || 
        (v ==sub && w==spr)))
        return true;
    
    return false;
   }
   
  
/**
 * Find the relationship for the term with the given id by searching
 * the subtrees below the root term of the ontology.
 * Returns null if no such term is found.
 */
public static GoRelationship findTerm( GoOntology ontology, String id )
{
    // The root term itself is never tested; the search starts at its children and returns the
    // first hit found depth-first.
    GoTerm rootTerm= ontology.getRootTerm();
    
    // This probe is matched against tree relationships through GoRelationship.equals; its name and
    // type take no part in the search.
    GoTerm t= new GoTerm( " ", id );
    GoRelationship rel= new GoRelationship( t, 
          (GoRelationshipType)relationshipTypes.get( "%" ));

    for ( int i= 0; i < rootTerm.getChildren().size(); i++ )
    {
        GoRelationship result= findTerm( rel, rootTerm.getChildren().getRelationship( i ) );
        if ( result != null )
            return result;  
    }
    return null;
}

/** Depth-first search of the tree rooted at obj for a relationship equal to subj */
public static GoRelationship findTerm( GoRelationship subj, GoRelationship obj )
{
    // The node itself is tested before its children.
    if ( obj.equals( subj ))
    {
        return obj;
    }

    for ( int i= 0; i < obj.getRelative().getChildren().size(); i++ )
    {
        GoRelationship result= findTerm( subj, 
               obj.getRelative().getChildren().getRelationship( i ));
        if ( result != null )
            return result;
    }
    
    return null;

}

/**
 * Get a list of all direct mappings in an ontology, as a vector.
 * Iterate over the children of the ontology root, recovering direct mappings indicated
 * by relationships. When found, add an array containing the ids to the list.
 *
 * Return the built vector.
 */
public Vector getMappingsAsStringArray( GoOntology ontology )
{
    // Pairs are collected in depth-first order of the tree below the root.
    Vector result= new Vector();
    
    GoTerm t= ontology.getRootTerm();
    
    for ( int i= 0; i < t.getChildren().size(); i++ )
    {
        getMappingsRec( result, t.getChildren().getRelationship( i ) );
    }
    
    return result;
}

/**
 *  Given a GoRelationship object, walk its subtree to get direct mappings.
 *  If a mapping is found, add it to the result vector and stop descending.
 */
public void getMappingsRec( Vector result, GoRelationship rel )
{
        // Leaves are never recorded.
        if ( rel.getRelative().getChildren().size() == 0 )
            return;
            
        // A node with a mapping pair is recorded and its subtree is not searched. Without a pair,
        // its children are searched.
        String [] child= hasHasMappingChild( rel );

        if  ( child != null )
        {     // add this pair of ids
            result.addElement( new String [] { child[ 0 ], child[ 1 ] });
        }
        else
        {
            // recurse on subtree
            for ( int i= 0; i < rel.getRelative().getChildren().size(); i++ )
            {
                getMappingsRec( result, rel.getRelative().getChildren().getRelationship( i ));
            }
        }
}


/**
 * Check a rel object for children connected by a "has mapping" relationship.
 *
 * If at least two are found, return the ids of the first two
 * in a 2 element array, otherwise return null.
 */
public static String [] hasHasMappingChild( GoRelationship rel )
{
    // Only the first two has-mapping children are kept; a third is ignored. A single one gives
    // null.
    String [] result= new String [ 2 ];
    int count= 0;
    
    for ( int i= 0; i < rel.getRelative().getChildren().size(); i++ )
    {
        if (( rel.getRelative().getChildren().getRelationship( i 
        ).getRelationshipType().equals( relationshipTypes.get( Namespace.HAS_MAPPING_SYM ))) && ( count < 2 ))
            result[ count++ ]= rel.getRelative().getChildren().getRelationship( i
        ).getRelative().getCompleteId();
    }
    
    if ( count == 2 ) return result; // ok
    else return null;
}


/**
 * The result is true if anchor is equal to node, or if anchor
 * is found among the ancestors of node. False otherwise.
 * Essentially result is true == anchor is an ancestor of node.
 */
public static boolean checkParents(
    GoRelationship anchor, GoRelationship node )
{
    // walk the parent trees
    if ( !anchor.equals( node ))
    {
        // Walks every parent path upward. Equality with node ends the search, so a term counts as
        // its own ancestor.
        for ( int i= 0; i < node.getRelative().getParents().size(); i++ )
        {
            if ( checkParents( anchor,
                 node.getRelative().getParents().getRelationship( i )))
                return true;
        }
        
        return false;
    }
    
    return true;  // anchor is equal to node
}


/**
 * The result is true if anchor is equal to node, or if anchor
 * is found among the descendants of node. False otherwise.
 * Essentially result is true == anchor is a descendant of node.
 */
public static boolean checkChildren(
    GoRelationship anchor, GoRelationship node )
{
    // walk the child trees
    if ( !anchor.equals( node ))
    {
        for ( int i= 0; i < node.getRelative().getChildren().size(); i++ )
        {
            if ( checkChildren( anchor,
                 node.getRelative().getChildren().getRelationship( i )))
                return true;
        }
        
        return false;
    }
    
    return true;  // anchor is equal to node
}

//
// Create Mappings for two ontologies
// ---------------------------------------
//
// Algorithm:
//
//   space is growing from leafs to roots:
//   leaf nodes are matched first, then every interior node
//   whose children are all in the processed space is matched.
//

public static Vector mapOntologies( GoOntology o1, 
                                    GoOntology o2 )
{

    // Maps from id to Vector of matched ids; one left id may collect several right ids.
    HashMap table= new HashMap();
    HashMap leftLeafs= new HashMap();
    HashMap leftTotal= new HashMap();
    
    HashMap rightLeafs= new HashMap();
    HashMap rightTotal= new HashMap();
    
    Vector leftVec= new Vector();
    Vector rightVec= new Vector();
    
    String result= "";
    
    // now ask for a number...
    
    String n= JOptionPane.showInputDialog(
             "Enter the number of matches", "2" );

    // The entered number is the level passed to mapGoRelationships_byRel. Cancel gives null, which
    // parseInt rejects like other non-numeric input, so 2 is kept.
    int nn= 2;

    try
    {
        nn= Integer.parseInt( n );
    }
    catch ( Exception e ) {}
    
    
    // get Leaf Nodes
    getInternalNodes( o1, leftLeafs, leftVec );    
    // The leaf maps hold processed but unmatched terms, and the total maps hold matched ones.
    // Interior terms wait in the vectors until all their children are in either map.
    getInternalNodes( o2, rightLeafs, rightVec );
    
    
    System.out.println( "left leaf nodes: " + leftLeafs.size() );
    System.out.println( "right leaf nodes: " + rightLeafs.size() );
     
    // map the leaf nodes
    computeMap( leftLeafs, rightLeafs, leftTotal, rightTotal, table, false, nn );

    // process 
    while ( true )
    {
    
        // get all interior nodes whose children are in..
        // left side:
        HashMap left= new HashMap();
        HashMap right= new HashMap();
         
        // Moves ready interior terms out of leftVec, so each term is offered once and the loop
        // ends when no term is ready on either side.
        allChildrenIn( leftVec, leftLeafs, leftTotal, left );
     
        // right side
        allChildrenIn( rightVec, rightLeafs, rightTotal, right );
         
        System.out.println( "new left nodes: " + left.size() );
        System.out.println( "new right nodes: " + right.size() );
         
        // do the remaining set
        if (( left.size() == 0 ) && ( right.size() == 0 ))
        {
            // The spreadsheet is written to the working directory before the pairs are returned.
            MappingTools.writeFile( printMappings( table, o1, o2 ), "result.xls" );
            return tableToVecVec3( table );
        }
            

        // now look for new matches ~ increase growth of merged space
        computeMap( left, rightLeafs, leftTotal, rightTotal, table, false, nn );
        // rev is true here, so matches made from the right side are still stored under the left
        // id. printMappings depends on that when it looks up keys in o1.
        computeMap( right, leftLeafs, rightTotal, leftTotal, table, true, nn );
        // New against new. Terms matched by the two calls above have already been taken out of
        // left and right.
        computeMap( left, right, leftTotal, rightTotal, table, false, nn );

        // merge into match space
        addToTable( left, leftLeafs  );
        addToTable( right, rightLeafs  );
     
    }
 
}



//
// Create Mappings for two ontologies WITHOUT STRUCTURE
// ---------------------------------------
//
// Algorithm:
//
//   same growth from leafs to roots as mapOntologies,
//   but terms are matched by the words of their names.
//

public static Vector mapOntologiesLexically( GoOntology o1, 
                                    GoOntology o2 )
{

    HashMap table= new HashMap();
    HashMap leftLeafs= new HashMap();
    HashMap leftTotal= new HashMap();
    
    HashMap rightLeafs= new HashMap();
    HashMap rightTotal= new HashMap();
    
    Vector leftVec= new Vector();
    Vector rightVec= new Vector();
    
    String result= "";
    

    
    // get Leaf Nodes
    getInternalNodes( o1, leftLeafs, leftVec );    
    getInternalNodes( o2, rightLeafs, rightVec );
    
    
    System.out.println( "left leaf nodes: " + leftLeafs.size() );
    System.out.println( "right leaf nodes: " + rightLeafs.size() );
     
    // map the leaf nodes
    computeMapLexically( leftLeafs, rightLeafs, leftTotal, rightTotal, table, false );

    // process 
    while ( true )
    {
    
        // get all interior nodes whose children are in..
        // left side:
        HashMap left= new HashMap();
        HashMap right= new HashMap();
         
        allChildrenIn( leftVec, leftLeafs, leftTotal, left );
     
        // right side
        allChildrenIn( rightVec, rightLeafs, rightTotal, right );
         
        System.out.println( "new left nodes: " + left.size() );
        System.out.println( "new right nodes: " + right.size() );
         
        // do the remaining set
        if (( left.size() == 0 ) && ( right.size() == 0 ))
        {
            // Prints the table to standard output instead of writing a file.
            printHashMapVec( table );
            return tableToVecVec3( table );
        }
            

        // now look for new matches ~ increase growth of merged space
        computeMapLexically( left, rightLeafs, leftTotal, rightTotal, table, false );
        computeMapLexically( right, leftLeafs, rightTotal, leftTotal, table, true );
        computeMapLexically( left, right, leftTotal, rightTotal, table, false );

        // merge into match space
        addToTable( left, leftLeafs  );
        addToTable( right, rightLeafs  );
     
    }
 
}
  
/**
 * Decide whether two sorted word lists match: each word of the
 * shorter list is looked up in the longer list.
 */
public static boolean mapGoRelationships_byWordMatch(
    String [] array1, String [] array2 )
{

    // Empty word lists never match.
    String [] arrayA, arrayB;
    int countMatched= 0;
    boolean result= false;
    
    // get smaller length array as first array
    if ( array1.length <= array2.length )
    {
        arrayA= array1;
        arrayB= array2;
    }
    else
    {
        arrayB= array1;
        arrayA= array2;
    }
    
    // for each of arrayA, find a match in arrayB
    for ( int i= 0; i < arrayA.length; i++ )
    {
        if ( wordTest( arrayA[ i ], arrayB ) ) 
            countMatched++;
    }
    
    // decide if list of matches is sufficient for matching
    if (( arrayA.length == 1 ) && ( countMatched == 1 ) && ( arrayB.length == 1 ))
        result= true;
    
    // A one-word name matches only another one-word name. For lists of two or more, at least two
    // words of the shorter list must prefix-match. "cell growth" against "growth of cell" gives 2
    // and matches. One word of the longer list may serve several words of the shorter.
    if (( arrayA.length >= 2 ) && ( countMatched >= 2 ))
        result= true;
    
    return result;

}
// does word prefix-match any of the words in array?
static public boolean wordTest( String word, String [] wordArray )
{
    for ( int i= 0; i < wordArray.length; i++ )
        if ( wordTest( word, wordArray[ i ] ) ) return true;
        
    return false;
}
// does the shorter word (possibly truncated) start the longer one?
static public boolean wordTest( String a, String b )
{
    // Equal lengths take the else branch, where only exact equality or truncation of b can match.
    int aa= a.length(); int bb= b.length();
    
    // compare short to long
    if ( aa < bb )
    {
        // Shorter words may lose their last letters before the prefix test. "signals" (7 letters)
        // drops 3 to "sign" and so matches "signaling".
        if ( b.startsWith( a )) return true;
        else if (( aa >= 3 ) && ( aa <=5 ) && ( b.startsWith( a.substring( 0,  aa-1 ))))
            return true;                          // drop last letter of word
        else if (( aa == 6 ) && ( b.startsWith( a.substring( 0, aa-2 )) ))
            return true;                          // drop last two letters of word
        else if (( aa > 6 ) && ( b.startsWith( a.substring( 0, aa-3 ))))
            return true;                          // drop last three letters of word
    }
    else // swap short to long 
    {
        if ( a.startsWith( b ) ) return true;
        else if ((( bb >= 3 ) && ( bb <= 5 )) && ( a.startsWith( b.substring( 0, bb-1 ) ) ))
            return true;
        else if ((( bb == 6 )) && ( a.startsWith( b.substring( 0, bb-2 ) ) ))
            return true;
        else if ((( bb > 6 )) && ( a.startsWith( b.substring( 0, bb-3 ) ) ))
            return true;
    }
    
    return false;
}

/**
 * Two terms match by sharing children linked by the "#" type. level picks the rule, and levels
 * other than 1 to 4 never match.
 */
public static boolean mapGoRelationships_byRel(
    GoRelationship rel1, GoRelationship rel2, int level )
{
    boolean result= false;
    

    HashMap entry1= new HashMap();
   
    // count the children of both relationships, of type "#", by id
    GoRelationshipType type= (GoRelationshipType)
      relationshipTypes.get("#");
      
    // Both terms count into one map, so a value of 2 marks a child id present under both, or twice
    // under one.
    selectIDsByRelationshipType( rel1, type, entry1 );
    selectIDsByRelationshipType( rel2, type, entry1 );
   
    int count= 0;
    // total is the number of distinct child ids over both terms.
    int total= entry1.size();
       
    for ( Iterator i= entry1.keySet().iterator(); i.hasNext(); )
    {
   
        Object key= i.next();
   
        if ((( Integer )entry1.get( key )).intValue() == 2 )
            count++;
    }

    // make some rule of matching for relationships

    if (( level == 1 ) && ( count >= 2 ))
        result= true;

    else if (( level == 2 ) && ( count >= 4 ))
        result= true;
    
    else if ( level == 3 )
    {
        if (( total == 1 ) && ( count == 1 ))
            result= true;
    
        else if ( count > 1 ) 
        {
            // Integer percentage, truncated: 3 shared of 5 gives 60 and matches at level 3; 2 of 3
            // gives 66.
            int n= count * 100/total;  // percentage of shared children
            if ( n >= 60 )
                result= true;
        }
    }
    else if ( level == 4 )
    {
        if (( total == 2 ) && ( count == 2 ))
            result= true;
    
        else if ( count > 2 ) 
        {
            int n= count * 100/total;  // percentage of shared children
            if ( n >= 20 )
                result= true;
        }
    }
    
    return result;
}

/** 
 * Count the ids of the direct children of rel reached by a relationship
 * of the given type in HashMap entry 
 */
public static void selectIDsByRelationshipType( 
             GoRelationship rel, GoRelationshipType type, HashMap entry )
{
    // what are the IDs associated to the correct relationship?
    for ( int i= 0; i < rel.getRelative().getChildren().size(); i++ )
    {
        GoRelationship t= rel.getRelative().getChildren().getRelationship( i
                );

        // Children of other relationship types are not counted.
        if ( type.equals( t.getRelationshipType() ))
        {
            String key= t.getRelative().getCompleteId();

            if ( entry.containsKey( key ))
            {
                int j= (( Integer )entry.get( key )).intValue();
                j++;
                entry.put( key, new Integer( j ));
            }
            else entry.put( key, new Integer( 1 ));
        }
    }
}


/**
 * Matches every pair of leafs1 × leafs2 with mapGoRelationships_byRel at level n, recording
 * results in result. Matched terms then move from the leaf maps to the total maps.
 */
public static void computeMap( HashMap leafs1, 
                               HashMap leafs2,
                               HashMap total1, 
                               HashMap total2, 
                               HashMap result, 
                               boolean rev, int n )
{   
   Vector s1= new Vector(); 
   Vector s2= new Vector();

   for ( Iterator i= leafs1.keySet().iterator(); i.hasNext(); )
   {
        String s= ( String )i.next();

        for ( Iterator j= leafs2.keySet().iterator(); j.hasNext(); )
        {
            int cnt= 0;
            String t= ( String )j.next();

            // s and t are IDs, lookup in the maps
            GoRelationship rel1, rel2;
            rel1= ( GoRelationship )leafs1.get( s );
            rel2= ( GoRelationship )leafs2.get( t );
            
            // All pairs are tested before anything moves, so one term can match several on the
            // other side.
            if ( mapGoRelationships_byRel( rel1, rel2, n ))
            {           
                 // With rev the entry is keyed by the leafs2 id. That keeps the table keyed by the
                 // same ontology when the sides are passed reversed.
                 if ( rev )
                {
                    // swap s to the right side
                    if ( result.containsKey( t ))
                    {
                        // add s to the list
                        (( Vector )result.get( t ))
                          .addElement( s );
                    }
                    else   // create new entry in value
                    {
                        // make entry in values
                        Vector vec= new Vector();
                        vec.addElement( s );
                        // make first entry in table
                        result.put( t, vec );
                    }
                    s1.addElement( s ); 
                    s2.addElement( t ); 
                } 
                else
                { 
                    if ( result.containsKey( s ))
                    {
                        // add t to the list
                        (( Vector )result.get( s ))
                          .addElement( t );
                    }
                    else   // create new entry in value
                    {
                        // make entry in values
                        Vector vec= new Vector();
                        vec.addElement( t );
                        // make first entry in table
                        result.put( s, vec );
                    }
                    s1.addElement( s ); 
                    s2.addElement( t ); 
                }
            } 
        }
    }
         
        // for each entry, move s from leafs1 to total1
        for ( int i= 0; i < s1.size(); i++ )
        {
            // The moves wait until the iteration over the key sets is finished; removing entries
            // during it would make the HashMap iterators throw ConcurrentModificationException. A
            // term matched twice is moved once, thanks to the containsKey test.
            String s= ( String )s1.elementAt( i );
            if ( leafs1.containsKey( s ))
            {
                total1.put( s, ( GoRelationship )leafs1.get( s ));
                leafs1.remove( s );
            }
        }
                    
        // and move t from leafs2 to total2
        for ( int i= 0; i < s2.size(); i++ )
        {
            String s= ( String )s2.elementAt( i );
            if ( leafs2.containsKey( s ))
            {
                total2.put( s, ( GoRelationship )leafs2.get( s ));
                leafs2.remove( s );
            }
        }
    }


//
// computeMapLexically
// ----------------------------------------------------
// Same as computeMap, but s matches t when the words of
// their term names match.
//
//  if ( rev ) then the match is stored under t
//  else it is stored under s.
//
public static void computeMapLexically( HashMap leafs1, 
                               HashMap leafs2,
                               HashMap total1, 
                               HashMap total2, 
                               HashMap result, 
                               boolean rev )
{   
   Vector s1= new Vector(); 
   Vector s2= new Vector();

   // Each leafs2 name is tokenized once here instead of once per leafs1 term.
   HashMap rarray= new HashMap();
   
   // make a sorted word array for each term name in leafs2
     for ( Iterator j= leafs2.keySet().iterator(); j.hasNext(); )
     {
         String t= ( String )j.next();
         GoRelationship rel2= ( GoRelationship )leafs2.get( t );
         
         rarray.put( t, getSortedArray( rel2.getRelative().getName() ));
     }
   
   for ( Iterator i= leafs1.keySet().iterator(); i.hasNext(); )
   {
        String s= ( String )i.next();
        GoRelationship rel= ( GoRelationship )leafs1.get( s );
        String [] sarray= getSortedArray( rel.getRelative().getName() );

        for ( Iterator j= leafs2.keySet().iterator(); j.hasNext(); )
        {
            String t= ( String )j.next();
            
            // s and t are IDs, compare the words of their names
            if ( mapGoRelationships_byWordMatch( sarray, ( String [] )rarray.get( t ) ))
            {           
                 if ( rev )
                {
                    // swap s to the right side
                    if ( result.containsKey( t ))
                    {
                        // add s to the list
                        (( Vector )result.get( t ))
                          .addElement( s );
                    }
                    else   // create new entry in value
                    {
                        // make entry in values
                        Vector vec= new Vector();
                        vec.addElement( s );
						
						// make first entry in table
                        result.put( t, vec );
                    }
                    s1.addElement( s ); s2.addElement( t ); 
                } 
                else
                { 
                    if ( result.containsKey( s ))
                    {
                        // add t to the list
                        (( Vector )result.get( s ))
                          .addElement( t );
                    }
                    else   // create new entry in value
                    {
                        // make entry in values
                        Vector vec= new Vector();
                        vec.addElement( t );
                        
						// make first entry in table
                        result.put( s, vec );
                    }
                    s1.addElement( s ); s2.addElement( t ); 
                }
            } 
        }
    }
         
        // for each entry, move s from leafs1 to total1
        for ( int i= 0; i < s1.size(); i++ )
        {
            String s= ( String )s1.elementAt( i );
            if ( leafs1.containsKey( s ))
            {
                total1.put( s, ( GoRelationship )leafs1.get( s ));
                leafs1.remove( s );
            }
        }
                    
        for ( int i= 0; i < s2.size(); i++ )
        {
            String s= ( String )s2.elementAt( i );
            if ( leafs2.containsKey( s ))
            {
                total2.put( s, ( GoRelationship )leafs2.get( s ));
                leafs2.remove( s );
            }
        }
    }


// get a string and generate sorted array
public static String [] getSortedArray( String s )
{
    
    Vector v= new Vector();
    // Splits on space, hyphen, dot, underscore and parentheses, so "cell-cycle (G1)" gives "G1",
    // "cell", "cycle". Uppercase sorts before lowercase.
    StringTokenizer t= new StringTokenizer( s, " -._()" );
    while ( t.hasMoreElements() )
        v.addElement( t.nextToken() );
        
    String [] result=  new String [ v.size() ];
    for ( int i= 0; i < v.size(); i++ )
    {
        result[ i ]= ( String )v.elementAt( i );
    }
            
    // An empty name yields an empty array, which never matches.
    Arrays.sort( result );
    return result;
}    


/**
 * Let source = interior nodes not yet processed,
 * let leafs and right = the nodes processed so far.
 *
 * For each node in source
 *   if all children of the node are in leafs or right
 *   then move the node from source into left
 */
public static void allChildrenIn(
    Vector source, 
	HashMap leafs,
	HashMap right,
	HashMap left )
{
        // Walks backwards so removeElementAt does not shift entries still to be visited.
        for ( int i=source.size() -1 ; i >= 0; i-- )
        {
            GoRelationship rel= ( GoRelationship )source.elementAt( i );
            if ( allChildrenIn( rel, leafs, right ))
            {
                // move to left
                left.put( rel.getRelative().getCompleteId(), 
                                    rel );
                
                source.removeElementAt( i );
            }
      }
}


/**
 * Check children of rel. true If each child is in leafs or right, else false.
 */
public static boolean allChildrenIn( 
GoRelationship rel, HashMap leafs, HashMap right )
{
    for ( int i= 0; i < rel.getRelative().getChildren().size(); i++ )
    {
        String key= rel.getRelative().getChildren().getRelationship( i ).getRelative().getCompleteId();
        if ( !leafs.containsKey( key ) && !right.containsKey( key ))
            return false;
    }
    
    // A term without children passes trivially.
    return true;
}


//
// Traverse ontology tree t: leaf nodes go into the leaf map by id,
// interior nodes into vec.
//
public static void getInternalNodes(
    GoOntology t, HashMap leaf, Vector vec )
{

    // The root is classified neither as leaf nor as interior. Leaves are keyed by complete id, so
    // a shared leaf appears once, but an interior term reached through several parents is added to
    // vec once per path.
    GoTerm term= t.getRootTerm();
    
    for ( int i= 0; i < term.getChildren().size(); i++ )
    {
        getInternalNodes( term.getChildren().getRelationship( i ), leaf, vec );    
    }
}


//
// Traverse the tree rooted at rel: leaf nodes go into the leaf
// map by id, interior nodes into vec.
//
public static void getInternalNodes(
    GoRelationship rel, HashMap leaf, Vector vec )
{

    // look at children
    if ( rel.getRelative().getChildren().size() == 0 )
        // did find a leaf node
        leaf.put( rel.getRelative().getCompleteId(), rel );
    else
    {
        // add new GoRelationship (with interior node)
        vec.addElement( rel );
        
        // recurse on children
        for ( int i= 0; i < rel.getRelative().getChildren().size(); i++ )
        {
            // recurse
            getInternalNodes( 
                rel.getRelative().getChildren().getRelationship( i ), leaf, vec );
        }
    }
}

/**
 * Entries already in to are replaced by the ones from from.
 */
public static void addToTable( HashMap from, HashMap to )
{
    for ( Iterator i= from.keySet().iterator(); i.hasNext(); )
    {
        String s= ( String )i.next();
        to.put( s, from.get( s ));
    }
}
 
public static void printVecStringArray( Vector vec )
{
    for ( int i= 0; i < vec.size(); i++ )
    {
        String [] s= ( String [] )vec.elementAt( i );
        System.out.println( s[ 0 ] + " " + s[ 1 ] ); 
    }
}
 
public static void printHashMapVec( HashMap table )
{
    for ( Iterator i= table.keySet().iterator(); i.hasNext(); )
    {
        String s= ( String )i.next();
        
        Vector val= ( Vector )table.get( s );
        
        String st= s + " ";
        for ( int j= 0; j < val.size(); j++ )
        {
            st += ( String )val.elementAt( j );
            st += " ";
        }
        
        System.out.println( st );
    
    }
}
 
public static Vector tableToVecVec( HashMap table )
{
    Vector result= new Vector();
    
    for ( Iterator i= table.keySet().iterator(); i.hasNext(); )
    {
        String s= ( String )i.next();
        
        Vector val= ( Vector )table.get( s );
        
        for ( int j= 0; j < val.size(); j++ )
        {
            Vector e= new Vector();
            e.addElement( s );
            e.addElement(( String )val.elementAt( j ));
            result.addElement( e );
        }
        
    }

    return result;
}

/**
 * One row ["0", leftId, rightId] per matched id. Row order follows HashMap iteration and is not
 * fixed.
 */
public static Vector tableToVecVec3( HashMap table )
{
    Vector result= new Vector();
    
    for ( Iterator i= table.keySet().iterator(); i.hasNext(); )
    {
        String s= ( String )i.next();
        
        Vector val= ( Vector )table.get( s );
        
        for ( int j= 0; j < val.size(); j++ )
        {
            Vector e= new Vector();
            e.addElement( "0" );
            e.addElement( s );
            e.addElement(( String )val.elementAt( j ));
            result.addElement( e );
        }        
    }

    return result;
}

/**
 * Keys are looked up in the first ontology and matched ids in the second, which matches how
 * mapOntologies keys its table.
 */
public static String printMappings( HashMap table, GoOntology rel1, GoOntology rel2 )
{
    Vector result= new Vector();
    
    String text= "";
    
    // id
    int count= 1;
    
    Random r= new Random();
    
    int newKappa= 0;
    int oldKappa= 0;
    for ( Iterator i= table.keySet().iterator(); i.hasNext(); )
    {
        String s= ( String )i.next();
        
        
        GoRelationship rel= findTerm( rel1, s );
        String s1= rel.getRelative().getName() + "\t" + s + "\t";
        
        Vector val= ( Vector )table.get( s );
        
        for ( int j= 0; j < val.size(); j++ )
        {
            String s2= ( String )val.elementAt( j );
            GoRelationship rel3= findTerm( rel2, s2 );
            // name <TAB> id <TAB> 0
            String s3= rel3.getRelative().getName() + "\t" + s2 + "\t0";
            
            // get summary text...
            String summary= mapGoRelationships_byRel_toString(
                                rel, rel3  );

    // Each match produces a numbered line, then "leftName\tleftId\trightName\trightId\t0", then
    // the shared child names.
    text= text + count + "\t\n" + s1 + s3 + "\n" + summary + "\n";
    count++;
    
        } 
    }    
    return text;
}

public static String mapGoRelationships_byRel_toString(
    GoRelationship rel1, GoRelationship rel2  )
{

    String result= "";
    
    HashMap entry1= new HashMap();
   
    // count the children of both relationships, of type "#", by name and id
    GoRelationshipType type= (GoRelationshipType)
      relationshipTypes.get("#");
      
    selectIDsByRelationshipType_useName( rel1, type, entry1 );
    selectIDsByRelationshipType_useName( rel2, type, entry1 );
   
    for ( Iterator i= entry1.keySet().iterator(); i.hasNext(); )
    {
   
        String key= ( String )i.next();
   
        // Lists the "#" children, as name and id, found under both terms.
        if ((( Integer )entry1.get( key )).intValue() == 2 )
            result+= key + "\n";
    }

    return result;
}

public static void selectIDsByRelationshipType_useName( 
             GoRelationship rel, GoRelationshipType type, HashMap entry )
{
    // what are the IDs associated to the correct relationship?
    for ( int i= 0; i < rel.getRelative().getChildren().size(); i++ )
    {
        GoRelationship t= rel.getRelative().getChildren().getRelationship( i
                );

        if ( type.equals( t.getRelationshipType() ))
        {
            // The key combines name and id, so a child shared by id but differently named is
            // counted separately.
            String key= t.getRelative().getName() + "\t" + t.getRelative().getCompleteId();

            if ( entry.containsKey( key ))
            {
                int j= (( Integer )entry.get( key )).intValue();
                j++;
                entry.put( key, new Integer( j ));
            }
            else entry.put( key, new Integer( 1 ));
        }
    }
}




// ---------------------------------------------------------------
public static void writeFile( String s, String name )
{
    FileWriter fout= null;

    try
    {
      // Resolved against the working directory, and an existing file is overwritten.
      File fn= new File( System.getProperty( "user.dir" ), name );

      fout= new FileWriter( fn );
      fout.write( s, 0, s.length() );
    }        
    catch ( IOException e )
    {
        // Write errors are dropped silently, and the finally block still closes the writer.
        return;
    }
    finally
    {
      try { if ( fout != null )
                  fout.close();
            }  catch ( IOException e2 ) {}
    }
}

    /**
     * Used by the one-argument writeFile.
     */
    String outputFile= "analysis.html";
    
    // write the given text to the output file
    public void writeFile( String s )
    {
        writeFile( s, outputFile );
    }

/**
 * term selects the side: 0 for source ids, 1 for target ids. Diagonal (eql) cells print blank.
 */
public void addTable( Vector mapping, int [][] matrix, int term )
{
    int items = mapping.size();
    String tabl = "<table border=1>";
    tabl += "<tr><td> </td>";
    
    for (int i=0; i<items; i++)
    {
        tabl += "<td>"+((String [])mapping.elementAt(i))[term]+"</td>";
    }
    tabl += "</tr>";
    
    for (int i=0; i< items; i++)
    {
        tabl += "<tr>";
        tabl += "<td>"+((String [])mapping.elementAt(i))[term]+"</td>";

        for (int j=0; j< items; j++)
        {
            if (matrix[i][j] == none)
                tabl += "<td>none</td>";
            else if (matrix[i][j] == sub)
                tabl += "<td>SUB</td>";
            else if (matrix[i][j] == spr)
                tabl += "<td>SUPER</td>";
            else tabl += "<td>  </td>";
        }
        tabl += "</tr>";
    }
    tabl += "</table> <p>";
    message+= tabl;

}

/**
 * Swaps pairs in place, as structureMapOntologies does, so that ids found in t end up at [0]. It
 * then lists them as "left\tright" lines. An empty list gives "".
 */
public String structureToString( GoOntology t, Vector pairs )
{
        // put the term of the ontology on the left of each pair and
        // list the pairs as a string.
        int left= 0;
        int right= 1;    
        String s= "" ;
        
        try 
        {
            for ( int i= 0; i < pairs.size(); i++ )
            {
                String from=  ((String [] )pairs.elementAt( i ))[ left ];
                String to= ((String [] )pairs.elementAt( i ))[ right ];
            
                // A pair whose ids are in neither position in t is still swapped, and only logged.
                if ( findTerm( t, from ) == null )
                {
                    // swap left and right
                    ((String [])pairs.elementAt(i))[left] = new String (((String [])pairs.elementAt(i))[right]);
                    ((String [])pairs.elementAt(i))[right] = new String (from);
                    String swapped = ((String [])pairs.elementAt(i))[left];
            
                    // see if get a value now
                    if ( findTerm( t, swapped ) == null )
                            System.out.println("rel is null for " + swapped + " " + to);
                }

            }
            
            // send as tab-separated left right pairs
            for (int i = 0; i < pairs.size(); i++ )
            {
                s= s + ((String [])pairs.elementAt(i))[left] + "\t"+
                                  ((String [])pairs.elementAt(i))[right]+"\n";
                
            }
            return s;
        }
        catch ( Exception e )
        {
            return null;
        }
    }
        
};
