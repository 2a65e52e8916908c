package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Resource;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mspdi.MSPDIWriter;

/**
 * Starts SPV once for the tests, runs code on the event thread and writes schedules with MPXJ.
 */
final class TestApp {

    /**
     * One frame for the whole test run, shared by every test class.
     */
    private static SPVFrame frame = null;

    /**
     * Synchronized so two callers cannot start the application twice.
     */
    static synchronized SPVFrame start() throws Exception {
        if (frame == null) {
            SPVFrame.main(new String[0]);
            // This empty task runs only after the events main queued before it, so mainFrame is
            // set by the time it returns.
            SwingUtilities.invokeAndWait(() -> { });
            frame = SPVFrame.mainFrame;
        }
        return frame;
    }

    /**
     * Must not be called on the event thread, where invokeAndWait throws. Exceptions are rethrown
     * to the caller. Errors such as failed assertions arrive wrapped in an
     * InvocationTargetException.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Opens a file through the frame's own open path, as File > Open does after the chooser. */
    static void open(File file) throws Exception {
        start();
        onEdt(() -> {
            SPVFrame.setSelectedPath(frame.resolvePath(file.getPath()));
            frame.openSelectedFile();
            return null;
        });
    }

    /** Waits for a modal message, closes it and gives its text. */
    static String closeMessage() throws Exception {
        return message(null);
    }

    /** Waits for a message box (over any dialog), closes it (with the answer button if one is given) and gives its text. */
    static String message(String answer) throws Exception {
        // Polls for about five seconds, then gives null.
        for (int i = 0; i < 100; i++) {
            String text = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    List<JOptionPane> panes = w instanceof JDialog && w.isShowing()
                            ? find(((JDialog) w).getContentPane(), JOptionPane.class) : List.of();
                    if (!panes.isEmpty()) {
                        if (answer != null) {
                            EntryFormTest.named(panes.get(0), answer).doClick();
                        }
                        w.dispose();
                        // String.valueOf is used because a message need not be a String.
                        return String.valueOf(panes.get(0).getMessage());
                    }
                }
                return null;
            });
            if (text != null) {
                return text;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Depth first, with each container before its children; the root itself is not included.
     */
    static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    static Task task(ProjectFile p, Task parent, String name, int day, int days) {
        Task t = parent == null ? p.addTask() : parent.addTask();
        t.setName(name);
        // January 2026 only, so a last day past 31 makes LocalDateTime.of throw. For example, day
        // 5 with 3 days ends on 7 January at 17:00.
        t.setStart(LocalDateTime.of(2026, 1, day, 8, 0));
        t.setDuration(Duration.getInstance(days, TimeUnit.DAYS));
        t.setFinish(LocalDateTime.of(2026, 1, day + days - 1, 17, 0));
        return t;
    }

    /** A new schedule on the default calendar, for {@link #task} and {@link #schedule(ProjectFile, File)}. */
    static ProjectFile schedule() {
        ProjectFile p = new ProjectFile();
        p.addDefaultBaseCalendar();
        return p;
    }

    /** Writes the schedule to the file as MSPDI and gives the file. */
    static File schedule(ProjectFile p, File file) throws Exception {
        new MSPDIWriter().write(p, file);
        return file;
    }

    /**
     * A schedule: summary "Phase 1" with "Design" (Ann, 24 h) and "Design review" after it, then "Build".
     */
    static File schedule(File dir) throws Exception {
        ProjectFile p = schedule();
        p.getProjectProperties().setProjectTitle("Demo");
        Resource ann = p.addResource();
        ann.setName("Ann");
        Task phase = task(p, null, "Phase 1", 5, 9);
        Task design = task(p, phase, "Design", 5, 3);
        Task review = task(p, phase, "Design review", 12, 2);
        task(p, null, "Build", 14, 5);
        phase.setSummary(true);
        review.addPredecessor(new Relation.Builder().targetTask(design).type(RelationType.FINISH_START));
        design.addResourceAssignment(ann).setWork(Duration.getInstance(24, TimeUnit.HOURS));
        return schedule(p, new File(dir, "demo.xml"));
    }
}
