/*
 * Handles clicks on cells of a ViewTable. toggleRow expands or collapses a record's children from
 * model column 1, loading them first when needed. openAction picks its step from the column's
 * action code: selecting the record in the host, acting on its value 6, passing a one-day range
 * for the cell's date, or opening a path built from the record. Both methods read records through
 * the model and act through SPVFrame.
 */
package com.brabeza.ui;

import java.util.Date;

import javax.swing.JTable;

import com.brabeza.ActionCodes;
import com.brabeza.DateUnit;
import com.brabeza.Record;
import com.brabeza.spv.ViewTable;

public class RowActions {

    /**
     * Converts the view row and column to model indexes first, then acts only on model column 1.
     * It returns false for other columns or when the record's value 7 equals the configured text;
     * true means the row was toggled and logged.
     */
    public static boolean toggleRow(ViewTable model, JTable mapper, int row, int viewColumn) {
        final int rowIndex = model.rowIndexAt(row);
        final int column = mapper.convertColumnIndexToModel(viewColumn);
        if (1 != column) return false;
        Record record = model.getRow(rowIndex);
        if (record.getValue(7).equals(Config.getText(text))) return false;
        // Children not yet loaded are loaded and the row is marked expanded; when TableOwner.D is
        // set it is then toggled once more.
        if (record.hasSubItems() && !SPVFrame.isLoaded(record)) {
            SPVFrame.loadDependents(record);
            model.setExpanded(record.getId(), true);
            if (TableOwner.D) 
                model.toggleExpanded(record.getId());
        } else {
            model.toggleExpanded(record.getId());
        }
        ActionLog.getInstance().add(record);
        return true;
    }

    /**
     * The labelled blocks order three steps: value-6 step, then date step, then path step. Each
     * case enters at one step by breaking out to it, and returns after it unless TableOwner.D lets
     * it continue. For example, a calendar column with D set passes a one-day range for the cell's
     * date and then opens the record's path.
     */
    public static void openAction(ViewTable model, int row, int modelColumn, TableHost host, String reason) {
        // when set, each handled action also runs the steps that follow it
        final boolean fallThrough = TableOwner.D;
        Record record = model.getRow(row);
        pathStep: {
            dateStep: {
                switch (ActionCodes.fromIndex(modelColumn).getActionCode()) {
                case OPEN_REFERENCED_ITEM_ACTION_CODE:
                    host.select(record);
                    if (fallThrough)
                        break;
                    return;
                case OPEN_LINK_ACTION_CODE:
                    break;
                case OPEN_CALENDAR_ACTION_CODE:
                    break dateStep;
                case OPEN_FILE_ACTION_CODE:
                    break pathStep;
                default:
                    return;
                }
                // An empty value 6 ends the action here, even when falling through, so the later
                // steps are skipped.
                if (((String) record.getValue(6)).length() <= 0)
                    return;
                SPVFrame.performAction(2, record);
                if (!fallThrough)
                    return;
            }
            // Reads the clicked cell itself; a null date ends the action.
            final Date date = (Date) model.getCellValue(row, modelColumn);
            if (null == date) 
                return;
            SPVFrame.performAction(6, new DateRange(date, DateUnit.DAY));
            if (!fallThrough)
                return;
        }
        String path = (String) record.getValue(186);
        String file = (String) record.getValue(187);
        // A non-empty value 187 is joined to value 186 with a slash, so docs and plan.txt give
        // docs/plan.txt; otherwise value 186 is used as it is.
        if (file != null && file.length() > 0)
            path = path + "/" + file;
        AppUtil.loadPathOrDefault(path, reason);
    }
    
    private static final String text = decode("");

    // reverses the XOR obfuscation of a string literal
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 108;
                break;
            case 1:
                key = 27;
                break;
            case 2:
                key = 36;
                break;
            case 3:
                key = 82;
                break;
            default:
                key = 107;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
  
}
