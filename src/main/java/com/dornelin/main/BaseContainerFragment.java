package com.dornelin.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab's container: it shows its first screen, and every screen the tab opens replaces the one
 * shown through the container's own child fragment manager, so each tab keeps its own back stack.
 */
public abstract class BaseContainerFragment extends Fragment {

	/** The tab's first screen; each tab's container names its own. */
	protected abstract Fragment createFirstFragment();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.container_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The tab host detaches and re-attaches this fragment, and a restored one gets its screens
		// back from its child manager; the first screen is added only when it holds none.
		if (getChildFragmentManager().findFragmentById(R.id.container_framelayout) == null) {
			replaceFragment(createFirstFragment(), false);
		}
	}

	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.replace(R.id.container_framelayout, fragment);
		transaction.commit();
		getChildFragmentManager().executePendingTransactions();
	}

	/** Pops this container's back stack; false when there was nothing to pop. */
	public boolean popFragment() {
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			getChildFragmentManager().popBackStack();
			return true;
		}
		return false;
	}
}
