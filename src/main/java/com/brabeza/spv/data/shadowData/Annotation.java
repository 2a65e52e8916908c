package com.brabeza.spv.data.shadowData;

/**
 * A user's annotation of a task: an icon type and a description. The task is
 * named by its unique ID in the schedule; the id tells the task's annotations apart.
 */
public class Annotation {

	/**
	 * The task and id never change; only the icon and description do, through the package-private
	 * setters used by saveAnnotation.
	 */
	private final int taskId;
	private final long id;
	private String iconName;
	private String description;

	public Annotation( int taskId, long id, String iconName, String description ) {
		this.taskId = taskId;
		this.id = id;
		this.iconName = iconName;
		this.description = description;
	}

	/** @return the unique ID of the task */
	public int getTaskId() {
		return this.taskId;
	}

	/** @return the id of the annotation, 1 and up */
	public long getId() {
		return this.id;
	}

	/** @return the name of the icon file */
	public String getIconName() {
		return this.iconName;
	}

	/** @return the description */
	public String getDescription() {
		return this.description;
	}

	void setIconName( String iconName ) {
		this.iconName = iconName;
	}

	void setDescription( String description ) {
		this.description = description;
	}
}
