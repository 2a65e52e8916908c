package com.brabeza.spv;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Alignment;
import com.brabeza.ActionCodes;
import com.brabeza.Column;
import com.brabeza.DataEntry;
import com.brabeza.FieldType;
import com.brabeza.Kind;
import com.brabeza.Priority;
import com.brabeza.Duration;
import com.brabeza.ChildEntry;
import com.brabeza.ChildList;
import com.brabeza.FilterValueProvider;
import com.brabeza.Record;
import com.brabeza.ui.*;

/**
 * A table model that displays and controls Record data 
 * based on a Selection object.
 * 
 *
 */
public class ViewTable  extends AbstractTableModel 
	implements TableColumnModelListener, SelectionListener, FilterRefresher {

	/** the selection model */
	private Selection selection = null;
	
	/** the list of Records that table represents */
	private Vector<Record> rows = null;
	
	/** table model queries row count very often so cache it */
	private int rowCount = 0;
	
	/** set dirty whenever a change occurs that affects visible rows */
	private boolean dirty = false;
	
	/** parallel table of flags for row selection */
	private boolean[] selected;
	
	/** subset of rows for currently visible selection within the table */
	private int[] visibleRows;
	
	/** lookup mapping a unique id (getId) to row index in rows table */
	private HashMap<Integer, Integer> indexById;
	
	/** the view preference columns */
	private Vector<Column> columns = null;
	
	private int selectedRow = -1;
	
	/** max tree depth for dependencies */
	private int maxDepth = 0;

	static final String yesText = StringDecoder.decode("Yes");
	static final String noText = StringDecoder.decode("No");

	private static final String[] messages = {
	"The selected record is not in the table", 
	"Cell value is not text: ",
	"No record at row ",
	"Column index out of range", "Event",
	"file:///", "High",
	"Very Low", 
	"Highest", 
	"Lowest", 
	"Critical", 
	"Very High",
	"Task", "Deliverable",
	"Low",
	"Medium",
	"Cannot load the records: ",
	"Row index ", " out of range, rows: ",
	};
	/** Converts a string to chars, flipping the only char of a one-char string. */
	private static char[] toXorChars(String s) {
		char[] q = s.toCharArray();
		if (q.length < 2) {
			if (q.length == 0) return q;
			q[0] = (char)(q[0] ^ 20);
			return q;
		}
		return q;
	}
	/** XOR-decodes the chars with a five-value rotating key. */
	private static String xorDecode(char[] q) {
		for (int i = 0; i < q.length; i++) {
			q[i] = (char)(q[i] ^ (i % 5 == 0 ? 80 : i % 5 == 1 ? 13 : i % 5 == 2 ? 77 : i % 5 == 3 ? 40 : 20));
		}
		return new String(q).intern();
	}	/**
	 * Constructor
	 */
	public ViewTable() {
		rows = new Vector<>();
		indexById = new HashMap<>();
		// initialize all default columns
		initColumns();
		
		// add ourself as a listener
		ListenerHub.getInstance().addListener(this);
	}
	
	/**
	 * Set the default view preference columns
	 */
	public void initColumns()
	{
		columns = new Vector<>(ActionCodes.COUNT);
		
		for (int i=0; i< ActionCodes.COUNT; ++i)
		{
			int w = 60;
			Alignment align = Alignment.RIGHT;
			switch (i)
			{
			case 0:
				w = 25;
				break;
				
			case 1:
				w = 280;
				align = Alignment.LEFT;
				break;
				
			case 6:
				w = 210;
				align = Alignment.LEFT;
				break;
				
			case 150:
			case 151:
			case 152:
			case 153:
			case 154:
			case 155:
			case 156:
			case 157:
			case 158:
			case 159:
			case 160:
			case 161:
			case 162:
			case 163:
			case 164:
			case 165:
			case 166:
			case 167:
			case 168:
			case 169:
			case 170:
			case 171:
			case 172:
			case 173:
			case 174:
			case 175:
			case 176:
			case 177:
			case 178:
			case 179:
			case 184:
				w = 150;
				align = Alignment.LEFT;
				break;
				// all others default to right
			default:
				break;
			}
			int scaleMode =  AppUtil.getPropertyFlag() ;
			if (scaleMode == 1)
			{
				w = (int) AppUtil.scaled(w);
			}
			columns.add(new Column(i, align, w));
		}
	}
	/**
	 * Cache visible selected rows from the view selection
	 */
	public void updateVisibleRows()
	{
		selected = selection.getFlags();
		
		int[] temp = new int[selected.length];
		int count = 0;
		for (int i=0; i< selected.length; ++i)
		{
			if (selected[i]) {
				temp[count++] = i;
			}
		}
		rowCount = count;
		
		// trim down the temp array into a new buffer
		visibleRows = new int[rowCount];
		System.arraycopy(temp, 0, visibleRows, 0, rowCount);
		
		dirty = false;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		
		if (dirty)
			updateVisibleRows();
		
		return rowCount;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int col) {
		
		return getColumn(col).getName();
	}

	/**
	 * Get a specific column
	 * 
	 * @param col column index
	 * @return Column object
	 */
	public Column getColumn(int col)
	{
		return columns.elementAt(col);
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {		
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		if (dirty)
			updateVisibleRows();
		
		if ((rowIndex < 0) || (rowIndex >= visibleRows.length) 
				|| (columnIndex < 0) || (columnIndex >= columns.size())) {
			return "";
		}
		
		Column c = getColumn(columnIndex);		

		return getCellValue(visibleRows[rowIndex], c.getId());
	}
	
	/**
	 * Get the table value for a specific row index
	 * 
	 * @param rowIndex raw row index
	 * @param columnIndex column index
	 * 
	 * @return value of row/column
	 */
	public Object getCellValue(int rowIndex, int columnIndex) {
		if ((rowIndex < 0) || (rowIndex >= rows.size())) 
		{
			return "";
		}
		
		return formatValue(columnIndex, rows.elementAt(rowIndex));
	}
	
	/**
	 * Get the display value of a column for a record
	 * 
	 * @param columnIndex
	 * @param o
	 * @return the display value
	 */
	private Object formatValue(int columnIndex, Record o)
	{
		Object value;
		
		if (columnIndex >= ActionCodes.COUNT)
		{
			ErrorLogger.error(StringDecoder.decode(messages[3]));
			return "";
		}
		if (ActionCodes.fromIndex(columnIndex).getFieldType() == FieldType.DURATION){
			return new DurationValue((Duration)o.getValue(columnIndex));
		}		
		switch (columnIndex)
		{
		case 1:
		case 6:
			String s = (String)o.getValue(columnIndex);
			value = (s != null) ? s : "";
			break;
			
		case 7:
		case 11:
		case 60:
		case 61:
		case 74:
		case 75:
		case 76:
		case 77:
		case 78:
		case 79:
		case 80:
		case 81:
		case 82:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 92:
		case 93:
		case 94:
		case 95:
		case 96:
		case 139:
		case 189:
		case 191:
			value = ((Boolean)o.getValue(columnIndex)).booleanValue() ? yesText : noText;
			break;
			
		case 9:
			ChildList children = (ChildList)o.getValue(9);
			String tmp = "";
			if (null != children)
			{
				for (ChildEntry child : children.getEntries())
				{
					Record r = child.getRecord();
					tmp += r.getValue(0);
					tmp += ",";
				}	
			}
			if (tmp.length() > 1) {
				tmp = tmp.substring(0, tmp.length()-1);
			}
			value = tmp;
			break;
		case 25:
			Priority tmpPriority = (Priority)o.getValue(columnIndex);
			if (null == tmpPriority) {
				value = "";
			}
			else
			{
				switch (tmpPriority)
				{
					case CRITICAL:
						value = StringDecoder.decode(messages[10]);
						break;
					case HIGH:
						value = StringDecoder.decode(messages[6]);
						break;
					case LOW:
						value = StringDecoder.decode(messages[14]);
						break;
					case HIGHEST:
						value = StringDecoder.decode(messages[8]);
						break;
					case LOWEST:
						value = StringDecoder.decode(messages[9]);
						break;
					case MEDIUM:
						value = StringDecoder.decode(messages[15]);
						break;
					case VERY_HIGH:
						value = StringDecoder.decode(messages[11]);
						break;
					case VERY_LOW:	
						value = StringDecoder.decode(messages[7]);
						break;
					default:
						value = "";
				}
			}
			break;
			
		case 180:
			
			Kind kind = (Kind) o.getValue(columnIndex);
			switch (kind)
			{
				case DELIVERABLE:
					value = StringDecoder.decode(messages[13]);
					break;
				case EVENT:
					value = StringDecoder.decode(messages[4]);
					break;
				default:
					value = StringDecoder.decode(messages[12]);
			}
			break;
			
		case 190:
			value = null;
			break;	
		
		case 188:
			
			LinkedList<Integer> ids = o.getPredecessorIds();
			if ((null == ids) || (ids.size() == 0))
			{
				value = "";
			}
			else
			{
				String csvs = "";
				for (Integer id : ids)
				{
					Record tmp2 = SPVFrame.getInstance().findRecord(id);
					if (null == tmp2) {
						continue;
					}
					csvs += tmp2.getValue(0);
					csvs += ",";				
				}
				if (csvs.length() > 1) {
					csvs = csvs.substring(0, csvs.length()-1);
				}
				
				value = csvs;
			}
			break;
		case 182:
			
			String changeRequest = (String)o.getValue(columnIndex);
			if (null == changeRequest) {
				changeRequest = (String)o.getValue(10);
			}
			
			value = changeRequest;
			break;
			
			//
			// Strip the marker prefix and the last character
			//
		case 185:			
			String resource = (String)o.getValue(columnIndex);
			
			if ((null != resource) && (resource.length() > 0))
			{
				if (resource.equals(messages[5])) {
					resource = null;
				}
				else 
				{					
					StringBuffer clean = new StringBuffer(resource);
					int ndx = clean.indexOf(messages[5]);
					if (ndx == 0){
						clean.delete(ndx, messages[5].length());
					}
					if (resource.endsWith("/")){
						clean.deleteCharAt(clean.length()-1);
					}
					resource = clean.toString();
				}
			}
			value = resource;
			break;
			
			//
			// Fall back to column 185 when this one holds no value
			//
		case 186:
			
			String complete = (String)o.getValue(columnIndex);
			if ((complete == null) || (complete.length() < 1) || complete.equals(messages[5]))
			{
				complete = (String)valueOf(o, 185);
				if ((complete == null) || (complete.length() < 1) || complete.equals(messages[5]))
				{
					complete = null;
				}
			}			
			value = complete;
			break;
			
		default:
			value = o.getValue(columnIndex);
			break;
		}

		return value;
	}
	
	/**
	 * Does the specified row/col hold a valid string
	 * 
	 * @param row
	 * @param col
	 * @return true if the cell holds a string accepted by <code>StringDecoder.isValid()</code>
	 */
	public boolean hasText(int row, int col)
	{
		String text = null;
		Object o = null;
		try {
			o = getCellValue(row, col);
			if (o != null)
			{
				text = (String)o;
			}
		} catch (ClassCastException e) {
			ErrorLogger.error(messages[1] + o);
		}
		
		return ((null != text) && (StringDecoder.isValid(text)));
	}
	
	/**
	 * Set the table of records to be used
	 * 
	 * @param source filtered list of records
	 */	
	public void setRecords(FilterValueProvider source) 
		throws OutOfMemoryError, Exception {
		loadRecords(source, false, null);
	}
	
	/**
	 * Set the table of records to be used
	 * 
	 * @param source filtered list of records
	 * @param reuseExisting <code>true</code> to skip notifying the listener
	 */	
	public void loadRecords(FilterValueProvider source, boolean reuseExisting,
			FilterListener listener) 
		throws OutOfMemoryError, Exception {
				
		// reset max tree depth
		maxDepth = 0;
		
		try
		{
			LinkedList<Record> newRecords = source.getRecords();
	
			if (0 == newRecords.size())
			{
				return;
			}		
			
			// remove the System Date record
			Iterator<Record> iter = newRecords.iterator();
			while (iter.hasNext())
			{
				Record o = iter.next();
				int id = (Integer) o.getValue(0);
				if (id == 0) {
					newRecords.remove(o);
					break;
				}
			}
	
			// set new collection
			rows = new Vector<>(newRecords.size());
			
			// create selection
			selection = new Selection(); 
			// copy into our table
			selected = new boolean[newRecords.size()];
			visibleRows = new int[newRecords.size()];
			int maxID = 0;		
			
			rowCount = 0;
	
			// walk through all records
			for (Record r : newRecords)
			{
				selection.add(r, r.hasSubItems());
				
				// add to list of new records
				rows.add(r);
				
				// check for greater ID
				int rID = (Integer) r.getValue(0);
				maxID = Math.max(maxID, rID);
				
				// set as selected
				selected[rowCount] = true;
				// add as visible
				visibleRows[rowCount] = rowCount;
				rowCount++;
				
				// check for tree depth max
				maxDepth = Math.max(maxDepth, ((Integer)r.getValue(8)).intValue());
			}//--end loop over new records
			
			dirty = false;
	
			// rebuild indexes
			rebuildIndex();
		}
		catch (Exception e)
		{
			ErrorLogger.error(messages[16] 
			                        + e.getMessage());
			e.printStackTrace();
			throw e;
		}
		
		// notify source when load is performed
		if (!reuseExisting)
		{
			if (null != listener) {
				listener.onLoaded(maxDepth);
			}
		}
		

	}

	private void rebuildIndex()
	{
		// rebuild indexes
		this.indexById.clear();
		int i=0;
		for (Record r : rows)
		{
			int rID = r.getId();
			this.indexById.put(Integer.valueOf(rID), Integer.valueOf(i++));			
		}
	}
	
	/**
	 *  Add or remove an item to be selected
	 *  
	 * @param selectedKey name of item
	 * @param enabled <code>true</code> if included in selection set
	 */
	public void setSelected(Integer selectedKey, Boolean enabled)
	{
		selection.set(selectedKey, enabled.booleanValue());
		markDirty();
	}
	
	/**
	 * Is the item with the specified key to be included in selection
	 * 
	 * @param selectedKey
	 * @return <code>true</code> if in the selected set
	 */
	public boolean isSelected(Integer selectedKey)
	{
		boolean flag = false;
		
		int i = indexOfId(selectedKey);
		if ((i > -1) && (i < selected.length))
		{
			// set selected flag
			flag = selected[i];
		}
		
		return flag;
	}
	
	/**
	 * Find a Record by its unique key
	 * 
	 * @param key record key
	 * @return the matching record or <code>null</code>
	 */
	public Record findByKey(String key) {
		Record rec = null;
		
		for (Record r : rows)
		{
			if (key.equals(r.getKey())) {
				rec = r;
				break;
			}
		}
		
		return rec;
	}
	
	/**
	 * Find row index of specified activity id
	 * 
	 * @param id activity id
	 * @return index of specified id or -1 if not found
	 */
	public int indexOfId(Integer id)
	{
		Integer index = indexById.get(id);
		return (index != null) ? index.intValue() : -1;
	}
	
	/**
	 * Get the index into overall row array of specified table index
	 * 
	 * (example displayed row index 3 may be 24th row int overall)
	 * 
	 * @param viewIndex index in the displayed rows
	 * @return index in internal data model
	 */
	public int rowIndexAt(int viewIndex)
	{
		if (viewIndex < 0) {
			viewIndex = 0;
		}
		// ensure that visibleRows is up to date
		if (dirty)
			updateVisibleRows();
			
		return visibleRows[viewIndex];
	}
	
	/** 
	 * Get the record at the specified view index
	 * 
	 * @param viewIndex index of row being clicked
	 * @return Record for that row or <code>null</code>
	 */
	public Record getRow(int viewIndex)
	{
		Record rec = null;
		
		try {
			rec = rows.elementAt(viewIndex);
		} catch (IndexOutOfBoundsException ex) {
			ErrorLogger.error(messages[17]
						                   + viewIndex + messages[18] + rows.size());
			ex.printStackTrace();
		}
		
		return rec;
	}
	
	/**
	 * Get the activity id at a specified row index
	 * 
	 * @param rowIndex thi row line index
	 * @return the activity id
	 */
	public Integer getIdAt(int rowIndex)
	{
		int i = rowIndexAt(rowIndex);
		if (rows.size() > i)
		{			
			Record rec = rows.elementAt(i);
			if (rec != null) {
				return rec.getId();
			}
		}
		
		return Integer.valueOf(1);
	}
	
	/**
	 * Flag the visible rows for recomputation
	 */
	private void markDirty()
	{
		this.dirty = true;
	}
	
	/**
	 * Select all rows
	 */
	public void selectAll()
	{
		if (null != selection)
		{
			selection.selectAll();
			markDirty();
		}
	}
	
	/**
	 * Deselect all rows
	 */
	public void clearSelection()
	{
		// does the table have any rows
		if (null != selection)
		{
			selection.clearAll();
			markDirty();
		}
	}
	
	
	
	/**
	 * Expand a collapsed row, collapse an expanded one
	 * 
	 * @param key Activity unique key
	 */
	public void toggleExpanded(Integer key)
	{
		if (null != key) {
			selection.toggle(key);
		}
		markDirty();
	}
	
	
	/**
	 * Expand or collapse the row of a task
	 * 
	 * @param key Activity unique key
	 */
	public void setExpanded(Integer key, boolean state)
	{
		if (null != key) {
			selection.setExpanded(key, state);
		}
		markDirty();
		updateVisibleRows();
	}
	
	/**
	 * Has the row with the specified view index been deselected
	 * 
	 * @param viewIndex view index of row
	 * @return true if the row has been deselected
	 */
	public boolean isRowDeselected(int viewIndex)
	{
		Record rec = getRow(viewIndex);
		if (rec == null) {
			ErrorLogger.error(messages[2] + viewIndex);
			return true;
		}
		return !selection.contains(rec.getId());
	}
	
	/**
	 * Has the specified record been deselected
	 * 
	 * @param rec
	 * @return true if the record has been deselected
	 */
	public boolean isDeselected(Record rec)
	{
		return isRowDeselected(indexOfId(rec.getId()));
	}
	
	/**
	 * Is the row with the specified view index expanded
	 * 
	 * @param viewIndex view index of row
	 * @return true if the row is expanded
	 */
	public boolean isRowExpanded(int viewIndex)
	{
		Record rec = getRow(viewIndex);
		return selection.isExpanded(rec.getId());
	}
	
	/**
	 * Get number of rows, pre-selection
	 * 
	 * @return number of total rows
	 */
	public int getTotalRows() {
		return rows.size();
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnMoved(TableColumnModelEvent e) {

	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnAdded(TableColumnModelEvent e) {

	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
	 */
	public void columnRemoved(TableColumnModelEvent e) {

	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
	 */
	public void columnMarginChanged(ChangeEvent e) {

	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void columnSelectionChanged(ListSelectionEvent e) {

	}

	/**
	 * Get the subitems at the specified row
	 * 
	 * @param viewIndex
	 * @return the subitems or <code>null</code>
	 */
	public ChildList getSubItems(int viewIndex)
	{
		Record rec = rows.elementAt(viewIndex);
		if (null != rec)
		{
			return (ChildList)rec.getValue(9);
		}
		return null;
	}

	/**
	 * Select the row holding the given record
	 * @param o	the record to select
	 */
	public void setSelectedRow(Object o) {
		if (o instanceof Record)
		{
			int index = rows.indexOf(o);
			if (index > -1) {
				selectedRow = index; 
			}
			else {
				ErrorLogger.warn(messages[0]);
			}
		}

	}

	/**
	 * setSelectedIndex(int)
	 * @param n	Alternative table index
	 */
	public void setSelectedIndex(int n) {
		if (n > -1) {
			selectedRow = n;
		}
	}

	/**
	 * getSelectedIndex()
	 * @return	Alternative table or view index
	 */
	public int getSelectedIndex() {
		return selectedRow;
	}
	/**
	 * getSelectedRecord()
	 * @return A managed data record
	 */
	public Record getSelectedRecord() {
		if (selectedRow > -1) {
			return rows.elementAt(selectedRow);
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabeza.ui.SelectionListener#getCurrent()
	 */
	public Record getCurrent() {
		return getSelectedRecord();
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabeza.ui.SelectionListener#getSelection()
	 */
	public int getSelection() {
		return getSelectedIndex();
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabeza.ui.SelectionListener#setSelection(int)
	 */
	public void setSelection(int index) {
		setSelectedIndex(index);
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabeza.ui.SelectionListener#select(java.lang.Object)
	 */
	public void select(Object item) {
		setSelectedRow(item);
	}

	/**
	 * Move the selection to the next visible row
	 * @return A managed data record
	 */
	public Record next() {
		int i = visiblePosition(selectedRow);
		if (i == -1) {	// not among visible rows: step through all rows
			setSelectedIndex(Math.min(selectedRow + 1, rows.size() - 1));
			return rows.elementAt(selectedRow);
		} else {
			if (++i < visibleRows.length) {
				setSelectedIndex(rowIndexAt(i));
			} else {
				i--;
			}
		}
		return rows.elementAt(visibleRows[i]);
	}

	/**
	 * Move the selection to the previous visible row
	 * @return A managed data record
	 */
	public Record previous() {
		int i = visiblePosition(selectedRow);
		if (i == -1) {	// not among visible rows: step through all rows
			setSelectedIndex(Math.max(selectedRow - 1, 0));
			return rows.elementAt(selectedRow);
		} else {
			if (--i > -1) {
				setSelectedIndex(rowIndexAt(i));
			} else {
				i++;
			}
		}
		return rows.elementAt(visibleRows[i]);
	}

	/**
	 * canNavigate()
	 * @return	Flag whether to navigate a table
	 */
	public boolean canNavigate() {
		return true;
	}

	/**
	 * visiblePosition(int)
	 * @param vr	Selection from row number
	 * @return	Position of visible elements
	 */
	public int visiblePosition(int vr) {
		int i = -1;
		for (int n=0; n<visibleRows.length; n++) {
			if (vr == visibleRows[n]) {
				i = n;
				break;
			}
		}
		return i;
	}

	/**
	 * selectedVisiblePosition()
	 * @return	Selected position of visible elements
	 */
	public int selectedVisiblePosition() {
		int i = -1;
		for (int n=0; n<visibleRows.length; n++) {
			if (selectedRow == visibleRows[n]) {
				i =  n;
				break;
			}
		}
		return i;
	}
	/**
	 * Get the data value for a Record field (virtual for subclasses)
	 * 
	 * @param row data record
	 * @param col container field
	 */
	public Object valueOf(Record row, int col) {
		return row.getValue(col);
	}

	/**
	 * Check if there are details (subitems or dependents)
	 * 
	 * @param viewIndex index in the displayed rows
	 * 
	 * @return <code>true</code> if it has subitems or dependents
	 */
	public boolean hasDetails(int viewIndex)
	{
		Record rec = getRow(viewIndex);
		if (rec != null) {
			return rec.hasSubItems() || (rec.getSubItems() != null);
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		Object o =  super.clone();
		
		ViewTable table = null;

		if (o instanceof ViewTable)
		{
			table = (ViewTable)o;
		}
		
		return table;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabeza.ui.FilterRefresher#onStart()
	 */
	public void onStart()
	{

	}

	
	/*
	 * (non-Javadoc)
	 * @see com.brabeza.ui.FilterRefresher#onStop()
	 */
	public void onStop()
	{

	}

	/*
	 * (non-Javadoc)
	 * @see com.brabeza.ui.FilterRefresher#onSelect(List)
	 */
	public void onSelect(List<DataEntry> changedItems)
	{

	}
	
	/**
	 * Recursively add a record and its dependents to the selection
	 * 
	 * @param rec
	 */
	private void addRecursive(Record rec)
	{
		// add to selection
		selection.add(rec);
		// update depth
		maxDepth = Math.max(maxDepth, ((Integer)rec.getValue(8)).intValue());
		
		// are there dependencies for this record
		if (null != rec.getSubItems())
		{
			for (Record r : rec.getSubItems())
			{
				addRecursive(r);
			}
		}
	}
	
	/**
	 * Add a record's dependency chain to the selection and insert rows after it
	 * 
	 * @param items rows to insert after the selected record
	 * @param selected the record whose chain is added
	 */
	public void onUpdate(Record selected, List<Record> items)
	{
		// base depth of tree to be shown
		maxDepth = 0;
		
		if (null != selection)
		{
			// recursively add chain of inclusion
			addRecursive(selected);
			
			
			if ((items != null) && (!rows.contains(items.get(0)))) {
				int ndx = rows.indexOf(selected);
				rows.addAll(ndx+1, items);
			}
			rebuildIndex();
			updateVisibleRows();
		}
		
	}

	/**
	 * Return the maximum tree depth to the dependencies
	 * 
	 * @return the tree depth
	 */
	public int getMaxDepth() {
		return maxDepth;
	}
	// end class
}
