package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Duration;
import com.brabeza.FilterValueProvider;
import com.brabeza.Record;

/**
 * An update of a task that the entry form builds, in one of three modes:
 * <ol>
 * <li>a start date (setStart), then a delay of the finish (setDelay) or an end date (setEnd);</li>
 * <li>a base date where the work starts (setBaseDate), then the percent complete (setPercentComplete, 0-100)
 * or the work done (setWorkDone); the task keeps its duration;</li>
 * <li>a base date where the task starts (setBaseDate), then its finish (setSecondDate) or its
 * duration (setGivenDuration).</li>
 * </ol>
 * applyTo changes the task's start, finish, duration and percent complete.
 */
public class EntryBuilder {

	// the fields of a Record that an entry changes
	static final int START = 2;
	static final int FINISH = 3;
	static final int DURATION = 4;
	static final int PERCENT_COMPLETE = 5;

	// the entry
	private Record record = null;
	private Date start = null;
	private Duration delay = null;
	private Date end = null;
	private Date baseDate = null;
	private Integer percentComplete = null;
	private Duration workDone = null;
	private Date secondDate = null;
	private Duration givenDuration = null;
	private String comment = "";

	// the values the entry gives the task, worked out by compute
	private Date newStart = null;
	private Date newFinish = null;
	private Duration newDuration = null;
	private Integer newPercent = null;

	public void setRecord( Record record ) { this.record = record; }
	public void setStart( Date start ) { this.start = start; }
	public void setDelay( Duration delay ) { this.delay = delay; }
	public void setEnd( Date end ) { this.end = end; }
	public void setBaseDate( Date baseDate ) { this.baseDate = baseDate; }
	public void setPercentComplete( int percentComplete ) { this.percentComplete = Integer.valueOf( percentComplete ); }
	public void setWorkDone( Duration workDone ) { this.workDone = workDone; }
	public void setSecondDate( Date secondDate ) { this.secondDate = secondDate; }
	public void setGivenDuration( Duration givenDuration ) { this.givenDuration = givenDuration; }
	public void setComment( String comment ) { this.comment = null == comment ? "" : comment; }


	/**
	 * Applies the entry to a task. The task changes only when the entry has no problem.
	 * 
	 * @param target				the task
	 * @return						the problems of the entry, empty when it was applied
	 */
	public ArrayList<String> applyTo( Record target ) {
		// compute clears and works out the new values again on each call, so the task is left as
		// it was whenever problems come back.
		ArrayList<String> problems = this.compute( target );
		if ( !problems.isEmpty() ) {
			return problems;
		}
		// Start and finish are always written together; duration and percent are written only
		// where the mode gave them.
		target.setValue( START, this.newStart );
		target.setValue( FINISH, this.newFinish );
		if ( null != this.newDuration ) {
			target.setValue( DURATION, this.newDuration );
		}
		if ( null != this.newPercent ) {
			target.setValue( PERCENT_COMPLETE, this.newPercent );
		}
		SPVFrame.update();
		return problems;
	}


	/**
	 * Gives the text of the entry: the values it gives the task, and its comment.
	 * 
	 * @return						the text
	 */
	public String describe() {
		// Values from an earlier compute are reused as they are, even if a setter changed the
		// entry since.
		if ( null == this.newStart && null != this.record ) {
			this.compute( this.record );
		}
		StringBuilder text = new StringBuilder();
		if ( null != this.newStart ) {
			text.append( "start " ).append( DateFormats.format( this.newStart ) );
		}
		if ( null != this.newFinish ) {
			text.append( ", finish " ).append( DateFormats.format( this.newFinish ) );
		}
		if ( null != this.newDuration ) {
			text.append( ", duration " ).append( this.newDuration );
		}
		if ( null != this.newPercent ) {
			text.append( ", " ).append( this.newPercent ).append( "% complete" );
		}
		if ( this.comment.length() > 0 ) {
			// The separator goes before the comment only when some value text came first.
			text.append( text.length() > 0 ? "; " : "" ).append( "comment: " ).append( this.comment );
		}
		return text.toString();
	}


	/**
	 * Works out the values that the entry gives the task.
	 * 
	 * @param target				the task
	 * @return						the problems of the entry
	 */
	private ArrayList<String> compute( Record target ) {
		ArrayList<String> problems = new ArrayList<String>();
		// Clearing first keeps the values of an earlier compute out of this result when the mode
		// or the task changed.
		this.newStart = null;
		this.newFinish = null;
		this.newDuration = null;
		this.newPercent = null;
		// Without a task every new value stays null.
		if ( null == target ) {
			problems.add( "Select a task first." );
			return problems;
		}
		FilterValueProvider schedule = SPVFrame.getSchedule();
		// The modes are tried in order: a start wins over a base date, and a base date with a
		// percent or work done is mode 2 before mode 3.
		if ( null != this.start ) {
			// mode 1: the start, then the finish delayed or given
			this.newStart = this.start;
			if ( null != this.delay ) {
				Date finish = (Date)target.getValue( FINISH );
				// A task with no finish is delayed from the new start instead.
				this.newFinish = this.delay.addTo( null == finish ? this.start : finish );
			} else {
				// A null end leads to the no start and finish problem below.
				this.newFinish = this.end;
			}
		} else if ( null != this.baseDate && ( null != this.percentComplete || null != this.workDone ) ) {
			// mode 2: the work starts at the base date and keeps its duration
			Duration duration = (Duration)target.getValue( DURATION );
			this.newStart = this.baseDate;
			// Without a duration the task starts and finishes at the base date.
			this.newFinish = null == duration ? this.baseDate : duration.addTo( this.baseDate );
			if ( null != this.percentComplete ) {
				this.newPercent = this.percentComplete;
			} else {
				// the work done over the task's duration, both in working time
				double total = null == duration ? 0 : duration.getHours();
				this.newPercent = Integer.valueOf( total <= 0 ? 100
						: (int)Math.min( 100, Math.round( 100.0 * this.workDone.getHours() / total ) ) );
			}
		} else if ( null != this.baseDate ) {
			// mode 3: the start, then the finish or the duration
			this.newStart = this.baseDate;
			if ( null != this.givenDuration ) {
				this.newFinish = this.givenDuration.addTo( this.baseDate );
				this.newDuration = this.givenDuration;
			} else {
				// A null second date leads to the no start and finish problem below.
				this.newFinish = this.secondDate;
			}
		}
		if ( null == this.newStart || null == this.newFinish ) {
			problems.add( "The entry gives no start and finish." );
		} else if ( this.newFinish.before( this.newStart ) ) {
			problems.add( "The finish must not be before the start." );
		} else if ( null == this.newDuration && null == this.newPercent ) {
			// Only worked out when the mode gave neither a duration nor a percent, so mode 2
			// leaves the task's duration as it is.
			this.newDuration = Duration.between( this.newStart, this.newFinish, schedule );
		}
		// Checked even after another problem; setPercentComplete takes any int, so values out of
		// range reach this check.
		if ( null != this.newPercent && ( this.newPercent < 0 || this.newPercent > 100 ) ) {
			problems.add( "The percent complete must be from 0 to 100." );
		}
		return problems;
	}
}
