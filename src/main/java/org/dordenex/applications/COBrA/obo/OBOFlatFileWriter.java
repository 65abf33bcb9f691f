/*
 * Writes a GoOntology back out as an OBO flat file. The constructor inverts the caller's
 * name-to-type map into a type-to-name map, which the terms use when converting themselves to
 * OBOTerms. write() emits the header, then every term reachable from the root through child links,
 * then one Typedef stanza per mapped name other than is_a. Output stays in a BufferedWriter until
 * close() flushes it.
 */
package org.dordenex.applications.COBrA.obo;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JProgressBar;

import org.dordenex.applications.COBrA.COBrA;
import org.dordenex.applications.COBrA.datamodels.GoOntology;
import org.dordenex.applications.COBrA.datamodels.GoRelationship;
import org.dordenex.applications.COBrA.datamodels.GoRelationshipVector;
import org.dordenex.applications.COBrA.datamodels.GoTerm;
import org.dordenex.applications.COBrA.io.GoWriter;
import org.dordenex.applications.COBrA.io.Namespace;
import org.dordenex.applications.COBrA.messages.Message;
import org.dordenex.applications.COBrA.messages.MessageVector;
import org.dordenex.applications.COBrA.util.UserProfile;

public class OBOFlatFileWriter extends GoWriter {

	protected BufferedWriter bufferedWriter;
	/**
	 * Keys are GoRelationshipType objects and values are the names written to the file.
	 */
	protected HashMap relationshipTypes; // maps relationship types to OBO relation names

	public OBOFlatFileWriter(OutputStreamWriter outputStreamWriter, JProgressBar progressBar,HashMap relationshipSymbols, UserProfile profileIn) {
		userProfile = profileIn;
		this.progressBar = progressBar;
		messages = new MessageVector();

		// names without an OBO relation first, then the OBO relation
		// names for types that are not mapped yet

		relationshipTypes = new HashMap();

		// relationshipSymbols must not be null. In the first pass, names with no OBO equivalent
		// are stored. The second pass adds the OBO relation name only for types still unmapped.
		// For example, if "x" (no OBO equivalent) and "y" (with one) share a type, that type is
		// written as "x".
		Set relationships = relationshipSymbols.keySet();
		for (String relationship : (Set<String>) relationships)
			if (Namespace.getOBORelation(relationship) == null)
				relationshipTypes.put(relationshipSymbols.get(relationship),relationship);

		for (String relationship : (Set<String>) relationships) {
			String oboRelation = Namespace.getOBORelation(relationship);
			if (oboRelation != null && !relationshipTypes.containsKey(relationshipSymbols.get(relationship))) relationshipTypes.put(relationshipSymbols.get(relationship),oboRelation);
		}

		bufferedWriter = new BufferedWriter(outputStreamWriter);

	}


	public boolean write(GoOntology goOntology) {

			try {
				if(progressBar != null) {
					progressBar.setMinimum(0);
					// This range is provisional, because writeToBuffer resets the maximum to the
					// number of terms actually collected.
					progressBar.setMaximum(goOntology.getNumberOfTerms());
				}

				// Output order is header, then terms, then typedefs. Nothing is flushed here, so
				// the caller must close() for the text to reach the stream.
				writeHeader(goOntology);

				writeToBuffer(copyOntology(goOntology));

				writeTypedef();

			} catch (IOException e) {
				// On failure, the error is recorded at level 2 and false is returned; whatever was
				// already buffered is left in place.
				messages.addMessage(new Message("Error while writing the ontology: "+e.getMessage(),2));
				e.printStackTrace();
				return false;
			}

		if(progressBar != null) progressBar.setValue(progressBar.getMaximum());
		return true;

	}

	UserProfile userProfile;

	/**
	 * This updates the ontology's own header object with the generator, date and saver before
	 * printing it, so those changes remain on the ontology afterwards.
	 */
	private boolean writeHeader(GoOntology goOntology) throws IOException {
		OBOHeader nOBOHeader;

		// update writeHeader with new values

		nOBOHeader = goOntology.getOBOHeader();


		nOBOHeader.setAuto_generated_by("COBrA "+COBrA.versionNo);
		nOBOHeader.setDate();

		String nUserProfileName = userProfile.getName();

		// The saver name falls back from an empty profile name to the user.name system property,
		// and then to "unknown" if that property is null.
		if (nUserProfileName.length() == 0) {
			nUserProfileName = System.getProperty("user.name");
		}

		if (nUserProfileName == null) {
			nUserProfileName = "unknown";
		}

		nOBOHeader.setSaved_by(nUserProfileName);

		bufferedWriter.write(goOntology.getOBOHeader().toPrintform()+"\n");

		return true;

	}

	private boolean writeTypedef() throws IOException {

		for (String symbol : (Collection<String>) relationshipTypes.values()) {
			// is_a is skipped, so every other mapped name, including ones the reader took from the
			// GO map, gets a Typedef whose id and name are both the symbol.
			if (!symbol.equals(OBO.is_a)) {
				OBOTypedef typedef = new OBOTypedef(symbol,symbol);
				bufferedWriter.write(typedef.toPrintform()+"\n");
			}
		}
		return true;
	}

	private HashMap copyOntology(GoOntology goOntology) {
		HashMap oboTerms = new HashMap();
		GoTerm rootTerm = goOntology.getRootTerm();
		// A real root is written along with its descendants. The AUTOGEN placeholder from the
		// reader is not written; only its children are.
		if (rootTerm.getStatus() != GoTerm.AUTOGEN) {
			OBOTerm oboTerm = rootTerm.copyToOBOTerm(relationshipTypes);
			oboTerms.put(oboTerm.id,oboTerm);
			GoRelationshipVector relations = rootTerm.getChildren();
			for (int i = 0; i < relations.size(); i++)
				copyTerm(relations.getRelationship(i), oboTerms);
		}
		else {
			// Only these direct children drop their relation to the placeholder, because deeper
			// descendants go through the two-argument copyTerm.
			GoRelationshipVector relations = rootTerm.getChildren();
			String rootID = rootTerm.getCompleteId();
			for (int i = 0; i < relations.size(); i++)
				copyTerm(relations.getRelationship(i), oboTerms, rootID);
		}
		return oboTerms;
	}

	/**
	 * Creates an OBOTerm for the related term, without its relation to the
	 * generated root, and recursively for all its descendants
	 */
	private boolean copyTerm(GoRelationship relation, HashMap oboTerms, String rootID) {
		// A term reached through several parents is copied only once, but its children are still
		// visited again on each path.
		if (!oboTerms.containsKey(relation.getRelative().getCompleteId())) {
			OBOTerm oboTerm = relation.getRelative().copyToOBOTerm(relationshipTypes);
			oboTerm.removeRelationTo(rootID);
			oboTerms.put(oboTerm.id,oboTerm);
		}
		GoRelationshipVector relations = relation.getRelative().getChildren();
		if (relations.isEmpty()) return true;
		for (int i = 0; i < relations.size(); i++)
			if (!copyTerm(relations.getRelationship(i), oboTerms)) return false;
		return true;
	}

	private boolean copyTerm(GoRelationship relation, HashMap oboTerms) {
		if (!oboTerms.containsKey(relation.getRelative().getCompleteId())) {
			OBOTerm oboTerm = relation.getRelative().copyToOBOTerm(relationshipTypes);
			oboTerms.put(oboTerm.id,oboTerm);
		}
		GoRelationshipVector relations = relation.getRelative().getChildren();
		if (relations.isEmpty()) return true;
		for (int i = 0; i < relations.size(); i++)
			if (!copyTerm(relations.getRelationship(i), oboTerms)) return false;
		return true;
	}

	private void writeToBuffer(HashMap oboTerms) throws IOException {
		Iterator ids;

		// Terms are written in HashMap key order, which is unspecified, so the output is not
		// sorted by id.
		ids = oboTerms.keySet().iterator();
		if(progressBar != null) {
			progressBar.setMaximum(oboTerms.size());
			while (ids.hasNext()) {
				String id = (String) ids.next();
				bufferedWriter.write(((OBOStanza)oboTerms.get(id)).toPrintform()+"\n");
				progressBar.setValue(progressBar.getValue() + 1);
			}
		}
		else {
			while (ids.hasNext()) {
				String id = (String) ids.next();
				bufferedWriter.write(((OBOStanza)oboTerms.get(id)).toPrintform()+"\n");
			}
		}
	}

	public void close() throws IOException {
		// Closing the BufferedWriter flushes the buffered text and closes the underlying stream.
		bufferedWriter.close();
	}
}
