/*
 * Adds a reload action that is hidden while the loading indicator shows and comes back when the
 * indicator is hidden. A tap on it goes to onReloadClick, which subclasses override.
 */
package com.renmerel.base;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.renmerel.activitys.R;

public class ReloadFragmentBase extends FragmentBase {
	// 重新加载按钮
	private static final int MENU_ID_RELOAD = 0;
	private MenuItem itemReload = null;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Group 5 is how onOptionsItemSelected finds this item; setShowAsAction(5) combines the
		// if-room flag (1) with the with-text flag (4).
		itemReload = menu.add(5, MENU_ID_RELOAD, 0, R.string.fragment_reload);
		itemReload.setIcon(R.drawable.ic_action_reload).setShowAsAction(5);
	}

	@Override
	public void setLoadImgVisible() {
		super.setLoadImgVisible();
		if (itemReload != null) {
			itemReload.setVisible(false);
		}
	}

	@Override
	public void setLoadImgGone() {
		super.setLoadImgGone();
		if (itemReload != null) {
			itemReload.setVisible(true);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The group check is needed because item id 0 is also used by other menus, for example
		// share in group 3.
		if (item.getGroupId() == 5) {
			switch (item.getItemId()) {
			case MENU_ID_RELOAD:
				onReloadClick();
				break;
			default:
				break;
			}
		}
		// Every selection still goes to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	protected void onReloadClick() {

	}
}
