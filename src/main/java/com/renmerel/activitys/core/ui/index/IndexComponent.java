package com.renmerel.activitys.core.ui.index;

public interface IndexComponent {

	interface ComponentHolder {

		IndexComponent getComponent();
	}
	IndexViewModel getViewModel();
}
