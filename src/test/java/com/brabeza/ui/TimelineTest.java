/*
 * Tests the timeline view of the running SPV frame. Before each test a two-task schedule is
 * written as MSPDI, opened through TestApp, and shown in the Timeline view at its reset zoom and
 * range. Tests find each task's box by name in the timeline's panel map and check axis spacing
 * under zoom, milestone shapes from an MPX file, cutting of long names, selection shared between
 * boxes and the details tab, and a new range start entered through the header. Swing work runs on
 * the event thread through TestApp.onEdt, and dialogs are found by polling the open windows.
 */
package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.brabeza.Record;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpx.MPXWriter;

class TimelineTest {

    /**
     * Static, so every test in the class shares one directory and each run of open() rewrites the
     * same week.xml.
     */
    @TempDir
    static File dir;

    /** "Early" on 5 January 2026, "Late" (after Early) a week later; the timeline at its default zoom and range. */
    @BeforeEach
    void open() throws Exception {
        ProjectFile p = TestApp.schedule();
        // Early runs 5 to 7 January (8:00 to 17:00), and Late starts on the 12th, exactly seven
        // days after Early starts.
        Task early = TestApp.task(p, null, "Early", 5, 3);
        Task late = TestApp.task(p, null, "Late", 12, 3);
        late.addPredecessor(new Relation.Builder().targetTask(early).type(RelationType.FINISH_START));
        TestApp.open(TestApp.schedule(p, new File(dir, "week.xml")));
        TestApp.onEdt(() -> {
            // Reset runs after the view switch so that zoom and range left by an earlier test do
            // not change box positions.
            DetailsTabTest.menu("Timeline").doClick();
            DetailsTabTest.menu("Reset").doClick();
            return null;
        });
    }

    static PanelState timeline() {
        // The cast holds only while the Timeline view is current, which open() sets up before
        // every test.
        return (PanelState) SPVFrame.viewSwitcher.getCurrentView();
    }

    static TaskBox box(String name) {
        // Compares value 1 of each record with the name and returns the first match; if no box
        // matches, the test fails with an AssertionError.
        for (Record r : timeline().getTimeline().panels.keySet()) {
            if (name.equals(r.getValue(1))) {
                return (TaskBox) timeline().getTimeline().panels.get(r);
            }
        }
        throw new AssertionError("no box " + name);
    }

    static int gap() {
        // The horizontal distance in pixels between the left edges of the two boxes.
        return box("Late").getX() - box("Early").getX();
    }

    @Test
    void aTaskAWeekLaterLiesRightBySevenDaysOfTheAxisAndZoomingOutBringsThemCloser() throws Exception {
        TestApp.onEdt(() -> {
            TimeAxis axis = timeline().getTimeScale().getTimeline();
            // Axis position of the axis's start date plus 604,800,000 ms (seven days), which is
            // one week in axis units; scale() then turns it into panel pixels, with one pixel of
            // tolerance for rounding.
            float week = axis.toPixels(new Date(axis.toDate(0).getTime() + 7 * 24 * 3600 * 1000L));
            int near = gap();
            assertEquals(timeline().getTimeline().scale(Math.round(week)), near, 1);

            DetailsTabTest.menu("Zoom out").doClick();
            int far = gap();
            // Zooming out must shrink the gap but keep Late to the right, and zooming back in must
            // restore the exact gap.
            assertTrue(0 < far && far < near, near + " -> " + far);
            DetailsTabTest.menu("Zoom in").doClick();
            assertEquals(near, gap());
            return null;
        });
    }

    @Test
    void onAFileOfDatesOnlyOnlyAMilestoneIsADiamond() throws Exception {
        ProjectFile p = TestApp.schedule();
        TestApp.task(p, null, "Truck", 5, 1);
        Task keys = TestApp.task(p, null, "Keys", 6, 1);
        keys.setMilestone(true);
        keys.setDuration(Duration.getInstance(0, TimeUnit.DAYS));
        // MPX is used so the file holds only the dates; Keys has zero duration and the milestone
        // flag, Truck lasts one day.
        new MPXWriter().write(p, new File(dir, "dates.mpx"));
        TestApp.open(new File(dir, "dates.mpx"));
        TestApp.onEdt(() -> {
            assertFalse(box("Truck").isMilestone());
            assertTrue(box("Keys").isMilestone());
            return null;
        });
    }

    @Test
    void aNameWiderThanItsBoxIsCutToTheLongestStartThatFits() throws Exception {
        // The metrics are read on the event thread, while trimToWidth is called directly with a
        // null second argument.
        FontMetrics fm = TestApp.onEdt(() -> box("Late").getFontMetrics(box("Late").getFont()));
        String name = "Design review";
        int width = fm.stringWidth(name);
        assertEquals(name, SelectablePanel.trimToWidth(fm, null, name, width + 1));
        // At width + 1 the full name is kept, but at exactly its own width the last character is
        // dropped.
        assertEquals("Design revie", SelectablePanel.trimToWidth(fm, null, name, width));
    }

    @Test
    void clickingABoxSelectsItsTaskAndALinkInTheDetailsTabSelectsItsBox() throws Exception {
        TestApp.onEdt(() -> {
            DetailsTabTest.click(box("Late"), 3, 8, false);
            return null;
        });
        // Assertions run in a second onEdt call, so any events the click queued are handled first.
        TestApp.onEdt(() -> {
            assertEquals("Late", DetailsTabTest.selected());
            assertEquals("Late", DetailsTabTest.value("Task"));
            assertSame(box("Late"), SelectablePanel.selected);

            DetailsTabTest.menu("Resources and predecessors").doClick();
            // Clicking Early's row in the predecessor table must move the selection to Early's box
            // as well.
            DetailsTabTest.clickRow(PredecessorTableModel.class, "Early");
            assertEquals("Early", DetailsTabTest.selected());
            assertSame(box("Early"), SelectablePanel.selected);
            return null;
        });
    }

    @Test
    void theHeaderAsksForANewStartDateAndTheTimelineShowsThatRange() throws Exception {
        DateRangePanel header = TestApp.find(timeline(), DateRangePanel.class).get(0);
        // After painting the header into an off-screen image, every point is probed with a
        // synthetic mouse move until the start-date tooltip appears; the point moves 2 pixels
        // further into that area, and null fails assertNotNull.
        Point start = TestApp.onEdt(() -> {
            Dimension size = header.getPreferredSize();
            header.paint(new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB).getGraphics());
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    MouseEvent e = new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false);
                    if ("Click to change the start date".equals(header.getToolTipText(e))) {
                        return new Point(x + 2, y + 2);
                    }
                }
            }
            return null;
        });
        assertNotNull(start);
        Date before = DateRange.getStart();
        int early = TestApp.onEdt(() -> box("Early").getX());

        // a text that is no date is refused; Cancel keeps the range
        JTextField field = enter(header, start, "no date");
        // OK is clicked later so that this thread can poll for the error message the refused text
        // brings up.
        SwingUtilities.invokeLater(() -> DetailsTabTest.button(field.getRootPane(), "OK").doClick());
        assertEquals("Enter a date as the example shows.", TestApp.closeMessage());
        TestApp.onEdt(() -> {
            DetailsTabTest.button(field.getRootPane(), "Cancel").doClick();
            return null;
        });
        assertEquals(before, TestApp.onEdt(() -> DateRange.getStart()));

        // 1 December 2025, formatted with the user's date preference so that the dialog accepts
        // it; this earlier start must push Early to the right.
        Date first = new SimpleDateFormat("dd/MM/yyyy").parse("01/12/2025");
        String text = new SimpleDateFormat(Preferences.getDateFormat().getStringValue()).format(first);
        enter(header, start, text);
        TestApp.onEdt(() -> {
            DetailsTabTest.button(field.getRootPane(), "OK").doClick();
            return null;
        });
        TestApp.onEdt(() -> {
            assertEquals(first, DateRange.getStart());
            assertTrue(box("Early").getX() > early, early + " -> " + box("Early").getX());
            return null;
        });
    }

    /** Clicks the header at the point and types the text into the date dialog that it opens. */
    static JTextField enter(DateRangePanel header, Point p, String text) throws Exception {
        // The click is queued so that this thread stays free to poll even if the dialog blocks the
        // event thread; polling lasts 100 tries of 50 ms, about five seconds, and fills the first
        // text field of the first showing DateInputDialog.
        SwingUtilities.invokeLater(() -> DetailsTabTest.click(header, p.x, p.y, false));
        for (int i = 0; i < 100; i++) {
            JTextField field = TestApp.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof DateInputDialog && w.isShowing()) {
                        JTextField f = TestApp.find(w, JTextField.class).get(0);
                        f.setText(text);
                        return f;
                    }
                }
                return null;
            });
            if (field != null) {
                return field;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no date dialog");
    }

}
