/*
 * Binds the R.layout.fragment_tabnews view tree: a LinearLayout root, a TextView with id
 * hasilpencarian and a RecyclerView with id list. inflate builds the tree and hands it to bind,
 * and bind can also be called directly on an existing tree; a missing child makes bind throw
 * rather than return.
 */
package app.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.otoreport.multichipreload.R;

public final class FragmentTabNewsBinding
{

	private final LinearLayout rootView;

	/**
	 * Same LinearLayout instance as rootView, since bind passes the cast root for both.
	 */
	public final LinearLayout contentLayout;

	public final RecyclerView resultList;

	/**
	 * Filled from R.id.hasilpencarian, so the field name and the id differ.
	 */
	public final TextView resultText;
	
	private FragmentTabNewsBinding(LinearLayout rootView, LinearLayout contentLayout, TextView resultText, RecyclerView resultList)
	{
		this.rootView = rootView;
		this.contentLayout = contentLayout;
		this.resultText = resultText;
		this.resultList = resultList;
	}

	public LinearLayout getRootView()
	{
		return rootView;
	}

	public static FragmentTabNewsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
		// Passing false makes the inflater return the LinearLayout itself; a non-null parent is
		// needed when attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_tabnews, parent, false);
		if (attachToParent)
		{
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentTabNewsBinding bind(View rootView)
	{
		int id;
		missingId:
		{
			LinearLayout view = (LinearLayout) rootView;
			id = R.id.hasilpencarian;
			TextView resultText = ViewBindings.findChildViewById(rootView, id);
			if (resultText == null)
			{
				break missingId;
			}

			// Checked after hasilpencarian, so if both are absent only hasilpencarian is reported.
			id = R.id.list;
			RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
			if (resultList == null)
			{
				break missingId;
			}

			return new FragmentTabNewsBinding(view, view, resultText, resultList);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
