/*
 * Keeps a fixed list of fragments in one container of an activity and shows one at a time. All of
 * them are added at construction. Switching hides every fragment in one transaction and shows the
 * chosen one in another. Transactions use commitAllowingStateLoss, so they still go through after
 * the activity has saved its state, but such changes are lost if that state is restored.
 */
package com.sdk.tysdk.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public final class FragmentController {

	private FragmentManager fragmentManager = null;
	private int containerId;
	private FragmentActivity activity;
	private static FragmentController controller;
	private ArrayList<Fragment> fragments ;

	public FragmentController(int containerId,
							  FragmentActivity activity, ArrayList<Fragment> fragments) {
		super();
		this.containerId = containerId;
		this.activity = activity;
		this.fragmentManager = activity.getSupportFragmentManager();
		this.fragments = fragments;
		initFragment(fragments);
	}


	private void initFragment(ArrayList<Fragment> fragments) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			// An added fragment is removed first, because adding one that is already added throws.
			if (fragment.isAdded())
				ft.remove(fragment);
			ft.add(containerId, fragment);
		}
		ft.commitAllowingStateLoss();
	}

	public void hideFragment() {
		// No transaction once the activity is finishing; a null or empty list is a no-op, and null
		// entries are skipped.
		if (activity.isFinishing()) {
			return;
		}
		if (fragments == null || fragments.size() == 0)
			return;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				ft.hide(fragment);
			}
		}
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * index must be a valid index into fragments. All fragments are hidden in one commit, then the
	 * chosen one is shown in a second.
	 */
	public void showFragment(int index) {
		hideFragment();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.show(fragments.get(index));
		ft.commitAllowingStateLoss();
	}


}
