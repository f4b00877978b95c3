/*
 * Wraps the view tree inflated from R.layout.fragment_tab2 in an object whose public final fields
 * point at its NestedScrollView root, a LinearLayout with id linearview, and twelve pairs of
 * iconNNNNN ImageViews and menuNNNNN LinearLayouts. inflate creates the tree and hands it to bind.
 * bind looks up every required child under the root and only then calls the private constructor,
 * so a returned binding never holds a null view. A layout lacking any of these ids makes bind
 * throw instead of returning a partial binding.
 */
package app.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.otoreport.multichipreload.R;

/**
 * Instances come only from inflate or bind, since the constructor is private, and every view field
 * is final and set once.
 */
public final class FragmentTab2Binding
{

	/**
	 * Holds the same NestedScrollView instance as scrollView, because bind passes the cast root
	 * for both arguments.
	 */
	private final NestedScrollView rootView;

	public final NestedScrollView scrollView;
	
	public final LinearLayout linearView;

	/**
	 * Each menu field shares its numeric suffix with one icon field, and each field is filled from
	 * the R.id entry of the same name.
	 */
	public final LinearLayout menu87206;
	public final LinearLayout menu87208;
	public final LinearLayout menu87209;
	public final LinearLayout menu87210;
	public final LinearLayout menu87211;
	public final LinearLayout menu87212;
	public final LinearLayout menu87213;
	public final LinearLayout menu87214;
	public final LinearLayout menu87215;
	public final LinearLayout menu87216;
	public final LinearLayout menu87217;
	public final LinearLayout menu87221;
	
	public final ImageView icon87206;
	public final ImageView icon87208;
	public final ImageView icon87209;
	public final ImageView icon87210;
	public final ImageView icon87211;
	public final ImageView icon87212;
	public final ImageView icon87213;
	public final ImageView icon87214;
	public final ImageView icon87215;
	public final ImageView icon87216;
	public final ImageView icon87217;
	public final ImageView icon87221;
	
	/**
	 * Parameters run root, scroll view, the twelve icons, the twelve menus, then linearview, which
	 * matches neither the field order nor bind's lookup order. All the menus and linearview are
	 * LinearLayout, so two swapped arguments still compile; keep the call in bind matched to this
	 * list when adding or removing a view.
	 */
	private FragmentTab2Binding(
	NestedScrollView rootView, 
	NestedScrollView scrollView,
	ImageView icon87206, 
	ImageView icon87208, 
	ImageView icon87209, 
	ImageView icon87210, 
	ImageView icon87211, 
	ImageView icon87212, 
	ImageView icon87213, 
	ImageView icon87214, 
	ImageView icon87215,
	ImageView icon87216,
	ImageView icon87217,
	ImageView icon87221,
	LinearLayout menu87206,
	LinearLayout menu87208,
	LinearLayout menu87209,
	LinearLayout menu87210,
	LinearLayout menu87211,
	LinearLayout menu87212,
	LinearLayout menu87213,
	LinearLayout menu87214,
	LinearLayout menu87215,
	LinearLayout menu87216,
	LinearLayout menu87217,
	LinearLayout menu87221,
	LinearLayout linearview)
	{
		this.rootView = rootView;
		this.scrollView = scrollView;
		this.icon87206=icon87206;
		this.icon87208=icon87208;
		this.icon87209=icon87209;
		this.icon87210=icon87210;
		this.icon87211=icon87211;
		this.icon87212=icon87212;
		this.icon87213=icon87213;
		this.icon87214=icon87214;
		this.icon87215=icon87215;
		this.icon87216=icon87216;
		this.icon87217=icon87217;
		this.icon87221=icon87221;
		this.menu87206=menu87206;
		this.menu87208=menu87208;
		this.menu87209=menu87209;
		this.menu87210=menu87210;
		this.menu87211=menu87211;
		this.menu87212=menu87212;
		this.menu87213=menu87213;
		this.menu87214=menu87214;
        this.menu87215=menu87215;
		this.menu87216=menu87216;
		this.menu87217=menu87217;
		this.menu87221=menu87221;
		// The lower-case parameter linearview fills the camel-case field linearView.
		this.linearView=linearview;
	}

	public NestedScrollView getRootView()
	{
		return rootView;
	}

	/**
	 * Always passes false to the inflater so that the call returns the layout's own
	 * NestedScrollView rather than parent, then attaches it by hand when asked. parent must be
	 * non-null when attachToParent is true, or addView fails.
	 */
	public static FragmentTab2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
	{
		View root = inflater.inflate(R.layout.fragment_tab2, parent, false);
		if (attachToParent)
		{
			// The view is added before bind runs, so if bind throws for a missing id the tree
			// stays attached to parent.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Stops at the first absent child, so only one missing id is reported even when several are
	 * absent. Lookups go icons, then linearview, then menus, and that order decides which id is
	 * named.
	 */
	public static FragmentTab2Binding bind(View rootView)
	{
		// Declared outside the labelled block and set before each lookup, so after a break it
		// still holds the resource id that was not found.
		int id;
		// Any break out of this labelled block skips the return and falls through to the exception
		// below; only a run in which every lookup succeeds reaches the constructor.
		missingId:
		{
			// Throws ClassCastException if rootView is not a NestedScrollView, before any child is
			// looked up.
			NestedScrollView view = (NestedScrollView) rootView;
			id = R.id.icon87206;
			// findChildViewById searches the views under rootView and yields null when none has
			// the id. Its generic result is assigned to ImageView, so a view of another type
			// carrying this id fails here with ClassCastException.
			ImageView icon87206 = ViewBindings.findChildViewById(rootView, id);
			if (icon87206 == null)
			{
				break missingId;
			}

			id = R.id.icon87208;
			ImageView icon87208 = ViewBindings.findChildViewById(rootView, id);
			if (icon87208 == null)
			{
				break missingId;
			}

			id = R.id.icon87209;
			ImageView icon87209 = ViewBindings.findChildViewById(rootView, id);
			if (icon87209 == null)
			{
				break missingId;
			}

			id = R.id.icon87210;
			ImageView icon87210 = ViewBindings.findChildViewById(rootView, id);
			if (icon87210 == null)
			{
				break missingId;
			}

			id = R.id.icon87211;
			ImageView icon87211 = ViewBindings.findChildViewById(rootView, id);
			if (icon87211 == null)
			{
				break missingId;
			}

			id = R.id.icon87212;
			ImageView icon87212 = ViewBindings.findChildViewById(rootView, id);
			if (icon87212 == null)
			{
				break missingId;
			}

			id = R.id.icon87213;
			ImageView icon87213 = ViewBindings.findChildViewById(rootView, id);
			if (icon87213 == null)
			{
				break missingId;
			}

			id = R.id.icon87214;
			ImageView icon87214 = ViewBindings.findChildViewById(rootView, id);
			if (icon87214 == null)
			{
				break missingId;
			}
			
			id = R.id.icon87215;
			ImageView icon87215 = ViewBindings.findChildViewById(rootView, id);
			if (icon87215 == null)
			{
				break missingId;
			}

			id = R.id.icon87216;
			ImageView icon87216 = ViewBindings.findChildViewById(rootView, id);
			if (icon87216 == null)
			{
				break missingId;
			}
			
			id = R.id.icon87217;
			ImageView icon87217 = ViewBindings.findChildViewById(rootView, id);
			if (icon87217 == null)
			{
				break missingId;
			}

			id = R.id.icon87221;
			ImageView icon87221 = ViewBindings.findChildViewById(rootView, id);
			if (icon87221 == null)
			{
				break missingId;
			}
			
			// linearview is looked up between the icons and the menus but is passed last to the
			// constructor.
			id = R.id.linearview;
			LinearLayout linearview = ViewBindings.findChildViewById(rootView, id);
			if (linearview == null)
			{
				break missingId;
			}			
			
			id = R.id.menu87206;
			LinearLayout menu87206 = ViewBindings.findChildViewById(rootView, id);
			if (menu87206 == null)
			{
				break missingId;
			}

			id = R.id.menu87208;
			LinearLayout menu87208 = ViewBindings.findChildViewById(rootView, id);
			if (menu87208 == null)
			{
				break missingId;
			}

			id = R.id.menu87209;
			LinearLayout menu87209 = ViewBindings.findChildViewById(rootView, id);
			if (menu87209 == null)
			{
				break missingId;
			}

			id = R.id.menu87210;
			LinearLayout menu87210 = ViewBindings.findChildViewById(rootView, id);
			if (menu87210 == null)
			{
				break missingId;
			}

			id = R.id.menu87211;
			LinearLayout menu87211 = ViewBindings.findChildViewById(rootView, id);
			if (menu87211 == null)
			{
				break missingId;
			}

			id = R.id.menu87212;
			LinearLayout menu87212 = ViewBindings.findChildViewById(rootView, id);
			if (menu87212 == null)
			{
				break missingId;
			}

			id = R.id.menu87213;
			LinearLayout menu87213 = ViewBindings.findChildViewById(rootView, id);
			if (menu87213 == null)
			{
				break missingId;
			}

			id = R.id.menu87214;
			LinearLayout menu87214 = ViewBindings.findChildViewById(rootView, id);
			if (menu87214 == null)
			{
				break missingId;
			}
			
			id = R.id.menu87215;
			LinearLayout menu87215 = ViewBindings.findChildViewById(rootView, id);
			if (menu87215 == null)
			{
				break missingId;
			}

			id = R.id.menu87216;
			LinearLayout menu87216 = ViewBindings.findChildViewById(rootView, id);
			if (menu87216 == null)
			{
				break missingId;
			}
			
			id = R.id.menu87217;
			LinearLayout menu87217 = ViewBindings.findChildViewById(rootView, id);
			if (menu87217 == null)
			{
				break missingId;
			}

			id = R.id.menu87221;
			LinearLayout menu87221 = ViewBindings.findChildViewById(rootView, id);
			if (menu87221 == null)
			{
				break missingId;
			}
			// view is passed twice, so rootView and scrollView end up as the same object.
			return new FragmentTab2Binding(view, view, 
			icon87206,
			icon87208,
			icon87209,
			icon87210,
			icon87211,
			icon87212, 
			icon87213,
			icon87214,
			icon87215,
			icon87216,
			icon87217,
			icon87221,
			menu87206,
			menu87208,
			menu87209, 
			menu87210, 
			menu87211, 
			menu87212, 
			menu87213, 
			menu87214, 
			menu87215, 
			menu87216, 
			menu87217,
			menu87221,
			linearview);
		}
		// For example, if icon87221 is absent the message ends with ":id/icon87221", because
		// getResourceName returns the package:type/entry form.
		String missingId = rootView.getResources().getResourceName(id);
		// Throwing here means callers never need to check the result for null; the type is
		// NullPointerException even though nothing was dereferenced.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
