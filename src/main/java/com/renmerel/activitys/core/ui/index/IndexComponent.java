/*
 * Dependency component that exposes IndexViewModel; IndexViewModel's factory reaches it through
 * IndexBuilder.
 */
package com.renmerel.activitys.core.ui.index;

public interface IndexComponent {

	interface IndexBuilder {

		IndexComponent getComponent();
	}
	IndexViewModel getViewModel();
}
