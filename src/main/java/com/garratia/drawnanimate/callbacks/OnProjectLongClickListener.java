/*
 * Callback offering delete and rename actions, each receiving the affected Project.
 */
package com.garratia.drawnanimate.callbacks;

import com.garratia.drawnanimate.model.Project;

public interface OnProjectLongClickListener {
    void onDelete(Project project);
    void onEditName(Project project);
}
