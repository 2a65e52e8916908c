/*
 * A Swing toolbar of five drop-downs (status, type, date, level, resource) that keeps a parallel
 * list of selection strings, one per FilterField ordinal, and turns user choices into a
 * FilterState. Date choices are turned into TimeRange lists by applyDateFilter, formatted by the
 * value provider, and stored through setFilterValue. Unless a state is being applied,
 * setFilterValue rebuilds filterState and, when connected and writable, dispatches it and asks the
 * owner to refresh. setFilterState goes the other way: it pushes a state's values into the boxes
 * with the updating flag set, so those changes are not published again. The level and resource
 * lists are refilled from onLoaded, onUpdate and onSelect, with the refreshing flag set during
 * refills so the combo actions can check it through isRefreshing.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.DataEntry;
import com.brabeza.FilterConstants;
import com.brabeza.FilterValueProvider;
import com.brabeza.Record;
import com.brabeza.TimeRange;
import com.brabeza.spv.ViewTable;

/**
 * Registered with ListenerHub in buildToolbar, so it receives onStart, onStop, onUpdate and
 * onSelect; buildToolbar must run before any other method, since it creates the boxes, the
 * selections list and filterState.
 */
public class FilterBar extends JToolBar 
    implements FilterListener, FilterRefresher {
  /** The ordered list of filter specifications (one for each field). */
  private ArrayList<String> selections = null;

  /** Drop down lists for the filter fields. */
  private JComboBox statusBox;
  private JComboBox typeBox;
  private JComboBox dateBox;
  private JComboBox levelBox;
  private JComboBox resourceBox;

  /** Owner which this filter applies to. */
  private FilterOwner owner = null;
  
  FilterSelection currentSelection = null;
  
  /**
   * Index of the last date option that was applied; a cancelled date dialog restores the date box
   * to this index.
   */
  private int lastDateIndex = 0;
  
  /** Returned by isVisibleFlag(); when false, the date drop down offers additional options. */
  private boolean visibleFlag = false;
  
  /** Date range helper bound to this bar. */ 
  DateRangeHelper rangeHelper;
  
  /** Default time ranges used when formatting filter values. */
  LinkedList<TimeRange> timeRanges = null;
  
  /** The current filter state. */
  FilterState filterState = null;
 
  /** Set while a filter state is being applied, so selection changes do not rebuild the state. */
  private boolean updating = false;
  
  /** Listener to monitor level selection changes. */
  private Action levelAction = null;
  
  /** Listener to monitor resource selection changes. */
  private Action resourceAction = null;
  
  /** Table model supplying the level count. */
  private ViewTable dataSource = null;
  
  /** Set while the level or resource lists are being refilled. */
  private boolean refreshing = false;
  
 // Decoded labels for the drop down entries:
 public static final String statusAny = StringDecoder.decode("Any status"); 
 public static final String typeAny = StringDecoder.decode("Any type");
public static final String dateAny = StringDecoder.decode("Any date");
public static final String levelAny = StringDecoder.decode("Any level");
public static final String resourceAny = StringDecoder.decode("Any resource");
public static final String dateThisWeek = StringDecoder.decode("This week");
public static final String dateLastWeek = StringDecoder.decode("Last week");
public static final String dateThisMonth = StringDecoder.decode("This month");
public static final String dateLastMonth = StringDecoder.decode("Last month");
public static final String dateToday = StringDecoder.decode("Today");
public static final String dateTodayExact = StringDecoder.decode("Yesterday");
public static final String dateThisQuarter = StringDecoder.decode("This quarter");
public static final String dateLastQuarter = StringDecoder.decode("Last quarter");
public static final String dateThisYear = StringDecoder.decode("This year");
public static final String dateLastYear = StringDecoder.decode("Last year");
public static final String dateRangeWeek = StringDecoder.decode("Within today");
public static final String dateRangeLastWeek = StringDecoder.decode("Within this week");
public static final String dateRangeMonth = StringDecoder.decode("Within this month");
public static final String dateRangeQuarter = StringDecoder.decode("Within this quarter");
public static final String dateRangeYear = StringDecoder.decode("Within this year");
public static final String datePicked = StringDecoder.decode("Date range...");
public static final String singleDate = StringDecoder.decode("Single date...");
public static final String datePickedRange = StringDecoder.decode("Within dates...");
public static final String dateNext7Days = StringDecoder.decode("Next 7 days");
public static final String dateNext30Days = StringDecoder.decode("Next 30 days");
public static final String dateFinishedBeforeToday = StringDecoder.decode("Finished before today");
public static final String dateStartingAfterToday = StringDecoder.decode("Starting after today");
public static final String dateLast7Days = StringDecoder.decode("Last 7 days");
public static final String statusNotCompleted = StringDecoder.decode("Not completed");
public static final String statusCompleted = StringDecoder.decode("Completed");
public static final String statusNotStarted = StringDecoder.decode("Not started");
public static final String dateLast30Days = StringDecoder.decode("Last 30 days");
public static final String statusInProgress = StringDecoder.decode("In progress");
public static final String statusStarted = StringDecoder.decode("Started");
public static final String statusStartOverdue = StringDecoder.decode("Start overdue");
public static final String statusLate = StringDecoder.decode("Late");
public static final String typeMilestone = StringDecoder.decode("Milestone");
public static final String typeSummary = StringDecoder.decode("Summary");
public static final String typeCritical = StringDecoder.decode("Critical");
public static final String resourceOptionFirst = StringDecoder.decode("All tasks");
public static final String resourceOptionSecond = StringDecoder.decode(xorDecode(toXorChars("")));
public static final String resourceOptionThird = StringDecoder.decode(xorDecode(toXorChars("")));
public static final String levelTop = StringDecoder.decode("Top level");
/**
 * Static, so one value is shared by every bar; buildToolbar, applyDateFilter, setEnabled,
 * fillLevels and fillResources copy it into a local before acting.
 */
public static boolean enabledFlag = false;
  
  /**
   * Index 4 is the toolbar label, 1 the prefix for resource group entries, 0 the tag that
   * setFilterState treats as a reset, 2 the resource read error and 3 the unsaved-changes warning.
   */
  private static final String[] encodedStrings = new String[] {
      "All",
      "Group:",
      "Cannot read the resources of the schedule",
      "The schedule has unsaved changes",
      "Filter:",
  };
  
  /**
   * When b_visible is false the date box gets ten extra preset options; no table model is kept, so
   * onUpdate never refills the level list for this bar.
   */
  public FilterBar( String caption, FilterOwner owner, boolean b_visible ) {
    super(caption);
    visibleFlag = b_visible;
    buildToolbar(owner);
  }

  /**
   * Constructs a toolbar for the given table model. This bar contains dropdowns showing filter options like status, 
   * type, date range, etc. 
   * @param caption The caption for the toolbar.
   * @param owner The owner which owns the filter applied by this bar.
   * @param given_model The table model supplying the level count. */
  public FilterBar( String caption, FilterOwner owner, ViewTable given_model ) {
    // Always sets visibleFlag, so the date box holds only the thirteen base options; the stored
    // model lets onUpdate renumber the level list from getMaxDepth.
    super(caption);
    visibleFlag = true;
    dataSource = given_model;
    buildToolbar(owner);
  }

  /**
   * Formats the given ranges into the value for the given field and, unless a state is being
   * applied, publishes the new filter state. 
   * @param the_field The enum entry for the field to look up. 
   * @param ranges The range to use for formatting. If null, we use the current value for timeRanges. 
   **/
  private void setFilterValue( FilterField the_field, 
                               LinkedList<TimeRange> ranges ) {
    // A null range list means the default held in timeRanges, which buildToolbar seeds with a
    // single any-value range; applyDateFilter relies on this for the any choice and for dialogs
    // that yield no range.
    if (null==ranges) ranges=timeRanges;
    FilterValueProvider provider = SPVFrame.getValueProvider();
    String current_value = provider.format(ranges); 
    // The selection slot is written before the updating check, so values still land in the list
    // while setFilterState runs; only the publishing below is skipped.
    selections.set(the_field.ordinal(), current_value);
    if (updating) return;
    // The new state keeps the previous label and takes the selections list with this field's new
    // value.
    filterState = new FilterState(filterState.getLabel(),selections);
    // Only a connected, writable session dispatches the state for the current user and asks the
    // owner to refresh; otherwise the change stays local to this bar.
    if (SPVFrame.isConnected() && !ReadOnlyMode.isActive()) {
        SPVFrame.dispatch(new ListenerBinding(SessionContext.getSession().getUser().getId(),
                                                             new FilterState( filterState.getLabel(), selections )));
        owner.refresh(false, this);
    }
  }

  /**
   * Order matters here: selections must be filled by resetValues before the first FilterState is
   * built, and the action listeners are attached only after every box exists, so no action runs
   * against a half-built bar.
   */
  public void buildToolbar(FilterOwner the_owner) {
    boolean b_ref = enabledFlag;
    ListenerHub.getInstance().addListener(this);
    owner = the_owner;
    setFloatable(false);
    add( new JLabel(StringDecoder.decode(encodedStrings[4])) );
    addSeparator();
    rangeHelper = new DateRangeHelper(this);
    // Add combo drop downs for the various filter properties: 
    selections = new ArrayList<String>(FilterField.values().length);
    resetValues();
    filterState = new FilterState("", selections);
    Vector<String> status_selections = new Vector<String>();
    status_selections.addElement(this.statusAny);
    status_selections.addElement(this.statusNotStarted);
    status_selections.addElement(this.statusInProgress);
    status_selections.addElement(this.statusCompleted);
    status_selections.addElement(this.statusNotCompleted);
    status_selections.addElement(this.statusLate);
    status_selections.addElement(this.statusStartOverdue);
    status_selections.addElement(this.statusStarted);
    statusBox = new JComboBox(status_selections);
    // Capping the maximum at the preferred size keeps the toolbar layout from stretching the box
    // to fill spare width.
    statusBox.setMaximumSize(statusBox.getPreferredSize());
    add(statusBox);
    addSeparator();
    Vector<String> type_selections = new Vector<String>();
    type_selections.addElement(this.typeAny);
    type_selections.addElement(this.typeSummary);
    type_selections.addElement(this.typeCritical);
    type_selections.addElement(this.typeMilestone);
    typeBox = new JComboBox(type_selections);
    typeBox.setMaximumSize(typeBox.getPreferredSize());
    add(typeBox);
    addSeparator();
    Vector<String> date_selections = new Vector<String>();
    date_selections.addElement(this.dateAny);
    date_selections.addElement(this.dateRangeWeek);
    date_selections.addElement(this.datePicked);
    date_selections.addElement(this.dateThisWeek);
    date_selections.addElement(this.dateLastWeek);
    date_selections.addElement(this.dateThisMonth);
    date_selections.addElement(this.dateLastMonth);
    date_selections.addElement(this.singleDate);
    date_selections.addElement(this.dateNext7Days);
    date_selections.addElement(this.dateNext30Days);
    date_selections.addElement(this.dateFinishedBeforeToday);
    date_selections.addElement(this.dateStartingAfterToday);
    date_selections.addElement(this.dateLast7Days);
    // Bars built without the visible flag offer ten more presets; applyDateFilter handles each of
    // them, and dateLast30Days is not in either list, so it is reached only through preset_option.
    if (! visibleFlag) {
    	date_selections.addElement(this.dateToday);
    	date_selections.addElement(this.dateTodayExact);
    	date_selections.addElement(this.dateThisQuarter);
    	date_selections.addElement(this.dateLastQuarter);
    	date_selections.addElement(this.dateThisYear);
    	date_selections.addElement(this.dateLastYear);
    	date_selections.addElement(this.dateRangeLastWeek);
    	date_selections.addElement(this.dateRangeMonth);
    	date_selections.addElement(this.dateRangeQuarter);
    	date_selections.addElement(this.dateRangeYear);
    }
    dateBox = new JComboBox(date_selections);
    dateBox.setMaximumSize(dateBox.getPreferredSize());
    add(dateBox);
    addSeparator();
    // Default range list used by setFilterValue whenever it is given null.
    timeRanges = new LinkedList<TimeRange>();
    timeRanges.add(new TimeRange( 0, FilterConstants.IS_ANY_VALUE, null, null, true ));
    Vector<String> level_selections = new Vector<String>();
    level_selections.addElement(this.levelAny);
    level_selections.addElement(this.levelTop);
    levelBox = new JComboBox(level_selections);
    levelBox.setMaximumSize( new Dimension((int)levelBox.getPreferredSize().getWidth(),(int)levelBox.getPreferredSize().getHeight()) );
    add(levelBox);
    addSeparator();
    
    Vector<String> resource_selections = new Vector<String>();
    resource_selections.addElement(this.resourceAny);
    resourceBox = new JComboBox(resource_selections);
    // The resource box is capped at 200 pixels wide whatever the length of the names, while
    // keeping its preferred height.
    resourceBox.setMaximumSize( new Dimension(200,(int)resourceBox.getPreferredSize().getHeight()) );
    add(resourceBox);
    addSeparator();
    
    // The status, type and date actions each receive their box's any label, so they can tell the
    // default entry from a real choice.
    statusBox.addActionListener(new StatusComboAction(this, statusAny));
    typeBox.addActionListener(new FilterComboAction(this, typeAny));
    dateBox.addActionListener(new DateComboAction(this,dateAny));
    // Level and resource actions go through the bind methods, which can be called again without
    // stacking duplicate listeners.
    bindLevelAction();
    bindResourceAction();
    
    if (b_ref) SPVFrame.syncFlag = !SPVFrame.syncFlag;
  }
  
  /**
   * Removing the old action before adding a new one leaves exactly one level listener however
   * often this runs.
   */
  private void bindLevelAction() {
    if (null!=levelAction) {
      levelBox.removeActionListener(levelAction);
    }
    levelAction = new LevelComboAction(this);
    levelBox.addActionListener(levelAction);

  }
  
  private void bindResourceAction() {
    if (null!=resourceAction) {
      resourceBox.removeActionListener(resourceAction);
    }
    resourceAction = new ResourceComboAction(this);
    resourceBox.addActionListener(resourceAction);
    
  }

  /**
   * Logs a warning at info level when the application has unsaved changes and returns that dirty
   * state, read again after the warning.
   */
  private boolean warnIfUnsaved() {
    if (AppUtil.isDirty()) {
      ErrorLogger.warn( Logger.INFO, encodedStrings[3]);
    }
    return AppUtil.isDirty();
  }
  
  /**
   * An empty preset_option means the current date box entry is used. All day, week, month, quarter
   * and year bounds are computed up front from one anchor time, and the matching branch below
   * picks the pair it needs.
   */
  public void applyDateFilter( String preset_option, GregorianCalendar given_date ) {
    boolean b_ref = enabledFlag;
    String selected_date = "";
    if (! preset_option.equals("")) {
      selected_date = preset_option;
    } else {
      selected_date = (String)dateBox.getSelectedItem();
    }
    // Gather info required now when constructing filter: current time, start/end current day, start/end current week, start/end current month.
    GregorianCalendar anchor = new GregorianCalendar();
    // True when a date was passed in; it selects the between or inclusiveRange factories instead
    // of ofKind or exclusiveRange in the branches below.
    boolean b_exact_date = false;
    if (null==given_date) {
      anchor.setTimeInMillis(System.currentTimeMillis());
      if (b_ref) {
        anchor.setTimeInMillis(given_date.getTimeInMillis());
        b_exact_date = true;
      }
    } else {
      anchor.setTimeInMillis(given_date.getTimeInMillis());
      b_exact_date = true;
    }
    // today_end becomes one second before the same time on the next day, so consecutive day ranges
    // never share a second.
    GregorianCalendar today_start = (GregorianCalendar)anchor.clone();
    DateUtils.truncate(today_start,false);
    GregorianCalendar today_end = (GregorianCalendar)today_start.clone();
    DateUtils.truncate(today_end,false);
    today_end.add(Calendar.DAY_OF_YEAR,1);
    today_end.add(Calendar.SECOND,- 1);
    // Construct weeks using the first day of the week set by the value provider:
    anchor.setFirstDayOfWeek(SPVFrame.getValueProvider().getFirstDayOfWeek());
    // Example with a Monday week start: on a Wednesday, 4 minus 2 gives 2, so week_start moves
    // back two days to Monday; on a Sunday, 1 minus 2 gives minus one, wrapped to 6, which is
    // again back to Monday.
    int n_day_offset = anchor.get(Calendar.DAY_OF_WEEK) - anchor.getFirstDayOfWeek();
    if (n_day_offset < 0) n_day_offset += 7;
    GregorianCalendar week_start = (GregorianCalendar)anchor.clone();
    week_start.add(Calendar.DAY_OF_MONTH, - n_day_offset);
    DateUtils.truncate(week_start,false);
    GregorianCalendar week_end = (GregorianCalendar)week_start.clone();
    // The week ends seven days after its start, minus one second.
    week_end.add(Calendar.DAY_OF_MONTH, 7);
    week_end.add(Calendar.SECOND, - 1);
    GregorianCalendar month_start = (GregorianCalendar)anchor.clone();
    DateUtils.truncate(month_start,true);
    GregorianCalendar month_end = (GregorianCalendar)month_start.clone();
    month_end.add(Calendar.MONTH,1);
    month_end.add(Calendar.SECOND, - 1);
    // With quarters numbered from 1, quarter 2 gives month index 3, which Calendar counts as April
    // because its months are zero-based.
    int n_quarter = DateUtils.quarterOf(anchor.get(Calendar.MONTH));
    GregorianCalendar quarter_start = (GregorianCalendar)anchor.clone();
    quarter_start.set(Calendar.MONTH, (3*n_quarter) - 3);
    DateUtils.truncate(quarter_start,true);
    GregorianCalendar quarter_end = (GregorianCalendar)quarter_start.clone();
    quarter_end.add(Calendar.MONTH,3);
    quarter_end.add(Calendar.SECOND, - 1);
    GregorianCalendar year_start = (GregorianCalendar)anchor.clone();
    DateUtils.truncate(year_start,true);
    // The year is truncated the same way as a month and then moved to January, so year_end lands
    // one second before the next January starts.
    year_start.set(Calendar.MONTH, Calendar.JANUARY);
    GregorianCalendar year_end = (GregorianCalendar)year_start.clone();
    year_end.add(Calendar.YEAR, 1);
    year_end.add(Calendar.SECOND, - 1);
    
    LinkedList<TimeRange> date_ranges = null;
    // With enabledFlag clear, the any choice remembers its index and stores the default any-value
    // range, because a null list makes setFilterValue use timeRanges; it then returns early.
    if (selected_date.equals( dateAny )) {
      date_ranges = null;
      if (!b_ref) {
    	  lastDateIndex = dateBox.getSelectedIndex();
          this.setFilterValue(FilterField.DATE, date_ranges);
          return;
      }
    }
    // The dialog result must be 1 to go on; any other result puts the box back on the last applied
    // entry and leaves the filter value unchanged.
    if (selected_date.equals( datePicked )) {
      DateRangeDialog.show(SPVFrame.mainFrame);
      if (1!=DateRangeDialog.getResult()) {
        // User pressed cancel, so we must reset to last known good:
        dateBox.setSelectedIndex(this.lastDateIndex);
        return;
      }
      date_ranges = TimeRange.fromDates(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
    } else if (selected_date.equals( dateToday )) {
      if (b_exact_date) {
        date_ranges = TimeRange.between( today_start.getTime(), today_end.getTime(), true);
      } else {
    	date_ranges = TimeRange.ofKind( 2, today_start.getTime(), today_end.getTime() );
      }
    } else if (selected_date.equals( dateThisWeek )) {
      if (b_exact_date) {
        date_ranges = TimeRange.between( week_start.getTime(), week_end.getTime(), true );
      } else {
    	date_ranges = TimeRange.ofKind( 2, week_start.getTime(), week_end.getTime() );
      }
    } else if (selected_date.equals( dateThisMonth )) {
      if (b_exact_date) {
        date_ranges = TimeRange.between( month_start.getTime(), month_end.getTime(), true );
      } else {
    	date_ranges = TimeRange.ofKind( 2, month_start.getTime(), month_end.getTime() );
      }
    } else if (selected_date.equals( dateThisQuarter )) {
      if (b_exact_date) {
        date_ranges = TimeRange.between( quarter_start.getTime(), quarter_end.getTime(), true );
      } else {
    	date_ranges = TimeRange.ofKind( 2, quarter_start.getTime(), quarter_end.getTime() );
      }
    } else if (selected_date.equals( dateThisYear )) {
      if (b_exact_date) {
        date_ranges = TimeRange.between( year_start.getTime(), year_end.getTime(), true );
      } else {
    	date_ranges = TimeRange.ofKind( 2, year_start.getTime(), year_end.getTime() );
      }
    } else if (selected_date.equals( dateTodayExact )) {
      if (b_exact_date) {
        date_ranges = TimeRange.between( today_start.getTime(), today_end.getTime(), false);
      } else {
    	date_ranges = TimeRange.ofKind( 3, today_start.getTime(), today_end.getTime() );
      }
    } else if (selected_date.equals( dateLastWeek )) {
      if (b_exact_date) {
        date_ranges = TimeRange.between( week_start.getTime(), week_end.getTime(), false );
      } else {
    	date_ranges = TimeRange.ofKind( 3, week_start.getTime(), week_end.getTime() );
      }
    } else if (selected_date.equals( dateLastMonth )) {
      if (b_exact_date) {
        date_ranges = TimeRange.between( month_start.getTime(), month_end.getTime(), false );
      } else {
    	date_ranges = TimeRange.ofKind( 3, month_start.getTime(), month_end.getTime() );
      }
    } else if (selected_date.equals( dateLastQuarter )) {
      if (b_exact_date) {
        date_ranges = TimeRange.between( quarter_start.getTime(), quarter_end.getTime(), false );
      } else {
    	date_ranges = TimeRange.ofKind( 3, quarter_start.getTime(), quarter_end.getTime() );
      }
    } else if (selected_date.equals( dateLastYear )) {
      if (b_exact_date) {
        date_ranges = TimeRange.between( year_start.getTime(), year_end.getTime(), false );
      } else {
    	date_ranges = TimeRange.ofKind( 3, year_start.getTime(), year_end.getTime() );
      }
    } else if (selected_date.equals( dateRangeWeek )) {
      if (b_exact_date) {
        date_ranges = TimeRange.inclusiveRange( today_start.getTime(), today_end.getTime() );
      } else {
    	date_ranges = TimeRange.exclusiveRange( today_start.getTime(), today_end.getTime() );
      }
    } else if (selected_date.equals( dateRangeLastWeek )) {
      if (b_exact_date) {
        date_ranges = TimeRange.inclusiveRange( week_start.getTime(), week_end.getTime() );
      } else {
    	date_ranges = TimeRange.exclusiveRange( week_start.getTime(), week_end.getTime() );
      }
    } else if (selected_date.equals( dateRangeMonth )) {
      if (b_exact_date) {
        date_ranges = TimeRange.inclusiveRange( month_start.getTime(), month_end.getTime() );
      } else {
    	date_ranges = TimeRange.exclusiveRange( month_start.getTime(), month_end.getTime() );
      }
    } else if (selected_date.equals( dateRangeQuarter )) {
      if (b_exact_date) {
        date_ranges = TimeRange.inclusiveRange( quarter_start.getTime(), quarter_end.getTime() );
      } else {
    	date_ranges = TimeRange.exclusiveRange( quarter_start.getTime(), quarter_end.getTime() );
      }
    } else if (selected_date.equals( dateRangeYear )) {
      if (b_exact_date) {
        date_ranges = TimeRange.inclusiveRange( year_start.getTime(), year_end.getTime() );
      } else {
    	date_ranges = TimeRange.exclusiveRange( year_start.getTime(), year_end.getTime() );
      }
    } else if (selected_date.equals( singleDate )) {
      SingleDatePicker.show(SPVFrame.mainFrame, DateFilterField.DATE);
      if (1!=SingleDatePicker.getResult()) {
        dateBox.setSelectedIndex(this.lastDateIndex);
        return;
      }
      Date picked_date = SingleDatePicker.getSelectedDate();
      if (null!=picked_date) {
        date_ranges = TimeRange.onDate(picked_date);
      }
    } else if (selected_date.equals( datePickedRange )) {
      DateRangeDialog.show(SPVFrame.mainFrame);
      if (1==DateRangeDialog.getResult()) {
        date_ranges = TimeRange.pickedRange( DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate() );
      }
    } else if (selected_date.equals( dateNext7Days )) {
      date_ranges = TimeRange.next7Days();
    } else if (selected_date.equals( dateNext30Days )) {
      date_ranges = TimeRange.next30Days();
    } else if (selected_date.equals( dateFinishedBeforeToday )) {
      date_ranges = TimeRange.finishedBeforeToday();
    } else if (selected_date.equals( dateStartingAfterToday )) {
      date_ranges = TimeRange.startingAfterToday();
    } else if (selected_date.equals( dateLast7Days )) {
      date_ranges = TimeRange.last7Days();
    } else if (selected_date.equals( dateLast30Days )) {
      date_ranges = TimeRange.last30Days();
    }
    // Recorded after every applied choice so that a later cancelled dialog can return to it.
    lastDateIndex = dateBox.getSelectedIndex();
    this.setFilterValue(FilterField.DATE, date_ranges);
  }
  
  /** Returns a reference to the date drop down box. */
  public JComboBox getDateBox() {
    return dateBox;
  }
  
  /** Returns a reference to the level drop down box. */
  public JComboBox getLevelBox() {
    return levelBox;
  }
  
  /** Returns a reference to the resource drop down box. */
  public JComboBox getResourceBox() {
    return resourceBox;
  }
  
  /** Returns a reference to the status drop down box. */
  public JComboBox getStatusBox() {
    return statusBox;
  }
  
  /** Returns a reference to the type drop down box. */
  public JComboBox getTypeBox() {
    return typeBox;
  }
  
  /** Returns the state of the visible flag. */
  public boolean isVisibleFlag() {
    return visibleFlag;
  }
  
  /**
   * Container.setEnabled does not reach child components, so each box and label is switched here
   * before the bar itself.
   */
  @Override
  public void setEnabled( boolean enabled ) {
    boolean b1 = enabledFlag;

    for( Component c : this.getComponents() )
    {
      c.setEnabled( enabled );
      if (b1) return;
    }
    super.setEnabled( enabled );
  }

  /** Restores all drop down values back to default value. */
  public void reset() {
	statusBox.setSelectedIndex(0);
	typeBox.setSelectedIndex(0);
	dateBox.setSelectedIndex(0);
	levelBox.setSelectedIndex(0);
	resourceBox.setSelectedIndex(0);
	resetValues();
	currentSelection = null;
  }
  
  /** 
   * Returns the values found in the filter box. Each index corresponds to values for an item set in the FilterField enumeration. 
   * @return An array list of strings, each index in the array corresponds to a value from the FilterField enumeration. */
  public ArrayList<String> getFilterValues() {
    return selections;
  }
  
  /** Parses a given string to determine the ranges it specifies. Text that starts with the
   * composite prefix is parsed without the prefix and with the composite flag set.
   * @return A list of ranges found in the given string. */
  private LinkedList<TimeRange> parseDateRanges( String the_text ) {
    LinkedList<TimeRange> ranges = null;
    String composite_prefix = StringDecoder.decode(encodedStrings[1]) + " ";
    if (the_text.startsWith(composite_prefix)) {
      ranges = TimeRange.parseRanges( the_text.substring(composite_prefix.length()), true, SPVFrame.getValueProvider());
    } else {
      ranges = TimeRange.parseRanges( the_text, false, SPVFrame.getValueProvider());
    }
    return ranges;
  }
  
  /** Return the current filter state.
   * @return Returns the filterState. */
  public FilterState getFilterState() {
    return filterState;
  }
  
  /** Resets the current selection values to the default (any) configuration. */
  private void resetValues() {
    selections.clear();
    selections.add(statusAny);
    selections.add(typeAny);
    selections.add(dateAny);
    selections.add(levelAny);
    selections.add(resourceAny);
  }

  /** Sets the filter by making selections for each drop down to match the contents of the given state.
   * @param the_state The filter state to apply to the drop down boxes. */
  public void setFilterState( FilterState the_state ) {
    
    // Nothing is applied while a table cell action is running; the call is simply dropped.
    if (TableMouseHandler.isCellActionRunning()) return;
    
    filterState = the_state;
    updating = true;
    
    // A state tagged with the reset tag is turned into the default one: its label is cleared and
    // its values are replaced by the five any labels.
    if (filterState.getTags().contains(StringDecoder.decode(encodedStrings[0]))) {
      filterState.setLabel("");
      resetValues();
      filterState.setValues(selections);
    }
    
    // For a state that is not any, each box is set to the stored value at its field ordinal; a
    // value not found in a non-editable box leaves that box's selection as it was.
    if ( ! the_state.isAny() ) {
      ArrayList<String> values = the_state.getValues();
      getStatusBox().setSelectedItem(values.get(FilterField.STATUS.ordinal()));
      getTypeBox().setSelectedItem(values.get(FilterField.TYPE.ordinal()));
      getDateBox().setSelectedItem(values.get(FilterField.DATE.ordinal()));
      getLevelBox().setSelectedItem(values.get(FilterField.LEVEL.ordinal()));
      getResourceBox().setSelectedItem(values.get(FilterField.RESOURCE.ordinal()));
      // The list object is refilled in place, so references handed out by getFilterValues stay
      // current.
      selections.clear();
      selections.addAll(values);
    } else {
      getStatusBox().setSelectedIndex(0);
      getTypeBox().setSelectedIndex(0);
      getDateBox().setSelectedIndex(0);
      getLevelBox().setSelectedIndex(0);
      getResourceBox().setSelectedIndex(0);
    }
    // Cleared only on normal completion; if a box action throws above, updating stays set and
    // later choices are no longer published.
    updating = false;
  }
  
  /** Sets each selection value from the formatted current time ranges. */
  public void captureValues() {
    // Each of the five slots receives the same formatted text of the default timeRanges list.
    FilterValueProvider provider = SPVFrame.getValueProvider();
    selections.set(FilterField.STATUS.ordinal(), provider.format(timeRanges));
    selections.set(FilterField.TYPE.ordinal(),   provider.format(timeRanges));
    selections.set(FilterField.DATE.ordinal(),   provider.format(timeRanges));
    selections.set(FilterField.LEVEL.ordinal(),  provider.format(timeRanges));
    selections.set(FilterField.RESOURCE.ordinal(), provider.format(timeRanges));
  }

  /**
   * Updates the level drop down to match the given level count and refills the resource drop down.
   * Also see {@link #fillLevels(int)}. */
  public void onLoaded( int the_count ) {
    fillLevels(the_count);
    fillResources();    
  }

  /**
   * Fills level box numbering from 1 to the given levels. */
  private void fillLevels( int the_count ) {
    boolean b_ref = enabledFlag;
    JComboBox level_box = getLevelBox();
    level_box.removeAllItems();
    level_box.addItem(levelAny);
    level_box.addItem(levelTop);
    int n_max_levels = the_count;
    for (int i=1; i<=n_max_levels; i++) {
      level_box.addItem(String.valueOf(i));
      if (b_ref) return;
    }
  }

  /**
   * Fills the resource box based on the resources defined by entries in the data model. */
  private void fillResources() {
    LinkedList<DataEntry> entries = null;
    boolean b_ref = enabledFlag;
    try {
      entries = SPVFrame.getValueProvider().getResources();
    } catch (OutOfMemoryError oome) {
      throw oome;
    } catch (Exception e) {
      ErrorLogger.error(encodedStrings[2]);
      return;
    }
    LinkedList<String> resources = new LinkedList<String>();
    Iterator<DataEntry> iter = entries.iterator();
    while (iter.hasNext()) {
      String res_name = iter.next().getName();
      if (b_ref) break;
      if ((res_name!=null)&&(res_name.length()>0)) {
        resources.add(res_name);
      }
      if (!b_ref) continue;
    }
    Collections.sort( resources );
    JComboBox res_box = getResourceBox();
    res_box.removeAllItems();
    res_box.addItem(resourceAny);
    Iterator<String> res_iter = resources.iterator();
    while (res_iter.hasNext()) {
      res_box.addItem(res_iter.next());
      if (b_ref) break;
    }
    String composite_prefix = StringDecoder.decode(encodedStrings[1]) + " ";
    Iterator<String> keys = SPVFrame.getValueProvider().getResourceGroups().iterator();
    while (keys.hasNext()) {
      res_box.addItem( composite_prefix + keys.next() );
      if (b_ref) break;
    }
  }

  public void onStart() {
  }

  public void onStop() {
  }

  /**
   * Only a non-empty change list with a table model renumbers the levels; refreshing is set
   * meanwhile so the level action can skip the selection changes made by the refill.
   */
  public void onUpdate( Record the_trigger, List<Record> transform_cells ) {
    if ((null!=transform_cells)&&(transform_cells.size()>0)) {
      refreshing = true;
      if (null!=dataSource) fillLevels(dataSource.getMaxDepth());
      refreshing = false;
    }
  }

  /**
   * A non-empty change list refills the resource box with refreshing set, so the resource action
   * can ignore the rebuilt entries.
   */
  public void onSelect(List<DataEntry> changed_entries) {
    if ((null!=changed_entries)&&(changed_entries.size()>0)) {
      refreshing = true;
      fillResources();
      refreshing = false;
    }
  }

  // Static accessors used by the combo box actions:

  static FilterOwner getOwner(FilterBar bar) {
    return bar.owner;
  }

  static boolean checkUnsaved(FilterBar bar) {
    return bar.warnIfUnsaved();
  }

  static void applyFilterValue(FilterBar bar, FilterField the_field, LinkedList ranges) {
    bar.setFilterValue(the_field, ranges);
  }

  static boolean isRefreshing(FilterBar bar) {
    return bar.refreshing;
  }

  static LinkedList parseRanges(FilterBar bar, String the_text) {
    return bar.parseDateRanges(the_text);
  }
  
  /** First step of decoding a string constant: flips the single character of a one-character string. */
  private static char[] toXorChars(String original) {
    char[] chars = original.toCharArray();
    if (chars.length < 2)
      if (chars.length != 0)
        chars[0] = (char)(chars[0] ^ 0xE);
    return chars;
  }
  
  /** Second step of decoding a string constant: flips each character by a value cycling with its position. */
  private static String xorDecode(char[] chars) {
    int i = 0;
    while (i < chars.length) {
      int flip;
      switch (i % 5) {
        case 0: flip = 8; break;
        case 1: flip = 37; break;
        case 2: flip = 110; break;
        case 3: flip = 4; break;
        default: flip = 14; break;
      }
      chars[i] = (char)(chars[i] ^ flip);
      i++;
    }
    return new String(chars).intern();
  }
  
}
