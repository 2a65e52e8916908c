/*
 * Opens the annotation dialog for one task and annotation and acts on how it was closed: result 1
 * stores the edited icon and description, and result 3 deletes the annotation after a
 * confirmation. Both paths save the shadow data file and then refresh the owning window's
 * annotations. If the save throws, they log and print the exception instead.
 */
package com.brabeza.ui;

import com.brabeza.TaskItem;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AnnotationDeleteAction extends AbstractAction {

    final TaskItem task;
    final Annotation annotation;
    final TableOwner window;

    AnnotationDeleteAction(TableOwner window, String text, TaskItem task, Annotation annotation) {
        super(text);
        this.window = window;
        this.task = task;
        this.annotation = annotation;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The result code and the id, icon and description getters are static members of
        // AnnotationDialog, read right after open returns.
        AnnotationDialog.open(task, annotation);
        if (AnnotationDialog.result == 1) {
            long id = AnnotationDialog.getAnnotationId();
            // The values are stored under the task's unique id and the annotation id reported by
            // the dialog.
            AnnotationsUtils.saveAnnotation(AnnotationDialog.getSelectedIcon(), AnnotationDialog.getDescription(),
                task.getTask().getUniqueID().intValue(), id);
            try {
                ShadowDataFileManager.getInstance().save();
                // Runs only if the save did not throw; otherwise the error is logged with the
                // save-failure prefix.
                TableOwner.refreshAnnotations(window);
            } catch (ShadowDataFileException ex) {
                Logger.error(texts[2] + ex.getMessage());
                ex.printStackTrace();
            }
        }
        if (AnnotationDialog.result == 3) {
            final String message = Config.getText(texts[0]);
            // The same localised prompt is passed as both confirm arguments, and nothing is
            // deleted unless confirm returns true.
            if (AppUtil.confirm(message, message)) {
                long id = AnnotationDialog.getAnnotationId();
                AnnotationsUtils.deleteAnnotation(task.getTask().getUniqueID(), id);
                try {
                    ShadowDataFileManager.getInstance().save();
                    TableOwner.refreshAnnotations(window);
                } catch (ShadowDataFileException ex) {
                    Logger.error(texts[1] + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Index 0 is the confirmation prompt, looked up through Config.getText; indexes 1 and 2 are
     * prefixes joined to the exception message.
     */
    private static final String[] texts;
    static {
        String[] message = new String[3];
        message[0] = "Delete the annotation?";
        message[1] = "Could not delete the annotation: ";
        message[2] = "Could not save the annotation: ";
        texts = message;
    }
}
