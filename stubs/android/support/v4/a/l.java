package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment under its shrunken name, which no reachable
 * registry serves. It hands each shrunken member on to the framework's Fragment.
 */
public class l extends Fragment {

	/** onCreateView */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/** onCreate */
	public void a(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** onActivityCreated */
	public void d(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/** onDestroy */
	public void q() {
		super.onDestroy();
	}

	/** getActivity */
	public final Activity g() {
		return getActivity();
	}

	/** getResources */
	public final Resources h() {
		return getResources();
	}

	/** getView */
	public final View n() {
		return getView();
	}

	/** getString */
	public final String a(int resId) {
		return getString(resId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		a(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		d(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		q();
	}
}
