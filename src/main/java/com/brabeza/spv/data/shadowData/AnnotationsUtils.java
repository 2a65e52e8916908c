package com.brabeza.spv.data.shadowData;

import java.util.List;

/**
 * Adds, changes, finds and deletes the annotations of the open schedule. The
 * changes are kept in memory; ShadowDataFileManager.save() writes them.
 */
public class AnnotationsUtils {

	private AnnotationsUtils() {
	}

	/**
	 * Saves an annotation of a task: a new one when id is 0, else the
	 * annotation with that id changes.
	 * 
	 * @param iconName				the name of the icon file
	 * @param description			the description
	 * @param taskId				the unique ID of the task
	 * @param id					the id of the annotation, 0 for a new one
	 * @return						the annotation saved
	 */
	public static Annotation saveAnnotation( String iconName, String description, int taskId, long id ) {
		ShadowDataFileManager data = ShadowDataFileManager.getInstance();
		// Id 0 is never looked up: it always means a new annotation.
		Annotation annotation = 0 == id ? null : data.find( taskId, id );
		if ( null == annotation ) {
			// A non-zero id with no match is added under that same id. nextId() counts every
			// task's ids, so new ids are unique across the schedule, not just per task.
			annotation = new Annotation( taskId, 0 == id ? data.nextId() : id, iconName, description );
			data.add( annotation );
		} else {
			annotation.setIconName( iconName );
			annotation.setDescription( description );
		}
		return annotation;
	}

	/**
	 * Deletes an annotation of a task.
	 * 
	 * @param taskId				the unique ID of the task
	 * @param id					the id of the annotation
	 * @return						true if it was there
	 */
	public static boolean deleteAnnotation( Integer taskId, long id ) {
		ShadowDataFileManager data = ShadowDataFileManager.getInstance();
		Annotation annotation = data.find( taskId.intValue(), id );
		// remove() runs only when find() matched, so a missing annotation gives false; a null
		// taskId throws NullPointerException.
		return null != annotation && data.remove( annotation );
	}

	/**
	 * Finds the annotation of a task.
	 * 
	 * @param taskId				the unique ID of the task
	 * @return						its first annotation, or null if it has none
	 */
	public static Annotation getAnnotation( int taskId ) {
		List<Annotation> annotations = getAnnotations( taskId );
		// First means oldest, since the list keeps the order in which annotations were added or
		// read.
		return annotations.isEmpty() ? null : annotations.get( 0 );
	}

	/**
	 * Finds the annotations of a task.
	 * 
	 * @param taskId				the unique ID of the task
	 * @return						its annotations, oldest first; empty if none
	 */
	public static List<Annotation> getAnnotations( int taskId ) {
		return ShadowDataFileManager.getInstance().annotationsOf( taskId );
	}
}
