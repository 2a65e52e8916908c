/*
 * Swing action that marks one of two owner buttons with a bevel border. While the owner's toggled
 * flag is false, it sets the flag, gives the resources button the bevel border and gives the
 * critical button the empty one. Once the flag is true, the action does nothing.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

class BorderToggleAction extends AbstractAction {
    final BevelBorder selectedBorder;
    final EmptyBorder plainBorder;
    final HelpHandler owner;

    BorderToggleAction(HelpHandler p, String name, Icon icon, BevelBorder bevelBorder, EmptyBorder emptyBorder) {
        super(name, icon);
        owner = p;
        selectedBorder = bevelBorder;
        plainBorder = emptyBorder;
    }

    public void actionPerformed(ActionEvent e) {
        if (!owner.toggled) {
            owner.toggled = !owner.toggled;
            if (!owner.toggled) {
                owner.resourcesButton.setBorder(plainBorder);
                owner.criticalButton.setBorder(selectedBorder);
            } else {
                owner.resourcesButton.setBorder(selectedBorder);
                owner.criticalButton.setBorder(plainBorder);
            }
        }
    }
}
