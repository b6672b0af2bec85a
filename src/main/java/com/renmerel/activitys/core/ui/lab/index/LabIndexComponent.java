package com.renmerel.activitys.core.ui.lab.index;

import com.renmerel.activitys.core.ui.lab.index.paging.PostDataSource;

/**
 * Exposes the PostDataSource to whoever builds the lab index.
 */
public interface LabIndexComponent {
    PostDataSource getRepository();

    interface LabIndexBuilder {
        LabIndexComponent getComponent();
    }
}
