package com.brabeza.spv.data.shadowData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Keeps the annotations of the open schedule in a "shadow" file beside it
 * (the schedule's file name plus ".shadow.xml"); the schedule's own file is
 * never changed. open() reads the file when a schedule opens, save() writes it.
 */
public class ShadowDataFileManager {

	/** What the name of a schedule's annotations file adds to the schedule's. */
	public static final String SUFFIX = ".shadow.xml";

	/**
	 * One manager serves the whole program, so only one schedule's annotations are held at a time.
	 */
	private static final ShadowDataFileManager instance = new ShadowDataFileManager();

	// the annotations file of the open schedule, null while none is open
	private File file = null;
	private final List<Annotation> annotations = new ArrayList<Annotation>();

	private ShadowDataFileManager() {
	}

	public static ShadowDataFileManager getInstance() {
		return instance;
	}

	/**
	 * Gives the annotations file of a schedule.
	 * 
	 * @param schedule				the schedule's file
	 * @return						the file beside it
	 */
	public static File fileFor( File schedule ) {
		// For example, plan.mpp gives plan.mpp.shadow.xml; the schedule's own extension is kept.
		return new File( schedule.getPath() + SUFFIX );
	}

	/**
	 * Reads the annotations of a schedule that opens. A schedule without an
	 * annotations file has none.
	 * 
	 * @param schedule				the schedule's file
	 * @throws ShadowDataFileException	the file is there but can't be read;
	 * 								the schedule then has no annotations
	 */
	public synchronized void open( File schedule ) throws ShadowDataFileException {
		// The file is set before the read, so after a failed read save() still writes to it and
		// replaces what could not be read.
		this.file = fileFor( schedule );
		// Clearing first drops the previous schedule's annotations even when this one has no file.
		this.annotations.clear();
		if ( !this.file.exists() ) {
			return;
		}
		try {
			Document document = new SAXBuilder().build( this.file );
			for ( Object child : document.getRootElement().getChildren( "annotation" ) ) {
				Element element = (Element)child;
				this.annotations.add( new Annotation(
						Integer.parseInt( element.getAttributeValue( "task" ) ),
						Long.parseLong( element.getAttributeValue( "id" ) ),
						element.getAttributeValue( "icon" ),
						element.getText() ) );
			}
		} catch ( JDOMException | IOException | RuntimeException e ) {
			// All or nothing: one bad element drops every annotation read so far. RuntimeException
			// covers a missing or non-numeric task or id attribute.
			this.annotations.clear();
			throw new ShadowDataFileException( this.file.getPath() + ": " + e.getMessage(), e );
		}
	}

	/**
	 * Forgets the annotations of the schedule that closes.
	 */
	public synchronized void close() {
		this.file = null;
		this.annotations.clear();
	}

	/**
	 * Writes the annotations of the open schedule to its annotations file.
	 * What is in memory stays as it is, written or not.
	 * 
	 * @throws ShadowDataFileException	no schedule is open, or the file can't be written
	 */
	public synchronized void save() throws ShadowDataFileException {
		if ( null == this.file ) {
			throw new ShadowDataFileException( "No schedule is open" );
		}
		Element root = new Element( "shadowData" );
		for ( Annotation annotation : this.annotations ) {
			Element element = new Element( "annotation" );
			element.setAttribute( "task", Integer.toString( annotation.getTaskId() ) );
			element.setAttribute( "id", Long.toString( annotation.getId() ) );
			// A null icon or description is written as empty text, so after a reload it comes back
			// as "" rather than null.
			element.setAttribute( "icon", null == annotation.getIconName() ? "" : annotation.getIconName() );
			element.setText( null == annotation.getDescription() ? "" : annotation.getDescription() );
			root.addContent( element );
		}
		// Each save rewrites the whole file; an empty list still writes an empty shadowData root.
		try ( OutputStream out = new FileOutputStream( this.file ) ) {
			// the descriptions keep their blanks and line breaks as typed
			Format format = Format.getPrettyFormat().setTextMode( Format.TextMode.PRESERVE );
			new XMLOutputter( format ).output( new Document( root ), out );
		} catch ( IOException e ) {
			throw new ShadowDataFileException( this.file.getPath() + ": " + e.getMessage(), e );
		}
	}

	/** @return every annotation of the open schedule */
	public synchronized List<Annotation> getAnnotations() {
		// A copy, so callers cannot add or remove through it, though the Annotation objects
		// themselves are shared.
		return new ArrayList<Annotation>( this.annotations );
	}

	/**
	 * The result keeps list order, oldest first.
	 */
	synchronized List<Annotation> annotationsOf( int taskId ) {
		List<Annotation> found = new ArrayList<Annotation>();
		for ( Annotation annotation : this.annotations ) {
			if ( annotation.getTaskId() == taskId ) {
				found.add( annotation );
			}
		}
		return found;
	}

	/**
	 * Both task and id must match; if the file held duplicates, the first one wins.
	 */
	synchronized Annotation find( int taskId, long id ) {
		for ( Annotation annotation : this.annotations ) {
			if ( annotation.getTaskId() == taskId && annotation.getId() == id ) {
				return annotation;
			}
		}
		return null;
	}

	/**
	 * No annotations gives 1; ids 1, 4 and 2 give 5. Once the highest id is deleted, it is handed
	 * out again.
	 */
	synchronized long nextId() {
		long max = 0;
		for ( Annotation annotation : this.annotations ) {
			max = Math.max( max, annotation.getId() );
		}
		return max + 1;
	}

	synchronized void add( Annotation annotation ) {
		this.annotations.add( annotation );
	}

	/**
	 * Annotation does not override equals, so only this very object is removed.
	 */
	synchronized boolean remove( Annotation annotation ) {
		return this.annotations.remove( annotation );
	}
}
